/*
 * Pager page that collects sex from a RadioGroup and submits only that value through
 * ServiceProvider.updateUserinfo. The radio listener stores a code in sex. The button checks the
 * network and that a sex was chosen, then shows the loading dialog and sends the request.
 * onResponse adds the returned integral, caches the code in LoginModel, and either advances the
 * pager or closes the activity, depending on the label read at click time. Whether the back arrow
 * shows and which label the button gets both depend on what UserInfoCenter already holds.
 */
package com.caldenex.oauth.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.oauth.R;
import com.caldenex.oauth.activities.CompleteInfoActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.constant.DatabaseRequestType;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.oauth.utils.OauthUtils;
import com.caldenex.oauth.widget.title.TitleViewListener;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

/**
 * 完善性别界面
 */
public class CompleteSexFragment extends Fragment implements View.OnClickListener, DataResponseCallback {

    private CompleteInfoActivity acty;

    private TitleViewWithBack mTitle;
    private RadioGroup mSex;

    private Button mNext;

    /**
     * Stays empty until a radio button is checked, and an empty value blocks submission. The
     * listener only writes "0" or "1", so it never returns to empty.
     */
    private String sex = "";
    private boolean isNext;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acty = (CompleteInfoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comp_sex, container, false);
        findView(view);
        initView();
        return view;
    }

    private void findView(View view) {
        mTitle = (TitleViewWithBack) view.findViewById(R.id.titlebar_complete_sex);
        mSex = (RadioGroup) view.findViewById(R.id.rg_sex);
        mNext = (Button) view.findViewById(R.id.btn_action_sex);
    }

    private void initView() {
        //设置标题栏
        mTitle.setTitleText(R.string.sex);
        mTitle.setRightBtnVisibility(View.VISIBLE);
        mTitle.setRightBtnText(getString(R.string.ignore));
        mTitle.setRightImageVisibility(View.GONE);
        mTitle.setTitleViewListener(new TitleViewListener() {
            @Override
            public boolean onLeftImgClick() {
                // The back arrow steps the pager back one page instead of leaving the activity.
                acty.mInfoPager.setCurrentItem(acty.currentPage - 1);
                return true;
            }

            @Override
            public boolean onRightImgClick() {
                return false;
            }

            @Override
            public boolean onLeftBtnClick() {
                return false;
            }

            @Override
            public boolean onRightBtnClick() {
                // Ignore closes the activity without submitting.
                getActivity().finish();
                return true;
            }
        });

        /**
         * 昵称已完整时隐藏返回按钮，否则显示返回按钮
         */
        if (!UserInfoCenter.getInstance().judgeNicknameExits()) {
            // Unlike the age page, only the nickname is checked here, because in this check the
            // nickname is the only field that an earlier page collects.
            mTitle.setLeftImageVisibility(View.VISIBLE);
        } else {
            mTitle.setLeftImageVisibility(View.GONE);
        }

        /**
         * 获取到的信息完整，则按钮显示完成，否则获取到的信息不完整，按钮显示下一步
         */
        if (!UserInfoCenter.getInstance().judgeAgeExits()) {
            // The label reads "next" only while age is missing, since age is the field still to be
            // collected after this page.
            mNext.setText(R.string.next);
        } else {
            mNext.setText(R.string.complete);
        }

        mSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rb_male) {
                    // These codes are both sent to the server and stored in LoginModel. Male maps
                    // to "0" and female to "1".
                    sex = "0";
                } else if (checkedId == R.id.rb_female) {
                    sex = "1";
                }
            }
        });

        mNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_action_sex) {
            // Any label other than exactly "完成" counts as "next", so the flow depends on
            // R.string.complete matching this literal.
            if (mNext.getText().toString().trim().equals("完成")) {
                isNext = false;
            } else {
                isNext = true;
            }
            //判断网络状态,将数据一次性提交到服务器，可能为修改或添加
            if (NetUtils.isConnected(acty)) {

                // The network is checked first, so an offline user sees the no-network toast even
                // before choosing a sex.
                if (!TextUtils.isEmpty(sex)) {
                    acty.showDialog();
                    // Sex goes in the third position, after photo and nickname, with birthday left
                    // empty.
                    ServiceProvider.updateUserinfo("", "", sex, "", this, DatabaseRequestType.UpdateUserinfo);
                } else {
                    acty.showToast("请选择性别");
                }

            } else {
                acty.showToast(R.string.no_network);
            }
        }
    }


    @Override
    public void onResponse(BaseData baseData) {
        if (baseData != null) {
            if (DataRequestTool.noError(acty, baseData, false)) {
                // Here the integral is added before the model is cached, the reverse of the other
                // two pages. The payload cast to String still throws for any other type.
                OauthUtils.addIntegral((String) baseData.getData());
                //保存数据到全局变量中
                LoginModel model = UserInfoCenter.getInstance().getLoginModel();
                if (model != null) {
                    model.setSex(sex);
                    UserInfoCenter.getInstance().setLoginModel(model, true);
                }
                if (isNext) {
                    // Advances only while a later page exists. On the last page with isNext set,
                    // the activity stays open.
                    if (acty.currentPage < acty.getPagerMaxIndex())
                        acty.mInfoPager.setCurrentItem(acty.currentPage + 1);
                } else {
                    CompleteInfoActivity.finishActivity();
                }
            } else if (!baseData.isIntermediate()) {
                acty.showToast("提交失败");
            }
            // Dismissed for every non-null response, whatever its outcome.
            acty.loadingDialog.dismiss();
        }
    }
}

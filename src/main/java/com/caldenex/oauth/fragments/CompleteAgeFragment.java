/*
 * Pager page of CompleteInfoActivity that asks for a birthday, derives the age from it, and
 * submits only the birthday through ServiceProvider.updateUserinfo, with this fragment as the
 * response callback. Picking a date in ChooseBirthdayDialog fills birthday, age and the age label.
 * The complete button checks the network and the birthday, shows the activity's loading dialog and
 * sends the request. onResponse caches age and birthday in the LoginModel and closes the activity.
 * The page relies on the activity's public fields mInfoPager, currentPage and loadingDialog, so
 * acty must be set in onCreate before any view work.
 */
package com.caldenex.oauth.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.oauth.R;
import com.caldenex.oauth.activities.CompleteInfoActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.constant.DatabaseRequestType;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.DateUtils;
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.oauth.utils.OauthUtils;
import com.caldenex.oauth.utils.XYWYImageLoader;
import com.caldenex.oauth.widget.ChooseBirthdayDialog;
import com.caldenex.oauth.widget.title.TitleViewListener;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

/**
 * 完善年龄界面
 */
public class CompleteAgeFragment extends Fragment implements View.OnClickListener, DataResponseCallback {

    /**
     * The cast throws ClassCastException if this fragment is attached to any activity other than
     * CompleteInfoActivity.
     */
    private CompleteInfoActivity acty;

    private TitleViewWithBack mTitle;
    private LinearLayout ageLayout;
    private TextView mAge;
    private TextView mAgeTip;
    private ImageView mAvatar;
    private Button mComplete;

    /**
     * age starts empty and birthday starts null. Only the dialog callback sets them, so submitting
     * is refused until a date has been picked.
     */
    private String age = "";
    private String birthday;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acty = (CompleteInfoActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comp_age, container, false);
        // findView must run before initView, because initView dereferences every view field it
        // fills.
        findView(view);
        initView();
        return view;
    }

    private void findView(View view) {
        mTitle = (TitleViewWithBack) view.findViewById(R.id.titlebar_complete_age);
        ageLayout = (LinearLayout) view.findViewById(R.id.ll_age);
        mAge = (TextView) view.findViewById(R.id.user_age);
        mAgeTip = (TextView) view.findViewById(R.id.tv_age);
        mAvatar = (ImageView) view.findViewById(R.id.avatar);
        mComplete = (Button) view.findViewById(R.id.btn_complete);
    }

    private void initView() {
        //设置标题栏
        mTitle.setTitleText(R.string.age);
        mTitle.setRightBtnVisibility(View.VISIBLE);
        mTitle.setRightBtnText(getString(R.string.ignore));
        mTitle.setRightImageVisibility(View.GONE);
        mTitle.setTitleViewListener(new TitleViewListener() {
            @Override
            public boolean onLeftImgClick() {
                // The back arrow moves the pager one page back instead of leaving the activity.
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
                // Ignore closes the whole activity without submitting anything.
                getActivity().finish();
                return true;
            }
        });

        /**
         * 性别和昵称都已完整时隐藏返回按钮，否则显示返回按钮
         */
        if (!UserInfoCenter.getInstance().judgeSexExits() || !UserInfoCenter.getInstance().judgeNicknameExits()) {
            mTitle.setLeftImageVisibility(View.VISIBLE);
        } else {
            mTitle.setLeftImageVisibility(View.GONE);
        }

        /**
         * 获取用户之前上传的信息，如昵称和头像
         */
        LoginModel model = UserInfoCenter.getInstance().getLoginModel();

        if (model != null) {
            // Shows the cached photo, with the default avatar drawable passed as the fallback
            // image.
            XYWYImageLoader.getInstance().displayImage(model.getPhoto(), mAvatar, R.drawable.comp_info_default_avatar);
            String nickname = model.getNickname();
            if (!TextUtils.isEmpty(nickname)) {
                // The tip is personalised only when a nickname exists; otherwise the layout's own
                // text stays.
                mAgeTip.setText("用户昵称:" + nickname + ",您今年：");
            }
        }

        ageLayout.setOnClickListener(this);
        mComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_age) {
            // A new dialog is built on each tap, so no picker state carries over between taps.
            final ChooseBirthdayDialog birthdayDialog = getChooseBirthdayDialog();

            birthdayDialog.setBirthdayListener(new ChooseBirthdayDialog.OnBirthListener() {
                @Override
                public void onClick(String year, String month, String day) {
                    // The parts are joined with hyphens, e.g. "1990", "05", "03" gives
                    // "1990-05-03". That string goes to DateUtils.calculateTime and is later
                    // submitted unchanged.
                    birthday = year + "-" + month + "-" + day;
                    age = DateUtils.calculateTime(birthday) + "";
                    mAge.setText(age);
                    birthdayDialog.dismiss();
                }
            });
            birthdayDialog.show();
        } else if (id == R.id.btn_complete) {
            //判断网络状态,将数据一次性提交到服务器，可能为修改或添加
            if (NetUtils.isConnected(acty)) {

                // The check is on birthday rather than age, because birthday is what gets sent.
                if (!TextUtils.isEmpty(birthday)) {
                    acty.showDialog();
                    // Arguments are photo, nickname, sex, birthday. Each completion page fills
                    // only its own position and passes empty strings for the rest.
                    ServiceProvider.updateUserinfo("", "", "", birthday, this, DatabaseRequestType.UpdateUserinfo);
                } else {
                    acty.showToast("请选择年龄");
                }

            } else {
                acty.showToast(R.string.no_network);
            }
        }
    }


    private ChooseBirthdayDialog getChooseBirthdayDialog() {
        // Window setup must happen before show(). requestWindowFeature in particular has to come
        // before the content is shown.
        ChooseBirthdayDialog birthdayDialog = new ChooseBirthdayDialog(acty);
        birthdayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        birthdayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置弹窗主窗体居于父窗体底部
        birthdayDialog.setCanceledOnTouchOutside(true);
        Window window = birthdayDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置弹窗主窗体横屏幕宽度
        lp.width = acty.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        return birthdayDialog;
    }

    @Override
    public void onResponse(BaseData baseData) {
        if (baseData != null) {
            // Only on success are the age and birthday stored locally and the flow closed; intermediate
            // responses get no failure toast.
            if (DataRequestTool.noError(acty, baseData, false)) {
                //保存数据到全局变量中
                LoginModel model = UserInfoCenter.getInstance().getLoginModel();
                // If no model is cached, nothing is stored locally, but the integral is still
                // added and the activity still finishes.
                if (model != null) {
                    model.setAge(age);
                    model.setBirthday(birthday);
                    UserInfoCenter.getInstance().setLoginModel(model, true);
                }
                // The response payload is cast to String; a payload of another type throws
                // ClassCastException here.
                OauthUtils.addIntegral((String) baseData.getData());
                // Ends with acty.finish(). The nickname and sex pages use the static
                // CompleteInfoActivity.finishActivity() instead.
                acty.finish();
            } else if (!baseData.isIntermediate()) {
                acty.showToast("提交失败");
            }
            // Dismissed for every non-null response, including intermediate ones.
            acty.loadingDialog.dismiss();
        }
    }
}

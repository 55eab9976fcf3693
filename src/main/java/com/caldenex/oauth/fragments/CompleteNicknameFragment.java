/*
 * Pager page that collects a nickname and optionally an avatar, then submits both through
 * ServiceProvider.updateUserinfo. The avatar itself is taken by the activity's camera or gallery
 * methods, and the request sends acty.imgUrl rather than anything this page stores. The button
 * label is chosen in initView from what is already known, and read back at click time into isNext.
 * onResponse uses isNext to decide whether to advance the pager or close the activity. It also
 * caches only the nickname and adds the integral returned by the server.
 */
package com.caldenex.oauth.fragments;

import android.app.Dialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.oauth.utils.OauthUtils;
import com.caldenex.oauth.utils.XYWYImageLoader;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

/**
 * 完善昵称界面
 */
public class CompleteNicknameFragment extends Fragment implements View.OnClickListener, DataResponseCallback {

    private CompleteInfoActivity acty;

    private TitleViewWithBack mTitle;
    private RelativeLayout mAvatar;
    private EditText mNickname;
    private Button mNext;
    private ImageView mUserAvatar;
    private TextView tvAddIntegral;

    /**
     * Read from the cached model only to display the existing avatar. It is never submitted.
     */
    private String photo;
    private String nickname;
    /**
     * Records at click time which way the flow should go. onResponse reads it later, after the
     * request returns.
     */
    private boolean isNext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        acty = (CompleteInfoActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comp_nickname, container, false);
        findView(view);
        initView();
        return view;
    }

    private void findView(View view) {
        mTitle = (TitleViewWithBack) view.findViewById(R.id.titlebar_complete_nickname);
        mAvatar = (RelativeLayout) view.findViewById(R.id.rl_avatar);
        mNickname = (EditText) view.findViewById(R.id.et_nickname);
        mNext = (Button) view.findViewById(R.id.btn_next);
        mUserAvatar = (ImageView) view.findViewById(R.id.iv_avatar);
        tvAddIntegral = (TextView) view.findViewById(R.id.tv_add_integral);
    }

    private void initView() {
        mTitle.setTitleText(R.string.complete_info);
        // This page shows no back arrow. Its only exit besides submitting is the ignore button,
        // which finishes the activity.
        mTitle.setLeftImageVisibility(View.GONE);
        mTitle.setRightImageVisibility(View.GONE);
        mTitle.setRightBtnText(getString(R.string.ignore));
        mTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        /**
         * 获取到的信息完整，则按钮显示完成，否则获取到的信息不完整，按钮显示下一步
         */
        if (!UserInfoCenter.getInstance().judgeSexExits() || !UserInfoCenter.getInstance().judgeAgeExits()) {
            // The label reads "next" while sex or age is still missing, since a later page must
            // then collect it.
            mNext.setText(R.string.next);
        } else {
            mNext.setText(R.string.complete);
        }

        /**
         * 获取用户之前上传的信息，如含有头像则不再显示添加积分提示
         */
        LoginModel model = UserInfoCenter.getInstance().getLoginModel();

        if (model != null) {
            photo = model.getPhoto();
            if (!TextUtils.isEmpty(photo)) {
                // An existing photo hides the integral hint for adding an avatar.
                tvAddIntegral.setVisibility(View.GONE);
                setAvatar(photo);
            }
        }

        mAvatar.setOnClickListener(this);
        mNext.setOnClickListener(this);
    }

    public void setAvatar(String avatarPath) {
        XYWYImageLoader.getInstance().displayDoctorHeadImage(avatarPath, mUserAvatar);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_avatar) {
            showSelectAvatar();
        } else if (id == R.id.btn_next) {

            // Any label other than exactly "完成" sets isNext. The decision therefore depends on
            // R.string.complete's text matching this literal.
            if (mNext.getText().toString().trim().equals("完成")) {
                isNext = false;
            } else {
                isNext = true;
            }
            // Trimmed before the check, so a whitespace-only entry is rejected as empty.
            nickname = mNickname.getText().toString().trim();

            if (TextUtils.isEmpty(nickname)) {
                acty.showToast("请输入昵称");
            } else {
                //判断网络状态,将数据一次性提交到服务器，可能为修改或添加
                if (NetUtils.isConnected(acty)) {
                    acty.showDialog();
                    // Arguments are photo, nickname, sex, birthday. The photo comes from the
                    // activity's imgUrl, which the camera or gallery flow is expected to fill.
                    ServiceProvider.updateUserinfo(acty.imgUrl, nickname, "", "", this, DatabaseRequestType.UpdateUserinfo);
                } else {
                    acty.showToast(R.string.no_network);
                }
            }
        }
    }

    /**
     * 上传头像弹出框
     */
    private void showSelectAvatar() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The three option ids looked up below must exist in this layout, or findViewById returns
        // null and setting the listeners throws.
        dialog.setContentView(R.layout.dialog_question_add_picture);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置弹窗主窗体居于父窗体底部
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置弹窗主窗体横屏幕宽度
        lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(lp);
        dialog.show();

        TextView camera = (TextView) dialog.findViewById(R.id.question_camera);
        TextView album = (TextView) dialog.findViewById(R.id.question_album);
        TextView cancel = (TextView) dialog.findViewById(R.id.question_cancel);
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The menu is dismissed first, then image capture is handed to the activity.
                acty.setPhotofromCamera();
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                acty.setPhotofromGallery();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onResponse(BaseData baseData) {
        if (baseData != null) {
            if (DataRequestTool.noError(acty, baseData, false)) {
                LoginModel model = UserInfoCenter.getInstance().getLoginModel();
                if (model != null) {
                    // Only the nickname is cached locally. The submitted photo is not written into
                    // the model here.
                    model.setNickname(nickname);
                    UserInfoCenter.getInstance().setLoginModel(model, true);
                }
                OauthUtils.addIntegral((String) baseData.getData());
                if (isNext) {
                    // The pager advances only while a later page exists. For example, with
                    // currentPage 2 and max index 2, nothing moves and the activity stays open.
                    if (acty.currentPage < acty.getPagerMaxIndex())
                        acty.mInfoPager.setCurrentItem(acty.currentPage + 1);
                } else {
                    // Uses the static finisher rather than acty.finish().
                    CompleteInfoActivity.finishActivity();
                }
            } else if (!baseData.isIntermediate()) {
                acty.showToast("提交失败");
            }
            // Dismissed for every non-null response, including intermediate ones and failures.
            acty.loadingDialog.dismiss();
        }
    }
}

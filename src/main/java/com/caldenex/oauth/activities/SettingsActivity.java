/*
 * Settings screen that shows the app version, a new-version badge and the bound mobile number in
 * masked form, and sends taps on its rows to password change, phone binding, version check or
 * logout. onCreate reads the version name first. Then getView looks up every widget and initView
 * fills and wires them, so initView depends on both having run. The userPhone field is set once in
 * initView and read again in onClick, so the binding screen receives whatever initView left there.
 * Each row tap records a statistics event before it navigates.
 */
package com.caldenex.oauth.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.oauth.R;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.oauth.module.setting.SettingFragment;
import com.caldenex.oauth.service.constant.Constants;
import com.caldenex.oauth.utils.AppUtils;
import com.caldenex.oauth.utils.CheckVersionUtils;
import com.caldenex.oauth.utils.Navigator;
import com.caldenex.oauth.widget.title.TitleViewListener;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private TextView aboutVersion;
    private RelativeLayout mChangePwd, mBindMobileLayout, mCheckVersion;
    private TextView mVersionName, mBindMobile, mAddIntegral;
    private TitleViewWithBack titleView;
    private Button mLogout;
    private ImageView mVersionNew;
    private String localVersionName, userPhone;

    /**
     * Starts the screen with no extras; nothing in this activity reads intent data.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must be read before initView, which writes it into two labels: once after the app name
        // and once alone as the current version.
        localVersionName = AppUtils.getVersionName(SettingsActivity.this);
        getView();
        initView();
    }

    @Override
    public void setStatistical() {
        // Assigns the page key to the inherited statistical field; the tap events in onClick use
        // their own keys, each beginning with b_my_grzx_sz.
        statistical = "p_my_grzx_sz";
    }

    private void getView() {
        titleView = (TitleViewWithBack) findView(R.id.title_view_settings);
        aboutVersion = (TextView) findView(R.id.about_version);
        mChangePwd = (RelativeLayout) findView(R.id.rl_change_pwd);
        mBindMobileLayout = (RelativeLayout) findView(R.id.rl_bind_mobile);
        mBindMobile = (TextView) findView(R.id.bind_mobile);
        mCheckVersion = (RelativeLayout) findView(R.id.rl_check_version);
        mVersionNew = (ImageView) findView(R.id.iv_version_new);
        mVersionName = (TextView) findView(R.id.tv_cur_version);
        mLogout = (Button) findView(R.id.btn_logout);
        mAddIntegral = (TextView) findView(R.id.tv_add_integral);
    }

    private void initView() {
        titleView.setTitleText(R.string.settings);
        titleView.setRightBtnVisibility(View.GONE);
        titleView.setTitleViewListener(new TitleViewListener() {
            @Override
            public boolean onLeftImgClick() {
                return false;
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
                return false;
            }
        });
        // The static flag is read only here, so the badge shows its value from when the screen was
        // created and does not change while the screen stays open.
        if (Constants.hasNewVersion) {
            mVersionNew.setVisibility(View.VISIBLE);
        } else {
            mVersionNew.setVisibility(View.GONE);
        }
        aboutVersion.setText(getString(R.string.app_name) + localVersionName);

        userPhone = UserInfoCenter.getInstance().getLoginModel().getUserphone();
        // A number longer than 8 characters keeps its first 3 and last 4 characters around four
        // asterisks, e.g. 12345678901 becomes 123****8901. A 9-character number overlaps, so
        // 123456789 becomes 123****6789. The masked text replaces userPhone itself.
        if (!TextUtils.isEmpty(userPhone) && userPhone.length() > 8) {
            userPhone = userPhone.substring(0, 3) + "****" + userPhone.substring(userPhone.length() - 4, userPhone.length());
            mBindMobile.setText(userPhone);
        } else {
            mAddIntegral.setVisibility(View.VISIBLE);
        }

        mVersionName.setText(localVersionName);
        mChangePwd.setOnClickListener(this);
        mBindMobileLayout.setOnClickListener(this);
        mCheckVersion.setOnClickListener(this);
        mLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_change_pwd) { //修改密码
            StatisticalTools.eventCount(SettingsActivity.this, "b_my_grzx_sz_xgmm");
            Navigator.navigateToChangePasswordActivity(SettingsActivity.this, "修改密码");
        } else if (id == R.id.rl_bind_mobile) { //绑定手机
            StatisticalTools.eventCount(SettingsActivity.this, "b_my_grzx_sz_bdsj");
            // An empty number sends the marker bindFromSet instead of a phone; otherwise the value
            // initView left in userPhone is passed, masked or short raw.
            if (TextUtils.isEmpty(userPhone)) {
                BindingPhoneActivity.startActivity(SettingsActivity.this,"bindFromSet");
            } else {
                BindingPhoneActivity.startActivity(SettingsActivity.this, userPhone);
            }
        } else if (id == R.id.rl_check_version) { //检查更新
            StatisticalTools.eventCount(this, "b_my_grzx_sz_jcxbb");
            CheckVersionUtils.getInstance().checkVersion(SettingsActivity.this, true);
        } else if (id == R.id.btn_logout) { //退出
            // Confirmation and the logout itself go through the settings fragment's static helper,
            // with this activity as context.
            SettingFragment.confirmLogout(SettingsActivity.this);
        }
    }
}

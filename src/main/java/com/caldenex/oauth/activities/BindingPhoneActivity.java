/*
 * Binds a phone number to the account, or changes the bound one, using a picture check, an SMS
 * code and a bind request. The "action_name" extra picks the mode: "binding" and "bindFromSet"
 * show the binding form, and any other value is shown as the current number on a change screen. In
 * change mode a password check must succeed first; onResponse then reveals the binding form and
 * sets isChangeBind. The code request goes through the picture verify dialog and GetCodeResponse,
 * and the bind request ends in bindResponse. bindResponse either logs the user out after a change
 * or rewards a first binding, then finishes.
 */
package com.caldenex.oauth.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.util.ActivityTracker;
import com.caldenex.oauth.R;
import com.caldenex.oauth.base.RouterManager;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.module.setting.SettingActivityNew;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.constant.DatabaseRequestType;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.CountDownTimeUtil;
import com.caldenex.oauth.utils.DialogManager;
import com.caldenex.oauth.utils.MatcherUtils;
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.oauth.utils.PicVerifyDialogManager;
import com.caldenex.oauth.utils.PicVerifyManager;
import com.caldenex.oauth.utils.SPUtils;
import com.caldenex.oauth.widget.title.TitleViewListener;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

import java.util.Random;

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener, DataResponseCallback {

    private ScrollView bindingLayout;
    private TitleViewWithBack mTitlebar;
    private EditText mBindinngUsernameEt;
    private EditText codeEt;

    private TextView codeButton;
    private Button mChangebind;
    private AlertDialog dialog;

    private TextView mCurrentMobile;
    private TextView mAddIntegral;

    private RelativeLayout bingdingChangeLayout;
    private RelativeLayout mLoginBtn;
    private TextView bindBtnTv;
    /**
     * Both values are filled once per activity instance in intView and reused for every picture
     * check and code request. The sign in getData is built from the same pair.
     */
    private String timeStampForPicVerify = "";
    private String randomStrForPicVerify = "";
    private String phone;
    private String action;
    /**
     * Created on the first code request and restarted for each later one, so only one countdown
     * drives codeButton.
     */
    private CountDownTimeUtil count;

    private GetCodeResponse getCodeResp;
    private bindResponse bindResp;
    /**
     * Set only after the password check succeeds. It decides whether a successful bind logs the
     * user out or counts as a first binding.
     */
    private boolean isChangeBind=false;

    /**
     * Must run after getView, because it wires listeners and visibility on the views getView looks
     * up.
     */
    private void intView() {
        mTitlebar.setTitleText(R.string.binding_phone);
        mTitlebar.setRightBtnVisibility(View.GONE);
        mTitlebar.setRightImageVisibility(View.GONE);
        action = getIntent().getStringExtra("action_name");
        // Every mode except "bindFromSet" gets a skip button. Skipping marks the bind step as
        // skipped, may open the profile-completion screen at the index judgeCompleteInfo returns
        // (-1 means none), and closes this screen.
        if (!"bindFromSet".equals(action)) {
            mTitlebar.setRightBtnVisibility(View.VISIBLE);
            mTitlebar.setRightBtnText("跳过");
            mTitlebar.setRightBtnClickable(true);
            mTitlebar.setRightButtonListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    int index = UserInfoCenter.getInstance().judgeCompleteInfo();
                    UserInfoCenter.getInstance().setJumpBindPhone(true);
                    if (index != -1 && !action.equals("bindFromSet")) {
                        CompleteInfoActivity.startActivity(BindingPhoneActivity.this, "login", index);
                    }
                    ActivityTracker.track(BindingPhoneActivity.this);
                    finish();
                }
            });
        }
        mTitlebar.setTitleViewListener(new TitleViewListener() {
            @Override
            public boolean onLeftImgClick() {
                StatisticalTools.eventCount(BindingPhoneActivity.this, "b_my_grzx_sz_bdsj_fh");
                onBackPressed();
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
        codeButton.setOnClickListener(this);//验证码
        mLoginBtn.setOnClickListener(this);
        // setButtonClicked ties the phone and code inputs to the bind and code buttons.
        setButtonClicked(mBindinngUsernameEt, codeEt, null, bindBtnTv, mLoginBtn, codeButton);
        mChangebind.setOnClickListener(this);
        // Any other action value is taken to be the current phone number and shown on the change
        // screen. From BasicUserInfoActivity that is the masked number.
        if ("binding".equals(action) || "bindFromSet".equals(action)) {
            bindingLayout.setVisibility(View.VISIBLE);
            bingdingChangeLayout.setVisibility(View.GONE);
        } else {
            mTitlebar.setTitleText(R.string.change_binding);
            mTitlebar.setRightBtnVisibility(View.GONE);
            mTitlebar.setLeftImageVisibility(View.VISIBLE);
            bindingLayout.setVisibility(View.GONE);
            bingdingChangeLayout.setVisibility(View.VISIBLE);
            mCurrentMobile.setText(action);
        }

        if (TextUtils.isEmpty(timeStampForPicVerify)) {
            timeStampForPicVerify = System.currentTimeMillis() + "";
        }
        if (TextUtils.isEmpty(randomStrForPicVerify)) {
            // Produces a non-negative random integer string for use in the signed code request.
            randomStrForPicVerify = Math.abs(new Random().nextInt()) + "";
        }
    }

    public static void startActivity(Context context, String action) {
        Intent intent = new Intent();
        intent.setClass(context, BindingPhoneActivity.class);
        // The action string is read back in intView under the same "action_name" key.
        intent.putExtra("action_name", action);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons re-read and trim the phone field before isFormatRight runs. Flag 1 binds
        // and flag 0 requests a code.
        if (id == R.id.bindinng_btn) {
            phone = mBindinngUsernameEt.getText().toString().trim();
            isFormatRight(phone, 1);
        } else if (id == R.id.bindinng_code_button) {
            phone = mBindinngUsernameEt.getText().toString().trim();
            isFormatRight(phone, 0);
        } else if (id == R.id.btn_change_bind) {
            StatisticalTools.eventCount(BindingPhoneActivity.this, "b_my_grzx_sz_bdsj_ghsj");
            // The password entered in the dialog goes to checkPassword with this activity as the
            // callback. A blank entry only shows a toast and leaves the dialog open.
            dialog = DialogManager.showSelectDialogWithInput(this, R.string.input_pwd, R.string.commit, R.string.cancel, false,
                    new DialogManager.DialogListener() {
                        @Override
                        public void onPositive() {
                            String pwd = ((EditText) dialog.findViewById(R.id.input)).getText().toString();
                            if (!TextUtils.isEmpty(pwd.trim())) {
                                showLoading();
                                ServiceProvider.checkPassword(pwd, BindingPhoneActivity.this, DatabaseRequestType.CheckUserPwd);
                                dialog.dismiss();
                            } else {
                                showToast(R.string.input_empty_check_pwd);
                            }
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
        }
    }

    /**
     * Only the password check uses this activity as its callback. Success switches to the binding
     * form and turns on change mode for the next bind.
     */
    @Override
    public void onResponse(BaseData response) {
        if (response != null) {
            if (DataRequestTool.noError(BindingPhoneActivity.this, response, false)) {
                bindingLayout.setVisibility(View.VISIBLE);
                bingdingChangeLayout.setVisibility(View.GONE);
                isChangeBind=true;
            } else {
                // Only this response code shows the wrong-password toast; other failures close the
                // loading dialog silently.
                if(response.getCode()==10187){
                    showToast(R.string.pwd_input_error);
                }
            }
            loadingDialog.dismiss();
        }
    }

    /**
     * Handles the SMS code request. Success clears the picture verify dialog and shows the sent
     * toast. Failure that is not intermediate goes to showError with the response code.
     */
    public class GetCodeResponse implements DataResponseCallback {
        @Override
        public void onResponse(BaseData response) {
            if (DataRequestTool.noError(BindingPhoneActivity.this, response, false) && response != null) {
                PicVerifyDialogManager.getIns().clearDialog();
                setData(response.getData());
            } else {
                if (!response.isIntermediate()) {
                    showError(response.getCode() + "");
                }
            }
        }
    }

    /**
     * Handles the bind request. successData stores the new number in the shared LoginModel before
     * either branch runs.
     */
    public class bindResponse implements DataResponseCallback {
        @Override
        public void onResponse(BaseData response) {
            if (DataRequestTool.noError(BindingPhoneActivity.this, response, false) && response != null) {
                successData(response.getData());
                // After changing the number, the settings screen is closed, statistics user data
                // and cookies are cleared, and the user is logged out. The success screen gets the
                // new number from the input field.
                if(isChangeBind){
                    finishActivity(SettingActivityNew.class);
                    StatisticalTools.clearUserInfo(BindingPhoneActivity.this);
                    RouterManager.clearCookies(BindingPhoneActivity.this);
                    UserInfoCenter.getInstance().Logout();
                    String changedPhone = mBindinngUsernameEt.getText().toString().trim();
                    ChangeBindingSuccessActivity.startActivity(BindingPhoneActivity.this, changedPhone);

                }else {
                    showToast(R.string.add_integral_50);
                    String userId = UserInfoCenter.getInstance().getUserId();
                    // The first successful bind for each user id sets the "_complete_info" flag in
                    // SPUtils. It also opens the profile-completion screen if judgeCompleteInfo
                    // returns an index other than -1, and later binds skip this step.
                    boolean isCompleted = (boolean) SPUtils.get(userId + "_complete_info", false);
                    if (!isCompleted) {
                        SPUtils.put(userId + "_complete_info", true);
                        int index = UserInfoCenter.getInstance().judgeCompleteInfo();
                        if (index != -1) {
                            CompleteInfoActivity.startActivity(BindingPhoneActivity.this, "login", index);
                        }
                    }
                }
                finish();
            } else {
                if (response!=null&&!response.isIntermediate()) {
                    failData(response.getCode());
                }
            }
        }
    }

    public void setData(Object result) {
        showToast(R.string.sms_send_ok);
    }


    /**
     * The sign is computed from the stored timestamp, random string and the code entered in the
     * picture dialog. The server receives the phone, timestamp, sign and random string.
     */
    public void getData(String verifyCode) {
        getCodeResp = new GetCodeResponse();
        String sign = PicVerifyManager.getIns().getMD5(timeStampForPicVerify, randomStrForPicVerify, verifyCode);
        ServiceProvider.getCode(phone, timeStampForPicVerify, sign, randomStrForPicVerify,
                getCodeResp, DatabaseRequestType.Code, null);
    }


    public void showLoading() {
        showDialog();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * Cancels the countdown and calls reSend so codeButton can be used again. The error text,
     * mapped from the code, is shown inside the picture verify dialog.
     */
    public void showError(String result) {
        if (count != null) {
            count.cancel();
            count.reSend();
        }
        PicVerifyDialogManager.getIns().setResultTv(getMsgForCode(result));
    }


    /**
     * Saves the entered number and sets auth phone status to "1" on the shared LoginModel, then
     * stores it through UserInfoCenter.
     */
    public void successData(Object jsonResult) {
        hideLoading();
        showToast("绑定手机成功");
        LoginModel loginModel = UserInfoCenter.getInstance().getLoginModel();
        loginModel.setUserphone(mBindinngUsernameEt.getText().toString().trim());
        loginModel.setAuth_phone_status("1");
        UserInfoCenter.getInstance().setLoginModel(loginModel, true);
    }


    /**
     * Only an Integer result becomes the code passed to getMsgForCode; any other type passes an
     * empty code.
     */
    public void failData(Object result) {
        String code = "";
        if (result instanceof Integer) {
            code = result + "";
        }
        hideLoading();
        showToast(getMsgForCode(code));
    }


    /**
     * Sends the phone from the last click together with the trimmed SMS code.
     */
    public void requestData() {
        showLoading();
        bindResp = new bindResponse();
        ServiceProvider.bind(phone, codeEt.getText().toString().trim(),
                bindResp, DatabaseRequestType.Bind);
    }


    /**
     * Checks run in order: network, then a non-empty phone, then MatcherUtils.isMobile together
     * with an exact length of 11. Only a number that passes all three goes on to the code or bind
     * step.
     */
    public void isFormatRight(String phone, int flag) {
        if (NetUtils.isConnected(this)) {
            if (!"".equals(phone) && phone.length() != 0) {
                if (!MatcherUtils.isMobile(phone) || phone.length() != 11) {
                    showToast(getResources().getString(R.string.input_right_phone));
                } else {
                    if (flag == 0) {
                        PicVerifyDialogManager.getIns().showPicVerifyDialog(this,
                                timeStampForPicVerify, randomStrForPicVerify, new PicVerifyDialogManager.PicVeriftListener() {
                                    @Override
                                    public void onPositive(String verifyCode) {
                                        // The code request and a 60-second countdown with
                                        // one-second ticks on codeButton start only after the
                                        // picture code is confirmed. Cancelling the dialog does
                                        // neither.
                                        getData(verifyCode);
                                        if (count == null) {
                                            count = new CountDownTimeUtil(60000, 1000, codeButton, null);
                                        }
                                        count.start();
                                    }

                                    @Override
                                    public void onNegative() {

                                    }
                                });

                    } else if (flag == 1) {
                        requestData();
                    }
                }
            } else {
                showToast(getResources().getString(R.string.input_phone));
            }
        } else {
            showToast(getResources().getString(R.string.no_net));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        getView();
        intView();
    }

    @Override
    public void setStatistical() {

    }


    private void getView() {
        bindingLayout = (ScrollView) findView(R.id.layout_binding);
        mTitlebar = (TitleViewWithBack) findView(R.id.titlebar_binding);
        mBindinngUsernameEt = (EditText) findView(R.id.bindinng_username_et);//手机号
        mLoginBtn = (RelativeLayout) findView(R.id.bindinng_btn);
        codeButton = (TextView) findView(R.id.bindinng_code_button);
        codeEt = (EditText) findView(R.id.bindinng_code_et);
        bindBtnTv = (TextView) findView(R.id.bindinng_btn_tv);

        bingdingChangeLayout = (RelativeLayout) findView(R.id.layout_change_binding);
        mCurrentMobile = (TextView) findView(R.id.current_bind_mobile);
        mChangebind = (Button) findView(R.id.btn_change_bind);
        mAddIntegral= (TextView) findView(R.id.tv_add_integral);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates codeButton after destroy.
        if (count != null) {
            count.cancel();
        }
        cancelRequest();
    }

    /**
     * Cancels pending bind and SMS code requests by their request types. The password check
     * request is not cancelled here.
     */
    private void cancelRequest() {
        ServiceProvider.cancel(DatabaseRequestType.Bind);
        ServiceProvider.cancel(DatabaseRequestType.Code);
    }

}

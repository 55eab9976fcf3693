/*
 * Lets a user change a password by phone number, SMS code and new password, or recover it when the
 * launching title is "找回密码". Asking for a code runs isFormatRight, then a picture-verification
 * dialog. Confirming a non-empty picture code starts a 60-second countdown on the code button and
 * sends the SMS request, signed with the timestamp and random string fixed in initView. Submitting
 * checks the password format, then sends the change request. On success the reply's token goes to
 * UserInfoCenter.saveLoginModel and the screen closes. The title picks both the SMS scene and the
 * change type, and onDestroy stops the countdown and cancels pending requests.
 */
package com.caldenex.oauth.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.oauth.R;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.constant.DatabaseRequestType;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.CountDownTimeUtil;
import com.caldenex.oauth.utils.MatcherUtils;
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.oauth.utils.PicVerifyDialogManager;
import com.caldenex.oauth.utils.PicVerifyManager;
import com.caldenex.oauth.utils.StringUtils;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private TitleViewWithBack mTitle;
    private EditText mMEditTextUsername;
    private EditText mMEditTextPwd;
    private TextView mGetCodeBtn;
    private RelativeLayout mRegisterBtn;
    private EditText mMEditTextCode;
    /**
     * A fresh callback object is created for each request and kept here.
     */
    private getCodeResponse getCodeResp;
    private changePasswordResponse changePasswordResp;
    private String title;
    /**
     * Created lazily on the first confirmed picture code and reused for later sends. It is
     * cancelled on a failed send and in onDestroy.
     */
    private CountDownTimeUtil count;
    /**
     * Set from the phone field when a code is requested, and read again in requestData. The SMS
     * request uses the value captured at the click, not whatever the field holds when the dialog
     * is confirmed.
     */
    private String phone;
    private TextView mRegisterBtnTv;
    private String timeStampForPicVerify = "";// 图片验证的timeStamp
    private String randomStrForPicVerify = "";// 图片验证的randomStr

    /**
     * The title is both the screen heading and the mode switch: exactly "找回密码" selects recovery,
     * and any other non-null value selects a normal change.
     */
    public static void startActivity(Context context, String title) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.setClass(context, ChangePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getView();
        // parseIntent must run before initView, which puts title on the title bar.
        parseIntent();
        initView();
    }


    @Override
    public void setStatistical() {

    }

    private void getView() {
        mTitle = (TitleViewWithBack) findView(R.id.title_bar);
        mMEditTextUsername = (EditText) findView(R.id.mEditText_username);
        mGetCodeBtn = (TextView) findView(R.id.get_code_btn);
        mMEditTextCode = (EditText) findView(R.id.mEditText_code);
        mMEditTextPwd = (EditText) findView(R.id.mEditText_pwd);
        mRegisterBtnTv = (TextView) findView(R.id.register_btn_tv);
        mRegisterBtn = (RelativeLayout) findView(R.id.register_btn);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            title = intent.getStringExtra("title");
        }
    }

    private void initView() {
        mTitle.setTitleText(title);
        mTitle.setRightBtnVisibility(View.GONE);
        mTitle.setRightImageVisibility(View.GONE);
        mGetCodeBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        setButtonClicked(mMEditTextUsername, mMEditTextCode, mMEditTextPwd, mRegisterBtnTv, mRegisterBtn, mGetCodeBtn);
        // Both picture-verification values are filled once per activity instance. Every dialog and
        // SMS request on this screen then reuses the same pair, since getData and the MD5 both
        // read these fields.
        if (TextUtils.isEmpty(timeStampForPicVerify)) {
            timeStampForPicVerify = "" + System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(randomStrForPicVerify)) {
            // The random int is made non-negative with Math.abs before it is turned into a string.
            randomStrForPicVerify = "" + Math.abs(new Random().nextInt());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.get_code_btn) {
            phone = mMEditTextUsername.getText().toString().trim();
            // Despite its name, isFormatRight returns nothing. When every check passes, it goes on
            // to open the picture-verification dialog.
            isFormatRight(phone);
        } else if (id == R.id.register_btn) {
            // The password format is the only thing checked before sending. Phone and SMS code go
            // to the server as typed, and the server's error codes cover bad values.
            if (StringUtils.passwordIsOk(mMEditTextPwd.getText().toString())) {
                requestData();
            } else {
                showToast(getResources().getString(R.string.password_style_f));
            }
        }
    }

    public void requestData() {
        // The loading dialog opened here is closed by hideLoading when changePasswordResponse
        // receives a reply.
        showDialog();
        String password = mMEditTextPwd.getText().toString();
        String smsCode = mMEditTextCode.getText().toString();
        phone = mMEditTextUsername.getText().toString().trim();
        changePasswordResp = new changePasswordResponse();
        // The trailing argument tells the server which flow this is: "1" for a normal change and
        // "2" for recovery, matching the scene strings used in getData.
        if (!title.equals("找回密码")) {
            ServiceProvider.changePassword(phone, smsCode, password, changePasswordResp, DatabaseRequestType.Change_password, "1");

        } else {
            ServiceProvider.changePassword(phone, smsCode, password, changePasswordResp, DatabaseRequestType.Change_password, "2");// 2为找回密码
        }
    }

    private class changePasswordResponse implements DataResponseCallback {

        @Override
        public void onResponse(BaseData baseData) {
            // The loading dialog is hidden before the null check, so it also closes on a null
            // response.
            hideLoading();
            if (null != baseData) {
                if (DataRequestTool.noError(ChangePasswordActivity.this, baseData, false)) {
                    showToast(R.string.change_password_s);
                    try {
                        // The data payload is expected to be a JSON string holding a "data" object
                        // with a "token" field. If parsing fails, the trace is printed but the
                        // screen still closes, because finish runs after the catch.
                        JSONObject jsonObject = new JSONObject((String) baseData.getData());
                        JSONObject data = jsonObject.getJSONObject("data");
                        UserInfoCenter.getInstance().saveLoginModel(data.getString("token"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    finish();
                } else if (!baseData.isIntermediate()) {
                    // These known server codes get specific toasts. Any other code falls back to
                    // the generic failure string. Intermediate responses show no toast.
                    final String errorCode = String.valueOf(baseData.getCode());
                    if ("31003".equals(errorCode)) {
                        showToast("手机号码不正确");
                    } else if ("31008".equals(errorCode)) {
                        showToast("验证码错误");
                    } else if ("31005".equals(errorCode)) {
                        showToast("验证码发送太频繁，请稍后再试");
                    } else if ("31058".equals(errorCode)) {
                        showToast("该用户不存在");
                    } else if ("31060".equals(errorCode)) {//手机号没有绑定
                        showToast("手机号没有绑定");
                    } else {
                        showToast(R.string.change_password_f);
                    }
                }
            }
        }
    }


    public void getData() {
        // The dialog shows the picture generated from timeStampForPicVerify and
        // randomStrForPicVerify. The same pair, plus the code the user types, goes into the MD5
        // sent with the SMS request.
        PicVerifyDialogManager.getIns().showPicVerifyDialog(ChangePasswordActivity.this,
                timeStampForPicVerify, randomStrForPicVerify, new PicVerifyDialogManager.PicVeriftListener() {
                    @Override
                    public void onPositive(String imgCode) {
                        // An empty picture code keeps the dialog open with a prompt, and nothing
                        // is sent.
                        if (TextUtils.isEmpty(imgCode)) {
                            PicVerifyDialogManager.getIns().setResultTv("请输入图形验证码");
                        } else {
                            if (count == null) {
                                count = new CountDownTimeUtil(60 * 1000, 1000, mGetCodeBtn, null);
                            }
                            // The countdown starts before the server answers. getCodeResponse
                            // cancels and resets it if the send fails.
                            count.start();
                            // 发送短信验证码
                            getCodeResp = new getCodeResponse();
                            if (!title.equals("找回密码")) {
                                // The scene string must agree with the change type sent later:
                                // "update_password" pairs with "1" and "find_password" with "2".
                                // These requests are also tagged Change_password, so onDestroy's
                                // cancel of that type covers them.
                                ServiceProvider.getCode(phone, timeStampForPicVerify,
                                        PicVerifyManager.getIns().getMD5(timeStampForPicVerify, randomStrForPicVerify, imgCode),
                                        randomStrForPicVerify, getCodeResp, DatabaseRequestType.Change_password, "update_password");
                            } else {
                                ServiceProvider.getCode(phone, timeStampForPicVerify,
                                        PicVerifyManager.getIns().getMD5(timeStampForPicVerify, randomStrForPicVerify, imgCode),
                                        randomStrForPicVerify, getCodeResp, DatabaseRequestType.Change_password, "find_password");
                            }
                        }
                    }

                    @Override
                    public void onNegative() {

                    }
                });
    }

    private class getCodeResponse implements DataResponseCallback {
        @Override
        public void onResponse(BaseData baseData) {
            if (null != baseData) {
                if (DataRequestTool.noError(ChangePasswordActivity.this, baseData, false)) {
                    // The dialog is cleared only on success. On failure it stays open so the user
                    // can retry with another picture code.
                    PicVerifyDialogManager.getIns().clearDialog();
                    showToast(getResources().getString(R.string.sms_send_ok));
                } else {
                    // Intermediate responses are ignored here. Any final failure stops the
                    // countdown, restores the code button through reSend, and shows
                    // getMsgForCode's text for the numeric code inside the dialog.
                    if (!baseData.isIntermediate()) {
                        if (count != null) {
                            count.cancel();
                            count.reSend();
                        }
                        PicVerifyDialogManager.getIns().setResultTv(getMsgForCode(String.valueOf(baseData.getCode())));
                    }
                }
            }
        }

    }

    public void hideLoading() {
        if (loadingDialog != null)
            loadingDialog.cancel();
    }

    public void isFormatRight(String mobile) {
        boolean logged = true;
        // A null login model means nobody is logged in. Any entered number is then allowed through
        // to the code request.
        LoginModel loginBean = UserInfoCenter.getInstance().getLoginModel();
        if (null == loginBean) {
            logged = false;
        }

        // The checks run in this order: network, empty input, mobile format, then the bound
        // number. Each failure shows one toast and stops there.
        if (NetUtils.isConnected(this)) {
            // 判断手机号码
            if ("".equals(mobile) || mobile.length() == 0) {
                showToast(getResources().getString(R.string.input_phone));
            } else if (!MatcherUtils.isMobile(mobile)) {
                showToast(R.string.input_right_phone);
            } else {
                if (logged) {
                    // A logged-in account with no stored phone is treated like a logged-out one.
                    // Otherwise the entered number must equal the stored one exactly, after
                    // trimming.
                    if (TextUtils.isEmpty(loginBean.getUserphone())) {
                        startCount();
                    } else {
                        if (loginBean.getUserphone().equals(mMEditTextUsername.getText().toString().trim())) {
                            startCount();
                        } else {
                            showToast("请填写绑定该账户的手机号");
                        }
                    }
                } else {
                    startCount();
                }
            }
        } else {
            showToast(R.string.no_net);
        }
    }

    /**
     * Despite its name, this does not start the countdown directly. It opens the picture dialog,
     * and the countdown starts only when a picture code is confirmed.
     */
    public void startCount() {
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (count != null) {
            count.cancel();
        }
        // Cancelling by request type stops callbacks from reaching this finished activity.
        ServiceProvider.cancel(DatabaseRequestType.Code);
        ServiceProvider.cancel(DatabaseRequestType.Change_password);
    }

}

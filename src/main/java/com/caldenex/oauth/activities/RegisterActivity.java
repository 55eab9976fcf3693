/*
 * Registers a new account with a phone number, an SMS code and a password. Tapping get-code
 * validates the phone and shows an image-verification dialog seeded with a fixed timestamp and
 * random string. Confirming the dialog sends the SMS request with an MD5 built from those two
 * values and the typed image text, and it starts a 60-second countdown on the button. Tapping
 * register checks the password format and sends the register request; on success the returned user
 * data is copied into a LoginModel that goes back to the caller as the activity result. onDestroy
 * stops the countdown and cancels both request types.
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
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.model.entity.RegisterEntity;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.constant.Constants;
import com.caldenex.oauth.service.constant.DatabaseRequestType;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.CountDownTimeUtil;
import com.caldenex.oauth.utils.MatcherUtils;
import com.caldenex.oauth.utils.Navigator;
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.oauth.utils.PicVerifyDialogManager;
import com.caldenex.oauth.utils.PicVerifyManager;
import com.caldenex.oauth.utils.StringUtils;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

import java.util.Random;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout registerBtn;
    private EditText mEditTextUsername;
    private EditText mEditTextCode;
    private EditText mEditTextPwd;
    private TextView mTextViewAgreement;
    private CountDownTimeUtil count;
    private TextView registerBtnTv;
    private TextView getCodeBtn;
    /**
     * Empty until initView fills them; the same pair is passed to every verification dialog and
     * SMS request on this screen.
     */
    private String timeStampForPicVerify = "";
    private String randomStrForPicVerify = "";
    /**
     * Each request gets a new callback object, which is kept in these fields.
     */
    private getCodeResponse getCodeResp;
    private registerResponse registerResp;

    private TitleViewWithBack mTitle;

    /**
     * Not started for a result, so the title button's check sees no calling activity and opens the
     * login screen before finishing.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getView();
        initView();
    }

    @Override
    public void setStatistical() {
    }

    private void getView() {
        mEditTextUsername = (EditText) findView(R.id.mEditText_username);
        getCodeBtn = (TextView) findView(R.id.get_code_btn);
        mEditTextCode = (EditText) findView(R.id.mEditText_code);
        mEditTextPwd = (EditText) findView(R.id.mEditText_pwd);
        mTextViewAgreement = (TextView) findView(R.id.mTextView_agreement);
        registerBtnTv = (TextView) findView(R.id.register_btn_tv);
        registerBtn = (RelativeLayout) findView(R.id.register_btn);
        mTitle = (TitleViewWithBack) findView(R.id.title_bar);

    }

    public void initView() {
        mTitle.setTitleText(R.string.register);
        mTitle.setRightBtnText("切换至登录");
        mTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for a result, the login screen that asked is still below.
                if (getCallingActivity() == null) {
                    Navigator.navigateToLoginActivity(RegisterActivity.this);
                }
                finish();
            }
        });
        getCodeBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        mTextViewAgreement.setOnClickListener(this);
        mTextViewAgreement.setText(Constants.agreement);

        // Hands the base class the three inputs, the register button with its label and the
        // get-code button.
        setButtonClicked(mEditTextUsername, mEditTextCode, mEditTextPwd,
                registerBtnTv, registerBtn, getCodeBtn);

        // 下面两个时间戳和随机字符串的值从开始准备注册时就永远不变，不会因为切换验证码而改变，而且只有在为空的时候才生成新的时间戳和随机字符串
        if (TextUtils.isEmpty(timeStampForPicVerify)) {
            // The current time in milliseconds, as a decimal string.
            timeStampForPicVerify = System.currentTimeMillis() + "";
        }
        if (TextUtils.isEmpty(randomStrForPicVerify)) {
            // Math.abs of a random int, as a decimal string.
            randomStrForPicVerify = Math.abs(new Random().nextInt()) + "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is null until the first code request has been confirmed.
        if (count != null) {
            count.cancel();
        }
        ServiceProvider.cancel(DatabaseRequestType.Code);
        ServiceProvider.cancel(DatabaseRequestType.Register);
    }

    /**
     * get sms code
     */
    public void getData(String picVerifyStr) {
        getCodeResp = new getCodeResponse();
        // The phone is trimmed, and the image text is never sent as typed, only inside the MD5 of
        // timestamp, random string and that text.
        ServiceProvider.getCode(mEditTextUsername.getText().toString().trim(), timeStampForPicVerify,
                PicVerifyManager.getIns().getMD5(timeStampForPicVerify, randomStrForPicVerify, picVerifyStr),
                randomStrForPicVerify, getCodeResp, DatabaseRequestType.Code, null);

    }

    private class getCodeResponse implements DataResponseCallback {
        @Override
        public void onResponse(BaseData baseData) {
            if (baseData != null) {
                if (DataRequestTool.noError(RegisterActivity.this, baseData, false)) {
                    // On success the verification dialog is closed and a sent toast appears.
                    PicVerifyDialogManager.getIns().clearDialog();
                    showToast(getResources().getString(R.string.sms_send_ok));
                } else if (!baseData.isIntermediate()) {
                    // On a final failure the countdown is stopped and its reSend is called, while
                    // the dialog stays open showing the message that getMsgForCode gives for the
                    // numeric code as a string.
                    if (count != null) {
                        count.cancel();
                        count.reSend();
                    }
                    PicVerifyDialogManager.getIns().setResultTv(getMsgForCode(String.valueOf(baseData.getCode())));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.get_code_btn) {
            // Besides checking the format, this call opens the verification dialog; the SMS
            // request is only sent from the dialog's positive button.
            isFormatRight(mEditTextUsername.getText().toString().trim());

        } else if (id == R.id.register_btn) {
            // Only the password format is checked on the device; the phone and the code are left
            // to the server.
            if (StringUtils.passwordIsOk(mEditTextPwd.getText().toString().trim())) {
                requestData();
            } else {
                showToast(getResources().getString(R.string.password_style_f));
            }

        } else if (id == R.id.mTextView_agreement) {
            Navigator.navigateToWebActivity(this, "https://passport.example/reg/reg_3g_agreement?fromurl=mobileapp");
        }
    }

    public void isFormatRight(String phone) {
        if (NetUtils.isConnected(RegisterActivity.this)) {
            // The phone was trimmed, so input of only spaces counts as empty here.
            if ("".equals(phone) || phone.length() == 0) {
                showToast(getResources().getString(R.string.input_phone));
            } else if (!MatcherUtils.isMobile(phone) || phone.length() != 11) {
                showToast(getResources().getString(R.string.input_right_phone));
            } else {
                PicVerifyDialogManager.getIns().showPicVerifyDialog(this, timeStampForPicVerify,
                        randomStrForPicVerify, new PicVerifyDialogManager.PicVeriftListener() {
                    @Override
                    public void onPositive(String picVerify) {
                        getData(picVerify);
                        if (count == null) {
                            // 60000 ms in 1000 ms ticks gives 60 ticks; the timer is built once
                            // and restarted on later requests.
                            count = new CountDownTimeUtil(60000, 1000, getCodeBtn, null);
                        }
                        count.start();
                    }

                    @Override
                    public void onNegative() {
                    }
                });
            }
        } else {
            showToast(getResources().getString(R.string.no_net));
        }
    }

    public void requestData() {
        // The dialog is hidden in registerResponse as soon as any non-null response arrives.
        showDialog();
        String password = mEditTextPwd.getText().toString().trim();
        String code = mEditTextCode.getText().toString().trim();
        String username = mEditTextUsername.getText().toString().trim();
        registerResp = new registerResponse();
        ServiceProvider.register(username, code, password, registerResp,
                DatabaseRequestType.Register);
    }

    private class registerResponse implements DataResponseCallback {

        public void onResponse(BaseData baseData) {
            if (baseData != null) {
                hideDialog();

                if (DataRequestTool.noError(RegisterActivity.this, baseData, false)) {
                    showToast(getResources().getString(R.string.register_ok));

                    // cashe personal info
                    LoginModel loginModel = new LoginModel();
                    // The cast expects the register request to deliver a RegisterEntity as its
                    // data.
                    RegisterEntity registerEntity = (RegisterEntity) baseData.getData();

                    loginModel.setUserid(registerEntity.getData().getId());
                    loginModel.setUsername(registerEntity.getData().getUsername());
                    loginModel.setPhoto(registerEntity.getData().getPhoto());
                    loginModel.setNickname(registerEntity.getData().getNickname());
                    loginModel.setUserphone(registerEntity.getData().getUserphone());
                    loginModel.setToken(registerEntity.getData().getToken());

                    // When the mine-state flag is "1", an ordered broadcast with this action is
                    // sent with no receiver permission.
                    if ("1".equals(Constants.IS_MINE_STATE)) {
                        Intent intent = new Intent();
                        intent.setAction("com.caldenex.askxywy.MINE");
                        sendOrderedBroadcast(intent, null);
                    }

                    // The result reuses the launching intent, so the caller gets its own extras
                    // back along with loginModel.
                    Intent intent = getIntent();
                    intent.putExtra("loginModel", loginModel);
                    setResult(RESULT_OK, intent);
                    RegisterActivity.this.finish();
                } else if (getResources().getString(R.string.repetition_code).equals(
                        String.valueOf(baseData.getCode()))) {
                    showToast(getResources()
                            .getString(R.string.repetition_code_text));
                } else if (getResources().getString(R.string.fail_code).equals(
                        String.valueOf(baseData.getCode()))) {
                    showToast(getResources()
                            .getString(R.string.fail_code_text));
                } else {
                    showToast(getResources().getString(R.string.no_network));
                }
            }
        }
    }

}

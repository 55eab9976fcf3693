/*
 * Runs the login screen, which offers account and password login, phone plus SMS-code login gated
 * by an image check, and third-party authorization through QQ, WeChat, Weibo and Alipay. The
 * static launchers put extras on the intent, and initData reads them: needResult, checkUsername,
 * url, the navigator flag and the one-key source. Each success path fills the shared loginModel
 * and sends ServiceProvider.checkMsg with uid, username and token. CheckMsgResponse then stores
 * the user, routes by flag, sets the result if one was asked for, and finishes. onCreate must call
 * getView, initData and initView in that order, because initData wires listeners onto the cached
 * views and initView reads the WeChat api object that initData creates.
 */
package com.caldenex.oauth.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.oauth.OauthApplication;
import com.caldenex.oauth.R;
import com.caldenex.oauth.account.AccountCallback;
import com.caldenex.oauth.account.alipay.AlipaytManager;
import com.caldenex.oauth.account.qq.BaseUiListener;
import com.caldenex.oauth.account.wechat.WechatManager;
import com.caldenex.oauth.account.weibo.AuthListener;
import com.caldenex.oauth.base.RouterManager;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.base.statistics.StatisticalTools;
import com.caldenex.oauth.eventbus.HSEventBus;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.model.UserThird;
import com.caldenex.oauth.model.entity.LoginEntity;
import com.caldenex.oauth.receiver.LoginReceiver;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.constant.Constants;
import com.caldenex.oauth.service.constant.DatabaseRequestType;
import com.caldenex.oauth.service.network.ApiParams;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.CountDownTimeUtil;
import com.caldenex.oauth.utils.DialogManager;
import com.caldenex.oauth.utils.MatcherUtils;
import com.caldenex.oauth.utils.Navigator;
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.oauth.utils.PicVerifyDialogManager;
import com.caldenex.oauth.utils.PicVerifyManager;
import com.caldenex.oauth.utils.SPUtils;
import com.caldenex.oauth.widget.InputWidget;
import com.caldenex.oauth.widget.title.TitleViewListener;
import com.caldenex.oauth.widget.title.TitleViewWithBack;

import java.util.Random;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, AccountCallback,InputWidget.InputWidgetActionHandler {

    private TitleViewWithBack titleView;
    private RelativeLayout loginBtn, dynamicLoginBtn;
    private TextView fpTextView, mLoginBtnTv, dynamicLoginBtnTv;
    private RelativeLayout passwordLogin, dynamicPasswordLogin;
    private TextView passwordLoginTv, dynamicPasswordLoginTv;
    private LinearLayout passwordLoginLayout, dynamicPasswordLoginLayout;
    private View passwordLoginView, dynamicPasswordLoginView;
    /**
     * The first two widgets hold the account form and the last two hold the phone form.
     * dynamicPasswordInputWidget also supplies the send-code button and the countdown text.
     */
    private InputWidget userInputWidget, passwordInputWidget, dynamicUserInputWidget, dynamicPasswordInputWidget;
    /**
     * dynamicLoginCheck and accountLoginCheck are the mode-switch icons. switchLayout shows only
     * the one that leads to the other form.
     */
    private ImageView dynamicLoginCheck, accountLoginCheck, weiboBtn, qqBtn, wechatBtn, aliplayBtn;
    private Tencent mTencent;
    /**
     * These values travel under the extra key "navigator_activity_booking" and end up in flag,
     * which decides where CheckMsgResponse and the back handlers send the user.
     */
    public static final String NAVIGATOR_ACTIVITY_CARD = "navigator_activity_card";
    public static final String NAVIGATOR_ACTIVITY_DRUG = "navigator_activity_drug_admin";
    public static final String NAVIGATOR_ACTIVITY_FINISH = "navigator_activity_finish";
    /**
     * Holds OneKeySource.name(), which initData compares against the enum names to pick the
     * opening mode.
     */
    public static final String ONEKEY_SOURCE_INTENT_KEY = "ONEKEY_SOURCE_INTENT_KEY";//一键登陆方式
    /**
     * When flag equals TOKEN, both the back arrow and CheckMsgResponse open the main screen.
     */
    public static final String TOKEN = "TOKEN";
    private Intent mIntent;
    /**
     * flag is the navigator extra, and it may be null after a plain launch. onkeySource becomes
     * CODE when the extra is absent.
     */
    private String flag, onkeySource;

    private AuthInfo mAuthInfo;
    /**
     * mSsoHandler must also receive every onActivityResult so that Weibo authorization can finish.
     */
    private SsoHandler mSsoHandler;

    /**
     * This toast-only listener is replaced in initData by a BaseUiListener before any click
     * handler is registered, so QQ login reports through the replacement.
     */
    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // Posts the toast through runOnUiThread so it runs on the main thread, whatever thread
            // the SDK calls back on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("登录成功");
                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("登录异常");
                }
            });
        }

        @Override
        public void onCancel() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("登录取消");
                }
            });
        }
    };
    private IWXAPI api;
    /**
     * Static, so it can be set from outside this instance. onResume exchanges a non-empty value
     * for a token, and success and fail reset it to "" so the same code is not exchanged again on
     * the next resume.
     */
    public static String wechat_code;
    private WechatManager wechatManager;
    /**
     * Set only when the launch intent carries the "needResult" key. When true, CheckMsgResponse
     * sets RESULT_OK before finishing.
     */
    private boolean needResult;
    /**
     * Shared by every path. SetDataMode fills it for password, code and 10086 logins, the
     * third-party response fills it too, and a registration result replaces it outright. checkMsg
     * parameters and CheckMsgResponse.setData both read it.
     */
    private LoginModel loginModel = new LoginModel();
    private String checkUsername;
    /**
     * A non-empty url is opened after a successful login. It also makes the back arrow open the
     * main screen instead of finishing.
     */
    private String url;
    /**
     * Stays "" unless a registration result arrives in onActivityResult, which sets it to
     * "Register" and changes the branch CheckMsgResponse takes.
     */
    private String tag = "";
    /**
     * Created eagerly because four paths send checkMsg through this one callback. The other
     * response objects are created lazily on first use and then reused.
     */
    private CheckMsgResponse checkMsgResp = new CheckMsgResponse();
    private LoginResponse loginResp;
    private DynamicPasswordloginResponse dynamicPasswordloginResponse;
    private LoginThirdResponse loginThirdResp;
    private GetDynamicPasswordResponse getDynamicPasswordResponse;
    /**
     * Created on the first code request and restarted on later ones. GetDynamicPasswordResponse
     * cancels it and resets it to resend when a request fails.
     */
    private CountDownTimeUtil count;
    /**
     * The timestamp and random string are fixed once in initData. The image shown in the dialog
     * and the hash sent by getDynamicPassword are therefore built from the same pair.
     */
    private String timeStampForPicVerify = "";//图形验证码 时间戳
    private String randomStrForPicVerify = "";//图形验证码 生成图片所需要的随机字符串
    private String mPicVerifyText;//图形验证码内容


    /**
     * 一键登录 方式
     */
    public enum OneKeySource {
        /**
         * ACCOUNT has no branch in initData. It simply leaves the password form that
         * switchLayout(true) already showed.
         */
        ACCOUNT,
        CODE,
        QQ,
        WECHAT,
        SINA,
        ALIPAY,
    }


    /**
     * 一键登陆 默认登陆方式为 验证码登陆
     *
     * @param context
     */
    public static void startActivityByOneKey(Context context, OneKeySource source) {
        // The enum name is stored so that initData can compare it with OneKeySource.X.name().
        // FLAG_ACTIVITY_SINGLE_TOP avoids stacking a second instance when this screen is already
        // on top.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(ONEKEY_SOURCE_INTENT_KEY, source.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 普通启动 LoginActivity
     *
     * @param context
     */
    public static void startActivity(Context context) {
        // No extras are set, so flag is null. A back press then also opens the main screen, and
        // onkeySource falls back to CODE.
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 普通启动 LoginActivity（true 时登录后刷新网页并关闭）
     * @param context
     */
    public static void startActivity(Context context, boolean isLoginJumpToFind) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With true, login ends in NAVIGATOR_ACTIVITY_FINISH, which posts a web view refresh event
        // and closes the screen. With false, the booking flag is used, and since no url is passed
        // it opens nothing extra.
        intent.putExtra("navigator_activity_booking", isLoginJumpToFind ? NAVIGATOR_ACTIVITY_FINISH : "navigator_activity_booking");
        context.startActivity(intent);
    }

    //带参启动
    public static void startActivityWithResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        // The presence of the "needResult" key is what makes initData read checkUsername and url
        // as well. Both are null for this launcher.
        intent.putExtra("needResult", true);
        intent.setClass(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("navigator_activity_booking", "navigator_activity_booking");
        activity.startActivityForResult(intent, requestCode);
    }

    //带参启动
    public static void startActivityWithUsernameAndUrl(Activity activity, String username, String url) {
        Intent intent = new Intent();
        intent.putExtra("needResult", true);
        // The username prefills the account field. The url is opened after login because the flag
        // is the booking value.
        intent.putExtra("checkUsername", username);
        intent.putExtra("url", url);
        intent.setClass(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("navigator_activity_booking", "navigator_activity_booking");
        activity.startActivity(intent);
    }

    //带参启动
    public static void startActivity(Context context, String navigatorFlag) {
        // This launcher adds no SINGLE_TOP flag and takes the navigator flag from the caller, for
        // example TOKEN or NAVIGATOR_ACTIVITY_DRUG.
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.putExtra("navigator_activity_booking", navigatorFlag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // getView must run first because initData attaches listeners to the views it caches.
        getView();
        initData();
        // initView runs after initData because it calls api.isWXAppInstalled(), and api is created
        // in initData.
        initView();
    }

    private void getView() {
        titleView = (TitleViewWithBack) findView(R.id.title_view);
        loginBtn = (RelativeLayout) findView(R.id.login_btn);
        fpTextView = (TextView) findView(R.id.login_forget_password);
        mLoginBtnTv = (TextView) findView(R.id.login_btn_tv);
        passwordLoginLayout = (LinearLayout) findView(R.id.password_login_layout);
        dynamicPasswordLoginLayout = (LinearLayout) findView(R.id.dynamic_password_login_layout);
        passwordLoginTv = (TextView) findView(R.id.password_login_tv);
        passwordLoginView = findView(R.id.password_login_view);
        passwordLogin = (RelativeLayout) findView(R.id.password_login);
        dynamicPasswordLoginTv = (TextView) findView(R.id.dynamic_password_login_tv);
        dynamicPasswordLoginView = findView(R.id.dynamic_password_login_view);
        dynamicPasswordLogin = (RelativeLayout) findView(R.id.dynamic_password_login);
        userInputWidget = (InputWidget) findView(R.id.user_inputWidget);
        passwordInputWidget = (InputWidget) findView(R.id.password_inputWidget);
        dynamicUserInputWidget = (InputWidget) findView(R.id.dynamic_user_inputWidget);
        dynamicPasswordInputWidget = (InputWidget) findView(R.id.dynamic_password_inputWidget);
        dynamicLoginBtnTv = (TextView) findView(R.id.dynamic_login_btn_tv);
        dynamicLoginBtn = (RelativeLayout) findView(R.id.dynamic_login_btn);
        dynamicLoginCheck = (ImageView) findView(R.id.code_btn);
        accountLoginCheck = (ImageView) findView(R.id.account_btn);
        qqBtn = (ImageView) findView(R.id.qq_btn);
        wechatBtn = (ImageView) findView(R.id.wechat_btn);
        aliplayBtn = (ImageView) findView(R.id.aliplay_btn);
        weiboBtn = (ImageView) findView(R.id.weibo_btn);
    }

    private void initView() {
        titleView.setTitleText(getString(R.string.login));
        titleView.setRightBtnText(getString(R.string.fast_registration));
        titleView.setRightBtnVisibility(View.VISIBLE);
        titleView.setLeftImageVisibility(View.VISIBLE);

        titleView.setTitleViewListener(new TitleViewListener() {
            @Override
            public boolean onLeftImgClick() {
                // With a url, the back arrow opens the main screen and leaves this screen open.
                // Without one, it finishes, and only a TOKEN flag also opens the main screen.
                if (!TextUtils.isEmpty(url)) {
                    RouterManager.startMainActivity(LoginActivity.this);
                } else {
                    finish();
                    if (TOKEN.equals(flag)) {
                        RouterManager.startMainActivity(LoginActivity.this);
                    }
                }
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
                // The right title button is the fast-registration entry.
                fastRegister();
                return true;
            }
        });
        // The WeChat button is hidden when the WeChat app is not installed, because the SendAuth
        // request is sent through that app.
        if (!api.isWXAppInstalled()) {
            wechatBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 快速注册
     */
    private void fastRegister() {
        StatisticalTools.eventCount(LoginActivity.this, "register");
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, RegisterActivity.class);
        // Request code 1000 is the one onActivityResult matches to handle the registration result.
        startActivityForResult(intent, 1000);
    }

    private void initData() {
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mTencent.setOpenId("YOUR_QQ_APP_ID");
        // Replaces the toast-only listener, so QQ results go to BaseUiListener, which reports back
        // through this activity as the AccountCallback.
        loginListener = new BaseUiListener(this, mTencent,
                LoginActivity.this);

        api = WXAPIFactory.createWXAPI(OauthApplication.getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        mIntent = getIntent();

        // Only the two launchers that set "needResult" cause these three extras to be read. Every
        // other launch leaves needResult false and checkUsername and url null.
        if (mIntent != null && mIntent.getExtras() != null && mIntent.getExtras().containsKey("needResult")) {
            needResult = mIntent.getExtras().getBoolean("needResult");
            checkUsername = mIntent.getExtras().getString("checkUsername");
            url = mIntent.getExtras().getString("url");
        }
        flag = mIntent.getStringExtra("navigator_activity_booking");
        if (mIntent != null) {
            onkeySource = mIntent.getStringExtra(ONEKEY_SOURCE_INTENT_KEY);
        }
        if (!TextUtils.isEmpty(checkUsername)) {
            userInputWidget.setContent(checkUsername);
        }

        userInputWidget.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Checks the phone format only when focus leaves a non-empty field. An empty field is left
        // for dynamicLoginCheck to report.
        dynamicUserInputWidget.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(dynamicUserInputWidget.getContent())
                            && !MatcherUtils.isMobile(dynamicUserInputWidget.getContent())) {
                        showToast(R.string.toast_right_phone);
                    }
                }
            }
        });

        // Every clickable control on the page dispatches to onClick, which branches on the view
        // id.
        loginBtn.setOnClickListener(LoginActivity.this);
        fpTextView.setOnClickListener(LoginActivity.this);
        passwordLogin.setOnClickListener(LoginActivity.this);
        dynamicPasswordLogin.setOnClickListener(LoginActivity.this);
        dynamicLoginBtn.setOnClickListener(LoginActivity.this);
        dynamicLoginCheck.setOnClickListener(LoginActivity.this);
        accountLoginCheck.setOnClickListener(LoginActivity.this);
        weiboBtn.setOnClickListener(LoginActivity.this);
        qqBtn.setOnClickListener(LoginActivity.this);
        wechatBtn.setOnClickListener(LoginActivity.this);
        aliplayBtn.setOnClickListener(LoginActivity.this);

        // The code form's widget calls onGetIdentifyingCode on this activity when its send-code
        // button is tapped.
        dynamicPasswordInputWidget.setInputWidgetActionHandler(this);
        // 创建微博实例
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mSsoHandler = new SsoHandler(this, mAuthInfo);

        setButtonClicked(userInputWidget.getEditText(), passwordInputWidget.getEditText(), null, mLoginBtnTv, loginBtn, null);
        setButtonClicked(dynamicUserInputWidget.getEditText(), dynamicPasswordInputWidget.getEditText(), null, dynamicLoginBtnTv, dynamicLoginBtn, dynamicPasswordInputWidget.getCodeBtn());

        // The empty checks keep both values stable once set, so they are generated once per
        // instance. The random part is the absolute value of a random int turned into a string.
        if (TextUtils.isEmpty((timeStampForPicVerify))) {
            timeStampForPicVerify = "" + System.currentTimeMillis();
        }
        if (TextUtils.isEmpty(randomStrForPicVerify)) {
            randomStrForPicVerify = "" + Math.abs(new Random().nextInt());
        }

        // The account form is shown first, so an ACCOUNT or unknown source stays on it. The CODE
        // branch below then switches to the phone form.
        switchLayout(true);

        // A missing source means CODE, so the plain launchers open on the SMS-code form. The
        // third-party branches call performClick, which runs onClick as if the user had tapped and
        // starts that SDK flow at once.
        if (onkeySource == null) {
            onkeySource = OneKeySource.CODE.name();//默认为验证码登陆
        }
        if (!TextUtils.isEmpty(onkeySource)) {
            if (OneKeySource.CODE.name().equals(onkeySource)) {
                //验证码登陆
                switchLayout(false);
            } else if (OneKeySource.QQ.name().equals(onkeySource)) {
                //qq登陆
                qqBtn.performClick();
            } else if (OneKeySource.WECHAT.name().equals(onkeySource)) {
                //微信登陆
                wechatBtn.performClick();
            } else if (OneKeySource.SINA.name().equals(onkeySource)) {
                //微博登陆
                weiboBtn.performClick();
            } else if (OneKeySource.ALIPAY.name().equals(onkeySource)) {
                //支付宝登陆
                aliplayBtn.performClick();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests for these three request types when the screen is destroyed,
        // then resets Constants.IS_MINE_STATE to "0".
        ServiceProvider.cancel(DatabaseRequestType.Login);
        ServiceProvider.cancel(DatabaseRequestType.Userthird);
        ServiceProvider.cancel(DatabaseRequestType.Check_msg);
        Constants.IS_MINE_STATE = "0";
    }

    /**
     * 设置登录的用户信息
     * @param model
     */
    public void setData(LoginModel model) {
        // Stores the model in UserInfoCenter with true as the second argument, then calls registHX
        // on the same center.
        UserInfoCenter.getInstance().setLoginModel(model, true);
        UserInfoCenter.getInstance().registHX();
    }

    /**
     * 使用账号登陆
     */
    public void login() {
        // The loading dialog stays up until LoginResponse hides it on failure, or CheckMsgResponse
        // hides it after the check. The request sends the current contents of both account
        // widgets.
        showLoading();
        if (loginResp == null) {
            loginResp = new LoginResponse();
        }
        ServiceProvider.login(userInputWidget.getContent(), passwordInputWidget.getContent(), loginResp, DatabaseRequestType.Login);
    }

    public void showLoading(){
        showDialog();
    }

    public void hideLoading(){
        // Both steps are null-checked because the dialog may not have been created yet.
        if(loadingDialog != null){
            loadingDialog.cancel();
        }
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            StatisticalTools.eventCount(LoginActivity.this, "b_login_mmdl_an");
            // 账号密码登陆
            loginCheck(true);

        } else if (id == R.id.dynamic_login_btn) {
            StatisticalTools.eventCount(LoginActivity.this, "b_login_dtmmdl_an");
            // 验证码登陆
            loginCheck(false);

        } else if (id == R.id.login_forget_password) {
            // 忘记密码界面
            Navigator.navigateToChangePasswordActivity(LoginActivity.this, "找回密码");// 跳转到修改密码

        } else if (id == R.id.password_login) {
            // 密码登陆界面
            switchLayout(true);

        } else if (id == R.id.dynamic_password_login) {
            // 验证码登陆界面
            switchLayout(false);

        } else if (id == R.id.code_btn) {
            // 切换验证码登陆方式
            switchLayout(false);

        } else if (id == R.id.account_btn) {
            switchLayout(true);

        } else if (id == R.id.weibo_btn) {
            StatisticalTools.eventCount(LoginActivity.this, "b_login_qtdlfs_wb");
            // 微博登陆
            mSsoHandler.authorize(new AuthListener(this, this));

        } else if (id == R.id.qq_btn) {
            StatisticalTools.eventCount(LoginActivity.this, "b_login_qtdlfs_qq");
            // qq登陆
            mTencent.login(LoginActivity.this, "all", loginListener);

        } else if (id == R.id.wechat_btn) {
            StatisticalTools.eventCount(LoginActivity.this, "b_login_qtdlfs_wx");
            // 微信登陆
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks WeChat for user-info authorization. The returned code
            // reaches this screen through wechat_code, which onResume exchanges.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);

        } else if (id == R.id.aliplay_btn) {
            // 支付宝登陆
            StatisticalTools.eventCount(LoginActivity.this, "b_login_qtdlfs_zfb");
            // The manager reports back through this activity as AccountCallback. Alipay success
            // passes type "alipay" with a String payload.
            AlipaytManager alipaytManager = new AlipaytManager(LoginActivity.this, this);
            alipaytManager.authV2();
        }
    }

    /**
     * 密码登陆或验证码登陆之间切换
     *
     * @param isAccount
     */
    private void switchLayout(boolean isAccount) {
        // The two branches mirror each other. The selected tab gets app_color and its underline,
        // its form becomes visible, and the switch icon points to the other mode.
        if (isAccount) {
            accountLoginCheck.setVisibility(View.GONE);
            dynamicLoginCheck.setVisibility(View.VISIBLE);
            passwordLoginTv.setTextColor(getResources().getColor(R.color.app_color));
            passwordLoginView.setVisibility(View.VISIBLE);
            dynamicPasswordLoginTv.setTextColor(getResources().getColor(R.color.public_textview_color03));
            dynamicPasswordLoginView.setVisibility(View.GONE);
            passwordLoginLayout.setVisibility(View.VISIBLE);
            dynamicPasswordLoginLayout.setVisibility(View.GONE);
        } else {
            dynamicLoginCheck.setVisibility(View.GONE);
            accountLoginCheck.setVisibility(View.VISIBLE);
            passwordLoginTv.setTextColor(getResources().getColor(R.color.public_textview_color03));
            passwordLoginView.setVisibility(View.GONE);
            dynamicPasswordLoginTv.setTextColor(getResources().getColor(R.color.app_color));
            dynamicPasswordLoginView.setVisibility(View.VISIBLE);
            passwordLoginLayout.setVisibility(View.GONE);
            dynamicPasswordLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume with a pending WeChat code starts the token exchange, whose result comes
        // back through success or fail. The manager is created once and kept.
        if (!TextUtils.isEmpty(wechat_code)) {
            if (wechatManager == null) {
                wechatManager = new WechatManager(LoginActivity.this);
            }
            if (!loadingDialog.isShowing())
                showLoading();
            wechatManager.getToken(wechat_code);
        }

    }

    @Override
    public void setStatistical() {
        statistical = "login";
    }

    @Override
    public void onBackPressed() {
        // After finishing, the main screen opens unless flag is the booking, card or finish value.
        // For example, flag NAVIGATOR_ACTIVITY_DRUG or null still opens the main screen.
        finish();
        if(!"navigator_activity_booking".equals(flag) && !NAVIGATOR_ACTIVITY_CARD.equals(flag) && !NAVIGATOR_ACTIVITY_FINISH.equals(flag)
                ){
            RouterManager.startMainActivity(LoginActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the Weibo SSO handler can complete an authorization it
        // started.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode,
                    resultCode, data);
        }
        // QQ results for request codes 11101 and 10102 are handed to Tencent.onActivityResultData.
        // The listener passed here has empty callbacks.
        if (requestCode == 11101 || requestCode == 10102) {

            Tencent.onActivityResultData(requestCode, resultCode, data,
                    new IUiListener() {
                        @Override
                        public void onComplete(Object response) {

                        }

                        @Override
                        public void onError(UiError uiError) {

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        // 1000 is the request code fastRegister uses. tag is set before the null check, so
        // CheckMsgResponse later takes the registration branch.
        if (1000 == requestCode && RESULT_OK == resultCode) {
            tag = "Register";
            if (data == null) return;

            // RegisterActivity returns the new account as a serialized LoginModel under
            // "loginModel", and it replaces the shared field.
            loginModel = (LoginModel) data.getSerializableExtra("loginModel");
            if (null != loginModel) {
                setData(loginModel);
                //弹出完善资料窗口
                String user_id = UserInfoCenter.getInstance().getUserId();
                // The flag key is per user, such as user id 42 giving "42_complete_info". The
                // first registration for that id opens profile completion with index -1 and sets
                // the flag so it is not shown again.
                boolean isShow = (boolean) SPUtils.get(user_id + "_complete_info", false);
                if (!isShow) {
                    SPUtils.put(user_id + "_complete_info", true);
                    CompleteInfoActivity.startActivity(this, "register", -1);
                }
                finish();
                // 单点登陆
                ApiParams checkMsg = new ApiParams();
                checkMsg.with("uid", loginModel.getUserid())
                        .with("username", loginModel.getUsername())
                        .with("token", loginModel.getToken());

                StatisticalTools.userInfo(loginModel.getUserid(), this);

                ServiceProvider.checkMsg(checkMsg, checkMsgResp, DatabaseRequestType.Check_msg);

            }
        }

        if (10086 == requestCode && RESULT_OK == resultCode) {

            // A 10086 result carries the login JSON as a String under "loginstr". It is parsed
            // into a LoginEntity and goes through the same SetDataMode path as password login.
            String loginstr = data.getStringExtra("loginstr");
            LoginEntity entity = new Gson().fromJson(loginstr, LoginEntity.class);
            LoginEntity.DataEntity loginEntity = entity.getData();
            SetDataMode(loginEntity);
        }
    }

    private void SetDataMode(LoginEntity.DataEntity loginEntity) {

        // Copies the server entity into the shared loginModel before the check parameters below
        // read from it. The password, SMS-code and 10086 paths all use this method, and the
        // loading dialog stays up until CheckMsgResponse.
        loginModel.SetDataMode(loginEntity);
        // 单点登陆
        ApiParams checkMsg = new ApiParams();
        checkMsg.with("uid", loginModel.getUserid())
                .with("username", loginModel.getUsername())
                .with("token", loginModel.getToken());
        StatisticalTools.userInfo(loginModel.getUserid(), this);
        ServiceProvider.checkMsg(checkMsg, checkMsgResp, DatabaseRequestType.Check_msg);
    }

    /**
     * 判断该用户是否显示完善资料
     */
    private void judgeCompleteInfo() {
         // Runs only for non-registration logins. The per-user flag is set before asking
         // UserInfoCenter for an index, so if the index is -1 nothing opens, yet the flag is still
         // stored and the question is never asked again for that user.
         String user_id = UserInfoCenter.getInstance().getUserId();
        //显示完善资料窗口
        boolean isShow = (boolean) SPUtils.get(user_id + "_complete_info", false);
        if (!isShow) {
            SPUtils.put(user_id + "_complete_info", true);
            int index = UserInfoCenter.getInstance().judgeCompleteInfo();
            if (index != -1) {
                CompleteInfoActivity.startActivity(this, "login", index);
            }
        }
    }

    /**
     * 检验登陆是否合法
     * @param isAccountLogin true 账号登陆   false 验证码登陆
     */
    public void loginCheck(boolean isAccountLogin) {
        // Account login goes straight to the request. Code login is first checked for a phone
        // number, using flag 1.
        if (isAccountLogin) {
            // 账号登陆
            login();
        } else {
            // 动态密码登陆
            dynamicLoginCheck(dynamicUserInputWidget.getContent(), 1);
        }
    }

    /**
     * 获取验证码
     */
    @Override
    public void onGetIdentifyingCode() {
        // Flag 0 means request a code rather than log in.
        dynamicLoginCheck(dynamicUserInputWidget.getContent(), 0);
    }

    /**
     * @param phone 手机号
     * @param flag  0 获取动态密码 ， 1 动态密码登陆
     */
    public void dynamicLoginCheck(String phone, int flag) {
        // Inside this method the int parameter flag shadows the navigator field of the same name.
        // The checks run in order: empty phone, then phone format, then the action for the flag
        // value.
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.toast_input_phone);
        } else if (!MatcherUtils.isMobile(phone)) {
            showToast(R.string.toast_right_phone);
        } else if (flag == 0) {
            //获取验证码 进行 图片输入操作
            PicVerifyDialogManager.getIns().showPicVerifyDialog(this, timeStampForPicVerify, randomStrForPicVerify, new PicVerifyDialogManager.PicVeriftListener() {
                @Override
                public void onNegative() {
                }

                @Override
                public void onPositive(String input) {
                    mPicVerifyText = input;
                    //发送获取验证码 请求
                    if (NetUtils.isConnected(LoginActivity.this)) {
                        if (TextUtils.isEmpty((mPicVerifyText))) {
                            PicVerifyDialogManager.getIns().setResultTv("请输入图形验证码");
                        } else {
                            //进行手机验证码获取，走验证码流程
                            getDynamicPassword(phone);
                            // 60000 ms in steps of 1000 ms gives 60 one-second updates on the code
                            // button text. It starts as soon as the request is sent, not when the
                            // response arrives.
                            if (count == null) {
                                count = new CountDownTimeUtil(60000L, 1000L, dynamicPasswordInputWidget.getButtonText(), "dynamic_login");
                            }
                            count.start();
                        }
                    } else {
                        showToast(R.string.no_network);
                    }
                }
            });
        } else if (flag == 1) {
            // 动态密码登陆
            dynamicLogin(phone, dynamicPasswordInputWidget.getContent());

        }
    }

    /**
     * 动态密码登陆
     *
     * @param phone     手机号
     * @param vericode  验证码
     */
    private void dynamicLogin(String phone, String vericode) {
        // The response object is created once and reused. This request passes the literal tag
        // "USER_CODE_LOGIN" instead of a DatabaseRequestType value.
        if (dynamicPasswordloginResponse==null){
            dynamicPasswordloginResponse=new DynamicPasswordloginResponse();
        }
        showLoading();
        ServiceProvider.userCodeLogin(phone, vericode,dynamicPasswordloginResponse,"USER_CODE_LOGIN");
    }

    /**
     * 获取动态密码
     *
     * @param phone
     */
    private void getDynamicPassword(String phone) {
        if(getDynamicPasswordResponse==null){
            getDynamicPasswordResponse=new GetDynamicPasswordResponse();
        }
        // Sends the phone, the timestamp, an MD5 that PicVerifyManager computes from the
        // timestamp, the random string and the typed image text, and the random string itself.
        // "dynamic_password" is passed as the final argument.
        ServiceProvider.getCode(phone,timeStampForPicVerify,PicVerifyManager.getIns().getMD5(timeStampForPicVerify, randomStrForPicVerify, mPicVerifyText),randomStrForPicVerify,getDynamicPasswordResponse, DatabaseRequestType.Code,"dynamic_password");
    }

    /**
     * 授权成功
     *
     * @param type 授权方式
     * @param info 授权的请求信息
     */
    @Override
    public void success(String type, Object info) {
        // The loading dialog is shown only if it is not already up, because the WeChat path in
        // onResume may have shown it. Alipay passes a String and uses alipayAuth with a null
        // request type, while every other type must pass ApiParams.
        if(loginThirdResp==null){
            loginThirdResp=new LoginThirdResponse();
        }
        if(!loadingDialog.isShowing())
            showLoading();
        if ("alipay".equals(type)){
            ServiceProvider.alipayAuth((String)info,loginThirdResp,null);
        }else {
            if (type.equals("wechat")){
                // Clearing the code stops onResume from exchanging the same WeChat code again.
                wechat_code="";
            }
            ServiceProvider.loginThird((ApiParams) info,loginThirdResp, DatabaseRequestType.Userthird);
        }
    }

    /**
     * 授权失败
     */
    @Override
    public void fail(String type) {
        // WeChat failures also clear the pending code and show a data-request message. Other
        // providers get a retry-authorization message.
        if(loadingDialog.isShowing())
            hideLoading();
        if(type.equals("wechat")){
            wechat_code="";
            showToast("请求数据失败");
        }else {
            showToast("授权失败，请重新尝试");
        }
    }
    /**
     * On success, the entity goes to SetDataMode. Error 31026 offers registration, 50000 shows a
     * code-login specific message, and any other error shows a default message. A null response is
     * ignored, and the loading dialog stays up.
     */
    private class DynamicPasswordloginResponse implements DataResponseCallback {

        @Override
        public void onResponse(BaseData baseData) {
            if(baseData!=null){
                if(DataRequestTool.noError(LoginActivity.this,baseData,false)){
                    LoginEntity entity = (LoginEntity) baseData.getData();
                    LoginEntity.DataEntity loginEntity = entity.getData();
                    SetDataMode(loginEntity);
                }else{
                    hideLoading();
                    int errorCode = baseData.getCode();
                    if(errorCode == 31026){
                        showUnregisteredDialog();
                    }else if(errorCode == 50000){
                        showToast(R.string.request_fail_dynamic_password_login);
                    }else{
                        showToast(R.string.request_fail_default);
                    }
                }
            }
        }
    }

    /**
     * On success, the entity follows the same path as code login. Error 10143 offers registration,
     * 10093 reports a wrong username or password, and other errors show the server message.
     */
    private class LoginResponse implements DataResponseCallback{

        @Override
        public void onResponse(BaseData baseData) {
            if(baseData!=null){
                if(DataRequestTool.noError(LoginActivity.this,baseData,false)){
                    LoginEntity entity = (LoginEntity) baseData.getData();
                    LoginEntity.DataEntity loginEntity = entity.getData();
                    SetDataMode(loginEntity);

                }else{
                    hideLoading();
                    int errorCode = baseData.getCode();
                    if(errorCode == 10143){
                        showUnregisteredDialog();
                    }else if(errorCode == 10093){
                        showToast("用户名与密码错误，请重新输入");
                    }else{
                        showToast(baseData.getMsg());
                    }
                }
            }
        }
    }

    /**
     * This is the final step of every login path. On success it stores the model, saves the check
     * payload, routes by flag, optionally sets the result, and finishes.
     */
    private class CheckMsgResponse implements DataResponseCallback{

        @Override
        public void onResponse(BaseData baseData) {
            try{
                if(baseData!=null){
                    if(DataRequestTool.noError(LoginActivity.this,baseData,false)){
                        setData(loginModel);
                        // The payload is itself a BaseData, and its inner data is saved as a
                        // String through setCheckMsg.
                        BaseData data = (BaseData) baseData.getData();
                        if(data != null){
                            UserInfoCenter.getInstance().setCheckMsg(data.getData().toString());
                        }
                        hideLoading();
                        // For example, the booking flag with an empty url opens nothing and the
                        // screen just finishes, while NAVIGATOR_ACTIVITY_DRUG opens the drug admin
                        // screen first.
                        if ("navigator_activity_booking".equals(flag)) {
                            // 跳转到 登录网页 之前的网页
                            if(!TextUtils.isEmpty(url)){
                                Navigator.navigateToWebActivity(LoginActivity.this,url);
                            }
                        } else if (NAVIGATOR_ACTIVITY_DRUG.equals(flag)) {
                            RouterManager.startDrugAdmin(LoginActivity.this);

                        }else if(TOKEN.equals(flag)){
                            RouterManager.startMainActivity(LoginActivity.this);
                        } else if (NAVIGATOR_ACTIVITY_CARD.equals(flag)) {
                            RouterManager.startFamilyDocCard(LoginActivity.this);
                        } else if (NAVIGATOR_ACTIVITY_FINISH.equals(flag)) {
                            HSEventBus.notifyRefreshWebView();
                        } else {
                            // 跳转到 首页
                            RouterManager.startMainActivity(LoginActivity.this);
                        }
                        if (needResult) {
                            setResult(RESULT_OK, new Intent());
                        }

                        // tag is "Register" only when the user arrived back from RegisterActivity.
                        // Then the user goes to the saved url; profile completion was already
                        // opened in onActivityResult. Any other login checks phone binding first.
                        if ("Register".equals(tag)) {
                            if (!TextUtils.isEmpty(url)) {
                                Navigator.navigateToWebActivity(LoginActivity.this, url);
                            }
                        } else {
                            if(UserInfoCenter.getInstance().judgeBindingPhone()){
                                // 未绑定手机号  跳转到绑定手机号界面
                                BindingPhoneActivity.startActivity(LoginActivity.this, "binding");
                            }else {
                                judgeCompleteInfo();
                            }
                        }
                        finish();

                    }else{
                        hideLoading();
                        // Intermediate responses show no message. A "network error" message is
                        // turned into a hint to check the network settings.
                        if(!baseData.isIntermediate()){
                            if("network error".equals(baseData.getMsg())){
                                showToast("登录失败，请您检查网络设置，再次登录");
                            }else {
                                showToast(baseData.getMsg());
                            }

                        }
                    }
                }
            }catch (Exception e){
                // Any exception thrown while handling the response is printed, and the screen is
                // left as it is.
                e.printStackTrace();
            }
        }
    }

    /**
     * 提示未注册的用户进行注册
     */
    private void showUnregisteredDialog() {
        // The dialog offers registration now or later. The true argument is passed through to
        // DialogManager as given.
        DialogManager.showSelectDialog(LoginActivity.this, R.string.unregistered_title,
                R.string.unregistered_hint, "立即注册", "稍后再说",true,
                new DialogManager.DialogListener() {
                    @Override
                    public void onPositive() {
                        fastRegister();
                    }

                    @Override
                    public void onNegative() {
                        // Declining registration sends NORMAL to the main screen and closes login.
                        RouterManager.sendBroadcastToMain(LoginActivity.this, LoginReceiver.NORMAL);
                        finish();
                    }
                });
    }

    class LoginThirdResponse implements DataResponseCallback{

        @Override
        public void onResponse(BaseData baseData) {
                if(baseData!=null){
                    if(DataRequestTool.noError(LoginActivity.this,baseData,false)){
                        // Only code 10000 continues. Its data is a JSON String parsed into
                        // UserThird and copied into loginModel before the single-sign-on check
                        // reads it.
                        if(baseData.getCode() == 10000){
                            String data = (String) baseData.getData();
                            UserThird userThird = new Gson().fromJson(data,UserThird.class);
                            UserThird.DataEntity third = userThird.getData();
                            loginModel.SetDataMode(third);

                            // 单点登陆
                            ApiParams checkMsg = new ApiParams();
                            checkMsg.with("uid", loginModel.getUserid())
                                    .with("username", loginModel.getUsername())
                                    .with("token", loginModel.getToken());
                            StatisticalTools.userInfo(loginModel.getUserid(), LoginActivity.this);
                            ServiceProvider.checkMsg(checkMsg, checkMsgResp, DatabaseRequestType.Check_msg);
                        }
                    }else{
                        hideLoading();
                        if("network error".equals(baseData.getMsg())){
                            showToast("登录失败，请您检查网络设置，再次登录");
                        }else{
                            showToast(baseData.getMsg());
                        }
                    }
                }
        }
    }
    /**
     * On success, the image dialog is closed and a confirmation appears. On failure, the countdown
     * is stopped and the button is reset to resend.
     */
    public class GetDynamicPasswordResponse implements DataResponseCallback{
        @Override
        public void onResponse(BaseData baseData) {
            if(baseData!=null){
                if(DataRequestTool.noError(LoginActivity.this,baseData,false)){
                    PicVerifyDialogManager.getIns().clearDialog();
                    showToast("获取动态密码成功");
                }else{
                    if (count != null) {
                        count.cancel();
                        count.reSend();
                    }
                    int errorCode = baseData.getCode();
                    // 31004 opens a too-many-requests dialog. 32005 and 30000 write their messages
                    // into the still-open image dialog, and so does any other code, with a general
                    // failure text.
                    if(errorCode==31004){
                        DialogManager.showSingleDialog(LoginActivity.this,R.string.dynamic_password_too_much_title,
                                R.string.dynamic_password_hint, "好的", true, new DialogManager.DialogPositiveListener() {
                                    @Override
                                    public void onPositive() {

                                    }
                                });
                    } else if (errorCode == 32005) {
                        PicVerifyDialogManager.getIns().setResultTv("图形验证码输入错误");
                    } else if (errorCode == 30000) {
                        PicVerifyDialogManager.getIns().setResultTv("该IP当天发送超过最大数量");
                    } else {
                        PicVerifyDialogManager.getIns().setResultTv("获取动态密码失败");
                    }
                }
            }
        }
    }
}

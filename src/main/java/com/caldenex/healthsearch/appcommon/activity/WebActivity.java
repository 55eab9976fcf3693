/*
 * Shows one in-app web page in a WebView, with a title bar, refresh controls, a load-failure panel
 * and a simulated progress bar. onCreate binds the views and reads the launch URL and title from
 * the intent. It then configures the settings and the script bridge, writes login cookies and
 * installs the page client, and finally installs the chrome client, which also starts the first
 * load. Page callbacks show or hide the failure panel through the shared netConnected flag, and
 * progress callbacks drive animations guarded by progressAnimating and progressFinished. File
 * picking keeps one pending callback of each kind and completes it in onActivityResult. The bridge
 * lets page scripts read the login state and open other app screens.
 */
package com.caldenex.healthsearch.appcommon.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.runtime.permission.helper.PermissionManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.caldenex.utils.ActivityTracker;
import com.caldenex.utils.AlertUtils;
import com.caldenex.utils.LogUtils;
import com.caldenex.utils.UrlUtils;
import com.caldenex.healthsearch.MainActivity;
import com.caldenex.healthsearch.R;
import com.caldenex.oauth.activities.BaseActivity;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.service.constant.RequestURL;
import com.caldenex.oauth.utils.AppUtils;
import com.caldenex.oauth.utils.DateUtils;
import com.caldenex.oauth.utils.Navigator;
import com.caldenex.oauth.utils.NetUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.title_back)
    ImageButton backBtn;
    @Bind(R.id.tv_title_close)
    TextView tv_title_close;

    /**
     * 用户代理字符串, 原来的+XYWYHS/ANDROID/版本号
     */
    public static final String USER_AGENT_SUFFIX = "/XYWYHS/ANDROID/";


    @Bind(R.id.fragment_webview)
    WebView fragmentWebview;
    /**
     * 前一页面传递来的 url即网址
     */
    private String activityUrl;
    /**
     * 前一页面传递来的 title 网页上方标题
     */
    private String activityTitle;
    /**
     * 药品配送的标识jtys或dhys
     */
    public static final String JTYS_TYPE = "jtys";
    public static final String DHYS_TYPE = "dhys";
    /**
     * 定为: 药品配送fragment
     */
    public static final String DRUG_FRAGMENT_TAG = "DrugFragment";
    /**
     * 上一级页面传递过来的: url, title
     */
    public static final String EXTRA_ACTIVITY_URL = "activity_url";
    public static final String EXTRA_ACTIVITY_TITLE = "activity_title";
    /**
     * 刷新的button
     */
    @Bind(R.id.refresh_btn)
    ImageButton refreshBtn;
    /**
     * 载入过程中显示progress的button
     */
    @Bind(R.id.refresh_progress)
    RelativeLayout refreshProgress;
    /**
     * 定义中间标题textview
     */
    @Bind(R.id.title_name)
    TextView mTitleName;
    @Bind(R.id.refresh)
    LinearLayout refreshLayout;

    /**
     * 加载失败页面
     */
    @Bind(R.id.load_failed_view)
    LinearLayout loadFailedView;
    @Bind(R.id.reload)
    Button reload;
    /**
     * 微信支付接口
     */
    private IWXAPI wxApi;
    private PayReq payReq;

    /**
     * 拍照文件
     */
    private String cameraFilePath = null;


    /**
     * 页面进度progress
     */
    @Bind(R.id.web_pbar)
    ProgressBar webPbar;
    /**
     * onPageStarted sets this from a connectivity check and onPageFinished reads it. A finished
     * page hides the failure panel and shows the web view only when this is true.
     */
    private boolean netConnected = false;
    /**
     * progress是否加载完成
     */
    private boolean progressFinished;
    /**
     * This is true from the start of the simulated progress animation until resetHandler clears it
     * 1500 ms after a page reaches 100. While it is true, further progress events do not restart
     * the animation.
     */
    private boolean progressAnimating;
    // 延时重置进度动画标记
    private Handler resetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressAnimating = false;
                    break;
            }
        }
    };

    /**
     * This is the request code for the login screen opened from the bridge. onActivityResult
     * reloads the page for this code whatever result code comes back.
     */
    private static final int REQUEST_LOGIN_REFRESH = 10000;

    private static final int REQUEST_CODE_LOCATION_PERMISSION = 10001;

    private static final int REQUEST_CODE_EXTRA = 10002;


    /**
     * 开启一个web
     *
     * @param activity the activity start webaAtivity
     * @param url      web url
     */
    public static void startWithUrl(Context activity, String url) {
        LogUtils.d("WebActivity", url);
        Intent intent = new Intent();
        // SINGLE_TOP together with CLEAR_TOP reuses an existing instance of this screen and closes
        // the activities above it. In that case the URL arrives through onNewIntent instead of
        // onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, WebActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_URL, url);
        activity.startActivity(intent);
    }

    public static void startWithUrlAndTitle(Context activity, String url, String title) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, WebActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_URL, url);
        intent.putExtra(EXTRA_ACTIVITY_TITLE, title);
        activity.startActivity(intent);
    }

    /**
     * The caller gets back whatever this activity sets as its result. loginresult in the bridge
     * returns RESULT_OK with the page's string stored under "loginstr".
     */
    public static void startForResult(Activity activity, String url, int requestCode) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, WebActivity.class);
        intent.putExtra(EXTRA_ACTIVITY_URL, url);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 初始化传过来url
     */
    private void initIntentData() {
        // Removes three script interfaces that some platform WebView versions register on their
        // own, so pages cannot call them. This runs before any page is loaded.
        fragmentWebview.removeJavascriptInterface("accessibility");
        fragmentWebview.removeJavascriptInterface("accessibilityTraversal");
        fragmentWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        // The URL extra is required, because setupWebChromeClient calls startsWith on it. The
        // title extra may be absent.
        activityUrl = getIntent().getStringExtra(EXTRA_ACTIVITY_URL);
        activityTitle = getIntent().getStringExtra(EXTRA_ACTIVITY_TITLE);

        LoginModel loginModel = UserInfoCenter.getInstance().getLoginModel();
        String checkMsg = UserInfoCenter.getInstance().getCheckMsg();
        if (loginModel != null && TextUtils.isEmpty(checkMsg)) {
        }
        // A null or empty title leaves the title text that the layout already shows.
        if (!TextUtils.isEmpty(activityTitle)) {
            mTitleName.setText(activityTitle);
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        refreshLayout.setVisibility(View.VISIBLE);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        reload.setText("点击刷新");
        //加载失败页面刷新
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });
        //页面进度progress渐变色
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states);
        webPbar.setProgressDrawable(drawable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar back button records the exit and closes the screen without walking
            // back through the web history, unlike the hardware back key.
            case R.id.title_back:
                ActivityTracker.trackActivityExit(this);
                finish();
                break;
            case R.id.refresh_btn://刷新按钮
                reloadPage();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is always consumed. It goes back one page when the WebView has history and
        // closes the activity otherwise.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * Always returns true, whichever branch it takes.
     */
    private boolean goBackOrFinish() {
        if (fragmentWebview.canGoBack()) {
            fragmentWebview.goBack();
        } else {
            finish();
        }
        return true;
    }

    private void setupWebView() {
        fragmentWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书错误时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns true, meaning the WebView does not load the URL itself, in two cases.
                // Mail, map and phone links are handed to the system as a VIEW intent. Any other
                // URL that UrlUtils.isAllowed rejects is simply not loaded. Allowed URLs take the
                // base class result, false, so the WebView loads them normally.
                boolean result = true;
                if (!url.startsWith("mailto:") && !url.startsWith("geo:") && !url.startsWith("tel:")) {
                    if (UrlUtils.isAllowed(url)) {
                        LogUtils.d("WebActivity-shouldOverrideUrlLoading", url);
                        result = super.shouldOverrideUrlLoading(view, url);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When the page started offline, netConnected is false, so the failure panel that
                // onPageStarted showed stays visible.
                if (netConnected) {
                    fragmentWebview.setVisibility(View.VISIBLE);
                    loadFailedView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view,
                                      String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //判断网络是否连接，没连接，显示加载失败页面
                if (!NetUtils.isConnected(WebActivity.this)) {
                    loadFailedView.setVisibility(View.VISIBLE);
                    netConnected = false;
                } else {
                    webPbar.setVisibility(View.VISIBLE);
                    // Alpha is reset to 1 because finishProgressAnimation fades the bar to 0 at
                    // the end of the previous page.
                    webPbar.setAlpha(1);
                    netConnected = true;
                }
                //出现前进或后退按钮，刷新按钮隐藏
                if (!"about:blank".equals(url)) {
                    refreshBtn.setVisibility(View.GONE);
                }
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // onDestroy sets fragmentWebview to null, so an error callback that arrives after
                // teardown returns here without touching any views.
                if (fragmentWebview == null) return;
                fragmentWebview.setVisibility(View.INVISIBLE);
                refreshBtn.setVisibility(View.VISIBLE);
                // 加载网页失败时,提示用户,并添加重新加载的刷新按钮
                AlertUtils.showToast(WebActivity.this, R.string.no_network);
                showLoadFailedView();
            }

        });
        // Adds the suffix and the app version to the platform's default agent. For example, with
        // version name 2.0 the agent ends with "/XYWYHS/ANDROID/2.0". This runs before the first
        // load, so every request carries it.
        String userAgent = fragmentWebview.getSettings().getUserAgentString();
        fragmentWebview.getSettings().setUserAgentString(userAgent
                + USER_AGENT_SUFFIX
                + AppUtils.getVersionName(this));
    }

    /**
     * Chooses the icon and text from the connectivity at this moment. When the device is
     * connected, the failure is reported as a load failure; otherwise it is reported as no
     * network.
     */
    private void showLoadFailedView() {
        TextView textView = (TextView) loadFailedView.findViewById(R.id.load_failed_text);
        ImageView imageView = (ImageView) loadFailedView.findViewById(R.id.load_failed_imageview);
        if (NetUtils.isConnected(this)) {
            imageView.setBackgroundResource(R.drawable.load_failed_icon1);
            textView.setText(R.string.load_failed);
        } else {
            imageView.setBackgroundResource(R.drawable.load_failed_nonet_icon);
            textView.setText(R.string.no_network);
        }
        loadFailedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setupWebChromeClient() {
        fragmentWebview.setWebChromeClient(new WebChromeClient() {
            // 旧版本WebView调用的文件选择方法
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                chooseFile(uploadMsg);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                chooseFile(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                chooseFile(uploadMsg);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A multi-file callback that is still waiting gets null before it is replaced, so
                // every callback the WebView hands over is answered. The camera permission is then
                // requested, and the chooser is opened from the permission task. Returning true
                // tells the WebView that this code will answer the callback.
                if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(null);
                }
                filePathsCallback = filePathCallback;
                PermissionManager.getInstance().requestPermission(WebActivity.this, Manifest.permission.CAMERA, REQUEST_LOGIN_REFRESH, new PermissionManager.PermissionTask() {
                    @Override
                    public void runTask() {
                        Intent intent = createCameraIntent();
                        startFileChooser(intent);
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The first event at 100 since the last reset shows the refresh button, sets
                // progressFinished, schedules the lock release after 1500 ms and starts the
                // fade-out. Any other event starts the 0 to 80 animation only if none is running,
                // and the real percentage is never shown. For events 10, 40, 100, 100: 10 starts
                // the animation, 40 is skipped, the first 100 finishes, and the second 100 is
                // skipped because the lock is still set.
                if (newProgress >= 100 && refreshBtn != null && !progressFinished) {
                    refreshBtn.setVisibility(View.VISIBLE);
                    progressFinished = true;
                    resetHandler.sendEmptyMessageDelayed(0, 1500);
                    // setProgress is clamped to the bar's maximum, so the value read back here is
                    // what the fade starts from.
                    webPbar.setProgress(newProgress);
                    finishProgressAnimation(webPbar.getProgress());
                } else {
                    if (!progressAnimating)
                        startProgressAnimation();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only to origins that UrlUtils.isAllowed accepts. The false
                // argument means the decision is not remembered, so the next request from the page
                // asks again.
                callback.invoke(origin, UrlUtils.isAllowed(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


        });
        // 药品商城列表页不在此加载
        if (!activityUrl.startsWith("http://3g.yao.site.example/store/list.htm?") &&
                !activityUrl.startsWith("http://3gtest.yao.site.example/store/list.htm?") &&
                UrlUtils.isAllowed(activityUrl)) {
            fragmentWebview.loadUrl(activityUrl);
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})

    private void configureWebSettings() {
        // Caching is turned off with LOAD_NO_CACHE and the app cache disabled, so every load goes
        // to the network. The wide viewport and overview mode fit the page to the screen width.
        WebSettings settings = fragmentWebview.getSettings();
        //允许访问文件
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(false);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        // 支持多窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不显示缩放按钮
        settings.setBuiltInZoomControls(false);
        // 文件下载事件监听
        fragmentWebview.setDownloadListener(new FileDownloadListener(this));
        // 启用插件
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationDatabasePath(getFilesDir().getPath());
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);

        // 注册一个自定义的JS命名空间
        fragmentWebview.addJavascriptInterface(new JsBridge(), "xywyhs");

    }

    /**
     * Return values go back to the calling script synchronously. Methods that call finish close
     * this screen, so the page that called them goes away.
     */
    final class JsBridge {

        /**
         * 是否已经登录
         */
        @JavascriptInterface
        public boolean gotoXYWYGetLoginStatus() {
            LoginModel loginModel = UserInfoCenter.getInstance().getLoginModel();
            // Reports logged in whenever a login model exists. Unlike syncCookies, it does not
            // look at the check message.
            return loginModel != null;
        }

        /**
         * 登录接口，没有返回值
         */
        @JavascriptInterface
        public void gotoXYWYLogin() {
            Navigator.navigateToLoginActivity(WebActivity.this, "navigator_activity_booking");
        }

        /**
         * 登陆接口 startActivityForResult() 返回后调用
         */
        @JavascriptInterface
        public void gotoXYWYLoginWithResult() {
            // The result comes back to onActivityResult under REQUEST_LOGIN_REFRESH, which reloads
            // the page with freshly synced cookies.
            Navigator.navigateToLoginActivityWithRefresh(WebActivity.this, REQUEST_LOGIN_REFRESH);
        }

        /**
         * 重载login接口，支持自动登录的返回, loginname
         */
        @JavascriptInterface
        public void gotoXYWYLoginWithUsernameAndUrl(String loginname, String url) {
            LoginActivity.startActivityWithUsernameAndUrl(WebActivity.this, loginname, url);
            // Closes this screen after starting the login screen, so leaving the login screen does
            // not return here.
            finish();
        }

        /**
         * 问答接口 "gotoXYWYAsk"
         *
         * @param departid 科室标识
         */
        @JavascriptInterface
        public void gotoXYWYAsk(String departid) {
            // departid must not be null, because trim is called on it.
            Navigator.navigateToQuestionActivity(WebActivity.this, departid.trim());
        }

        /**
         * 问答接口，不带科室id
         */
        @JavascriptInterface
        public void gotoXYWYAsk() {
            // Passes "-1" when no department is given.
            Navigator.navigateToQuestionActivity(WebActivity.this, "-1");
        }

        /***
         * 点击预约
         */
        @JavascriptInterface
        public void gotoXYWYAppointment(String doctorId) {
            Navigator.navigateToBookingRegisterActivity(WebActivity.this, doctorId);
        }

        @JavascriptInterface
        public void gotoXYWYShareView(String shareInfo) {
        }

        /**
         * 首页面
         */
        @JavascriptInterface
        public void gotoXYWYHome() {
            MainActivity.startWithTab(WebActivity.this, 0);
        }

        @JavascriptInterface
        public void gotoXYWYUserCenter(String type) {
            // appointmentList and askList only close this screen. dhysList opens another web
            // screen, with the user id formatted into the URL. Any other value does nothing.
            if ("appointmentList".equals(type)) {
                finish();
            } else if ("askList".equals(type)) {
                finish();
            } else if ("dhysList".equals(type)) {
                Navigator.navigateToWebActivity(WebActivity.this,
                        String.format(
                                RequestURL.URL_dhyslb,
                                UserInfoCenter.getInstance().getUserId()
                        )
                );
            }
        }

        @JavascriptInterface
        public String getXYWYAPPViersionName() {
            return "1.1.0";
        }


        @JavascriptInterface
        public String getXYWYUsesrId() {
            return UserInfoCenter.getInstance().getUserId();
        }

        @JavascriptInterface
        public void wechatPlay(String appId, String playInfo) {
        }

        @JavascriptInterface
        public void loginresult(String loginstr) {
            // Returns the page's string to a caller that used startForResult, then closes.
            Intent intent = new Intent();
            intent.putExtra("loginstr", loginstr);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        /**
         * 加载新的url，去除上一个页面的出错history
         */
        @JavascriptInterface
        public void loadUrlAndClearHistory(final String url) {
            // A null URL or one that is not allowed is ignored, so nothing is loaded and the
            // history is kept.
            if (url == null || !UrlUtils.isAllowed(url)) {
                return;
            }
            // Bridge calls come on the bridge's thread; the web view is used on its own.
            fragmentWebview.post(new Runnable() {
                @Override
                public void run() {
                    fragmentWebview.loadUrl(url);
                }
            });
            // The history is cleared 1000 ms after the load is posted, once the new page has
            // begun, so back can no longer return to the pages before it.
            fragmentWebview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentWebview.clearHistory();
                }
            }, 1000);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be bound before initIntentData uses the web view and
        // title. Cookies must be written before setupWebChromeClient starts the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        initIntentData();
        initViews();
        configureWebSettings();
        syncCookies(this, ".site.example");
        setupWebView();
        setupWebChromeClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-writes the cookies for the current page, so that login changes made on other screens
        // reach later requests. This is skipped while no page has been loaded yet.
        if (!TextUtils.isEmpty(fragmentWebview.getUrl())) {
            syncCookies(this, fragmentWebview.getUrl());
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (fragmentWebview != null) {
            // The page client is removed before destroy so no more callbacks reach this activity.
            // The field is then nulled, which onReceivedError checks.
            fragmentWebview.setWebViewClient(null);
            fragmentWebview.destroy();
            fragmentWebview = null;
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void setStatistical() {

    }

    /**
     * Always writes the marker cookie. The account cookies are written only when a login model
     * exists and the check message is not empty. Each value is URL-encoded and its expiry comes
     * from DateUtils. Any exception is printed and swallowed, so a cookie failure never stops a
     * page from loading. createInstance must come before getInstance and sync.
     */
    public static void syncCookies(Context context, String url) {
        try {
            //同步cookie
            String checkMsg = UserInfoCenter.getInstance().getCheckMsg();
            LoginModel loginModel = UserInfoCenter.getInstance().getLoginModel();
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, "domain=.site.example");// cookie的作用域,如果不指定domain，默认是当前站点，即subdomain1.example.com
            cookieManager.setCookie(url, "path=/");// 路径
            cookieManager.setCookie(url, "newdcentert=1; domain=.site.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
            if (loginModel != null && (!TextUtils.isEmpty(checkMsg))) {
                cookieManager.setCookie(url, "check_msg=" + encodeCookieValue(checkMsg) + "; domain=.site.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_user=" + encodeCookieValue(loginModel.getUserid()) + "; domain=.site.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_user_3g=" + encodeCookieValue(loginModel.getUserid()) + "; domain=.site.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_usern=" + encodeCookieValue(loginModel.getNickname()) + "; domain=.site.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_username=" + encodeCookieValue(loginModel.getUsername()) + "; domain=.site.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_userphone=" + encodeCookieValue(loginModel.getUserphone()) + "; domain=.site.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_userpoints=" + encodeCookieValue(loginModel.getPoints()) + "; domain=.site.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_usertype=" + encodeCookieValue(loginModel.getType()) + "; domain=.site.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "qz_login_time=" + encodeCookieValue(loginModel.getQz_login_time()) + "; domain=.site.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for null and otherwise URL-encodes toString in UTF-8, which keeps separators out
     * of the cookie string. For example, "a b;c" becomes "a+b%3Bc".
     */
    public static String encodeCookieValue(Object value) {
        String result = "";
        try {
            result = value != null ? URLEncoder.encode(value.toString(), "UTF-8") : "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void clearCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie in the app's WebView store, not only those for this site's domain.
        cookieManager.removeAllCookie();
    }

    /**
     * 重新加载页面
     */
    private void reloadPage() {
        // When connected, re-writes the cookies for the current URL and loads it again. When
        // offline, it hides the web view and shows the failure panel without loading.
        if (NetUtils.isConnected(WebActivity.this)) {
            String url = fragmentWebview.getUrl();
            syncCookies(this, url);
            fragmentWebview.loadUrl(url);
        } else {
            AlertUtils.showToast(WebActivity.this, R.string.no_network);
            fragmentWebview.setVisibility(View.INVISIBLE);
            showLoadFailedView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_LOGIN_REFRESH:
                //登录返回后刷新页面
                reloadPage();
                break;
            // 10011 is the request code used by startFileChooser. On cancel or any other non-OK
            // result, both pending callbacks get null and are cleared, so the page can open the
            // chooser again.
            case 10011: {
                if (resultCode != Activity.RESULT_OK) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                    if (filePathsCallback != null) {
                        filePathsCallback.onReceiveValue(null);
                        filePathsCallback = null;
                    }
                    return;
                }
                Uri uri = null;
                Uri[] uris = null;
                // A content URI from the gallery is turned into a file path through the MediaStore
                // DATA column. If that lookup throws, for example because there is no row, the
                // content URI itself is passed on in uris and uri stays null.
                if (intent != null && intent.getData() != null) {
                    Cursor cursor = null;
                    try {
                        Uri originalUri = intent.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        cursor = getContentResolver().query(originalUri, proj, null, null, null);
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                        cursor.close();
                        uri = Uri.fromFile(new File(path));
                        uris = new Uri[]{uri};
                    } catch (Exception e) {
                        e.printStackTrace();
                        uris = new Uri[]{intent.getData()};
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    // With no data in the result, the pick came from the camera. The path saved by
                    // createCameraIntent is used only if the file now exists.
                    if (cameraFilePath != null) {
                        File cameraFile = new File(cameraFilePath);
                        if (cameraFile.exists()) {
                            uri = Uri.fromFile(cameraFile);
                            uris = new Uri[]{uri};
                        }
                    }
                }
                // The multi-file callback takes priority. The single-file callback gets uri, or
                // the first of uris, and it is cleared even when no file was found.
                if (filePathsCallback != null) {
                    filePathsCallback.onReceiveValue(uris);
                    filePathsCallback = null;
                } else if (filePathCallback != null) {
                    if (uri != null) {
                        filePathCallback.onReceiveValue(uri);
                    } else if (uris != null && uris.length > 0) {
                        filePathCallback.onReceiveValue(uris[0]);
                    }
                    filePathCallback = null;
                }
            }
        }
    }

    /**
     * Each of the two callbacks holds at most one pending answer. chooseFile and onShowFileChooser
     * fill them, and onActivityResult answers and clears them.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathsCallback;

    private Intent createCameraIntent() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        System.out.println("externalDataDir:" + externalDataDir);
        File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "Camera");
        cameraDataDir.mkdirs();
        // The file name is the current time in milliseconds, for example
        // DCIM/Camera/1700000000000.jpg. Each call overwrites cameraFilePath, which
        // onActivityResult reads back.
        cameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        System.out.println("mcamerafilepath:" + cameraFilePath);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(cameraFilePath)));
        return cameraIntent;
    }

    /**
     * Builds a chooser that offers the gallery picker for image types, with the camera as an extra
     * option when a camera intent is given. It always returns true.
     */
    private boolean startFileChooser(Intent cameraIntent) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");
        Intent[] initialIntents = new Intent[]{};
        if (cameraIntent != null) {
            initialIntents = new Intent[]{cameraIntent};
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
        startActivityForResult(chooserIntent, 10011);
        return true;
    }

    /**
     * The older callback path. It answers any pending single-file callback with null and opens the
     * chooser straight away, without the permission request that onShowFileChooser makes.
     */
    private void chooseFile(ValueCallback uploadMsg) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = uploadMsg;
        Intent cameraIntent = createCameraIntent();
        startFileChooser(cameraIntent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        final String url = intent.getStringExtra(EXTRA_ACTIVITY_URL);
        LogUtils.d("WebActivity-onNewIntent", url);
        if (url == null || !UrlUtils.isAllowed(url)) {
            return;
        }
        fragmentWebview.loadUrl(url);
        fragmentWebview.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentWebview.clearHistory();
            }
        }, 1000);

    }

    /**
     * Downloads are not saved inside the app. The URL is handed to another app through a VIEW
     * intent, and the back button is made visible.
     */
    public class FileDownloadListener implements DownloadListener {
        private Context context;

        public FileDownloadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
            backBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates from 0 to 20 over 800 ms and then from 20 to 80 over another 800 ms, with
     * deceleration. The bar then stays at 80 until the page reports 100.
     */
    private void startProgressAnimation() {
        progressAnimating = true;
        ObjectAnimator startAnimation = ObjectAnimator.ofInt(webPbar, "progress", 0, 20);
        startAnimation.setDuration(800);
        ObjectAnimator progressAnimation = ObjectAnimator.ofInt(webPbar, "progress", 20, 80);
        progressAnimation.setDuration(800);
        AnimatorSet set = new AnimatorSet();
        set.play(progressAnimation).after(startAnimation);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Fades the bar from alpha 1 to 0 over 1500 ms while moving the progress from currentProgress
     * up to 100. Starting from 80, at fraction 0.5 it shows 80 + 0.5 × 20 = 90. The caller here
     * passes 100, so the value stays at 100.
     */
    private void finishProgressAnimation(final int currentProgress) {
        ObjectAnimator finishProgressAnimation = ObjectAnimator.ofFloat(webPbar, "alpha", 1, 0);
        finishProgressAnimation.setDuration(1500);
        finishProgressAnimation.setInterpolator(new DecelerateInterpolator());
        finishProgressAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                int changes = 100 - currentProgress;
                if (isFinishing())
                    return;
                webPbar.setProgress((int) (fraction * changes + currentProgress));
            }
        });
        finishProgressAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting progressFinished at the end lets the next page's 100 run the finish
                // step again. This is skipped while the activity is finishing.
                if (isFinishing())
                    return;
                webPbar.setProgress(0);
                webPbar.setVisibility(View.INVISIBLE);
                progressFinished = false;
            }
        });
        finishProgressAnimation.start();
    }


}

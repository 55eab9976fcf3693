/*
 * Shows a web page in an X5 web view inside a fragment. ArgsBuilder supplies the url, title,
 * statistics id and title-bar flags, which beforeViewBind reads back. initView builds the title
 * bar, clears cache and cookies and subscribes to refresh events. initData then runs only once: it
 * configures settings, writes login cookies, and installs the page and chrome clients, and the
 * chrome setup loads the first page. Every load goes through loadPage, which syncs cookies before
 * loadUrl. File-chooser callbacks wait in fields until onActivityResult answers them, two flags
 * pace the progress-bar animations, and a JavaScript bridge lets pages read login state and open
 * native screens.
 */
package com.caldenex.healthsearch.appcommon.fragment;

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
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.runtime.permission.helper.PermissionManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.caldenex.rx.subscriber.EventSubscriber;
import com.caldenex.utils.ActivityTracker;
import com.caldenex.utils.AlertUtils;
import com.caldenex.oauth.utils.AppUtils;
import com.caldenex.utils.LogUtils;
import com.caldenex.utils.UrlUtils;
import com.caldenex.healthsearch.MainActivity;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.activity.WebHelpActivity;
import com.caldenex.healthsearch.appcommon.base.HSBaseFragment;
import com.caldenex.healthsearch.appcommon.helper.LocationHelper;
import com.caldenex.healthsearch.appcommon.views.X5WebView;
import com.caldenex.healthsearch.moduel.circle.CircleUrls;
import com.caldenex.healthsearch.moduel.my.UserCenterActivity;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.eventbus.HSEventBus;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.service.constant.RequestURL;
import com.caldenex.oauth.utils.DateUtils;
import com.caldenex.oauth.utils.Navigator;
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.uilibrary.titlebar.ItemClickListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import pl.droidsonroids.gif.GifTextView;

/**
 * Description:
 * 基于X5内核的网页Fragment
 */
public class X5WebFragment extends HSBaseFragment implements BDLocationListener {
    public static final String DRUG_FRAGMENT_TAG = "DrugFragment";
    public static final String JTYS_TYPE = "jtys";
    public static final String DHYS_TYPE = "dhys";
    /**
     * Bundle keys shared by ArgsBuilder, which writes them, and beforeViewBind, which reads them;
     * both sides must use the same constants.
     */
    public static final String ACTIVITY_URL_KEY = "activity_url";
    public static final String ACTIVITY_TITLE_KEY = "activity_title";
    public static final String STATISTICS_ID_ARG_KEY = "STATISTICS_ID_KEY";
    public static final String IS_BACK_BTN_SHOW_ARG_KEY = "IS_BACK_BTN_SHOW_KEY";
    public static final String IS_TITLE_BAR_SHOW_ARG_KEY = "IS_TITLE_BAR_SHOW_KEY";

    /**
     * Appended to the web view's default user agent, followed by the app's version name. For
     * version name "2.0" the agent ends in this suffix plus "2.0".
     */
    public static final String USER_AGENT_SUFFIX = "/XYWYHS/ANDROID/";

    /**
     * Used as three request codes: the camera permission request from the file chooser, the
     * login-with-result navigation, and the activity result that triggers reloadPage.
     */
    private static final int REQUEST_CODE_REFRESH = 10000;

    /**
     * Checked only in onRequestPermissionsResult: a grant starts location, a denial loads the page
     * directly.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 10001;

    private static final int REQUEST_CODE_EXTRA = 10002;

    @Bind(R.id.fragment_webview)
    X5WebView fragmentWebview;

    @Bind(R.id.gtv_loading)
    GifTextView gtv_loading;

    @Bind(R.id.refresh_progress)
    RelativeLayout refreshProgress;

    @Bind(R.id.refresh)
    LinearLayout refreshLayout;
    @Bind(R.id.load_failed_view)
    LinearLayout loadFailedView;//网络异常
    @Bind(R.id.reload)
    Button reload;

    private String activityUrl;
    private String activityTitle;
    private String statisticsId;
    private boolean isBackBtnShown;

    @Bind(R.id.title_name)
    TextView mTitleName;
    private boolean isTitleBarShown;
    // 获取地理位置管理类的对象
    private LocationHelper locationHelper;
    /**
     * Path of the photo file the camera intent writes to. createCameraIntent sets it on every
     * call, and onActivityResult reads it when the result carries no data uri.
     */
    private String cameraFilePath = null;
    /**
     * Makes initData configure the web view and load the first page once per fragment instance,
     * even if initData runs again.
     */
    private boolean needsInit = true;
    @Bind(R.id.web_pbar)
    ProgressBar webPbar;
    /**
     * Pending callback from the single-uri openFileChooser overloads. Each pending callback is
     * answered exactly once: with the chosen file, or with null when it is replaced or the pick is
     * cancelled.
     */
    private ValueCallback<Uri> fileCallback;
    /**
     * Pending callback from onShowFileChooser, which takes an array of uris; it follows the same
     * answer-once rule as fileCallback.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Set when progress first reaches 100 and cleared when the fade-out ends, so the completion
     * path runs once per load.
     */
    private boolean progressComplete;
    /**
     * Set when the 0-to-80 animation starts, and cleared by message 0 from progressHandler 1500 ms
     * after completion. While it is set, further progress reports do not restart the animation.
     */
    private boolean progressAnimating;
    //网页加载成功
    private boolean pageLoadOk = false;
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Posted with a 1500 ms delay by onProgressChanged, the same length as the fade in
                // hideProgressBar, so the next load can animate again once the fade has run.
                case 0:

                    progressAnimating = false;
                    break;

                default:

                    break;
            }
        }
    };


    /**
     * Arguments come only from the builder's bundle, so every key has at least the builder's
     * default value.
     */
    public static X5WebFragment newInstance(ArgsBuilder builder) {
        X5WebFragment fragment = new X5WebFragment();
        fragment.setArguments(builder.getBundle());
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_x5_web;
    }

    @Override
    protected void beforeViewBind() {
        // getArguments is null for an instance not made through newInstance, and these reads would
        // then throw.
        activityUrl = getArguments().getString(ACTIVITY_URL_KEY);
        activityTitle = getArguments().getString(ACTIVITY_TITLE_KEY);
        isBackBtnShown = getArguments().getBoolean(IS_BACK_BTN_SHOW_ARG_KEY);
        isTitleBarShown = getArguments().getBoolean(IS_TITLE_BAR_SHOW_ARG_KEY);
        LoginModel loginModel = UserInfoCenter.getInstance().getLoginModel();
        String checkMsg = UserInfoCenter.getInstance().getCheckMsg();
        if (loginModel != null && TextUtils.isEmpty(checkMsg)) {
        }
        statisticsId = getArguments().getString(STATISTICS_ID_ARG_KEY);
    }

    @Override
    public String getName() {
        // Returns the statistics id, which is an empty string unless the builder set one.
        return statisticsId;
    }

    @Override
    protected void initView() {
        // The title bar appears only when its flag is set. The title falls back to "网页" only when
        // the title argument is null or empty, and the refresh item reloads the current url.
        if (isTitleBarShown) {
            showCommonBaseTitle();
            titleBarBuilder
                    .setTitleText(TextUtils.isEmpty(activityTitle) ? "网页" : activityTitle)
                    .addItem("刷新", R.drawable.refresh_btn, new ItemClickListener() {
                        @Override
                        public void onClick() {
                            reloadPage();
                        }
                    })
                    .build();
            if (!isBackBtnShown) {
                titleBarBuilder.hideBackIcon();
            }
        }

        // Wipes form data, cache and all cookies before anything loads; initData writes the login
        // cookies back through syncCookies before the first page.
        clearWebCache();
        // Takes these three named JavaScript interfaces off the view, so page scripts cannot call
        // them.
        fragmentWebview.removeJavascriptInterface("accessibility");
        fragmentWebview.removeJavascriptInterface("accessibilityTraversal");
        fragmentWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        refreshLayout.setVisibility(View.VISIBLE);
        reload.setText("点击刷新");
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadPage();
            }
        });
        // 设置进度条样式
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states);
        webPbar.setProgressDrawable(drawable);
        // 收到刷新事件时重新加载页面
        HSEventBus.registerRefreshWebViewListener(new EventSubscriber() {
            @Override
            public void onNext(Object obj) {
                if (!isDetached()) {
                    reloadPage();
                }
            }
        }, getActivity());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (needsInit) {
            if (!TextUtils.isEmpty(activityTitle)) {
                mTitleName.setText(activityTitle);
            }
            // Order matters: settings and cookies come first and setupWebChromeClient loads the
            // first page, so the page client must already be installed when that load begins.
            configWebSettings();
            // Writes cookies against the bare domain string rather than a page url, so they are in
            // place before any page is known.
            syncCookies(getActivity(), ".healthsite.example");
            setupWebViewClient();
            setupWebChromeClient();
            needsInit = false;
        }
    }

    private void setupWebViewClient() {
        fragmentWebview.setWebViewClient(new WebViewClient() {

            // 证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true means the web view does not load the url itself. mailto, geo and tel links
                // open another app; the login page opens native login; on the circle square page,
                // allowed links other than index and square open in WebHelpActivity. Any remaining
                // allowed url takes the base client's answer, and any other url stays true and
                // loads nowhere.
                boolean result = true;
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {

                    if (url != null) {
                        if (url.startsWith("https://passport.healthsite.example/member/3g_login.htm") ||
                                url.startsWith("http://passport.healthsite.example/member/3g_login.htm")) {
                            LoginActivity.startActivity(getActivity(), true);
                            return result;
                        }
                        // Applies only while this fragment was opened on the circle square url. A
                        // tap from there to any other allowed page opens a separate screen, so
                        // this view stays on the square.
                        if (CircleUrls.CIRCLE_SQUARE_URL.equals(activityUrl) && UrlUtils.isAllowed(url) &&
                                !CircleUrls.CIRCLE_INDEX_URL.equals(url)
                                && !CircleUrls.CIRCLE_SQUARE_URL.equals(url)) {
                            WebHelpActivity.start(getActivity(), url, "病友圈", null);
                            return result;
                        }
                    }

                    // Only the product's own pages load here, as in WebActivity: they alone may
                    // reach the js bridge.
                    if (UrlUtils.isAllowed(url)) {
                        LogUtils.d("WebActivity-shouldOverrideUrlLoading", url);
                        result = super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // pageLoadOk reflects connectivity when the page started; the loading animation is
                // hidden in both cases.
                if (pageLoadOk) {
                    if (fragmentWebview != null) {
                        fragmentWebview.setVisibility(View.VISIBLE);
                    }
                    if (loadFailedView != null) {
                        loadFailedView.setVisibility(View.GONE);
                    }
                }
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading view shows at every start. When offline, the failure view appears
                // and pageLoadOk turns false, so onPageFinished will not reveal the web view.
                showLoading();
                // 缺网状态
                if (!NetUtils.isConnected(getContext())) {
                    if (loadFailedView != null) {
                        loadFailedView.setVisibility(View.VISIBLE);
                    }
                    pageLoadOk = false;
                } else {
                    // Restores visibility and full alpha, because hideProgressBar fades the bar to
                    // 0 and sets it gone after each completed load.
                    webPbar.setVisibility(View.VISIBLE);
                    webPbar.setAlpha(1);
                    pageLoadOk = true;
                }

                if (!"about:blank".equals(url)) {

                }


            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the page and shows the failure view; showLoadFailedView picks the
                // no-network or generic failure look from the connection state at this moment.
                if (fragmentWebview != null) {
                    fragmentWebview.setVisibility(View.INVISIBLE);
                    AlertUtils.showToast(getActivity(), R.string.no_network);
                    showLoadFailedView();
                }
                showLoading();
            }

        });
        // Reads the current agent and appends to it, so calling this twice would append the suffix
        // twice; setupWebViewClient runs only once through the initData guard.
        fragmentWebview.getSettings().setUserAgentString(fragmentWebview.getSettings()
                .getUserAgentString() + USER_AGENT_SUFFIX + AppUtils.getVersionName(getActivity()));

    }

    private void hideLoading() {
        if (gtv_loading != null) {
            gtv_loading.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (gtv_loading != null) {
            gtv_loading.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadFailedView() {
        // Both child views must exist in the failure layout; the icon and text are chosen each
        // time from connectivity, then the view is shown.
        TextView text = (TextView) loadFailedView.findViewById(R.id.load_failed_text);
        ImageView img = (ImageView) loadFailedView.findViewById(R.id.load_failed_imageview);
        if (NetUtils.isConnected(getContext())) {
            img.setBackgroundResource(R.drawable.load_failed_icon1);
            text.setText(R.string.load_failed);
        } else {
            img.setBackgroundResource(R.drawable.load_failed_nonet_icon);
            text.setText(R.string.no_network);
        }
        loadFailedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was interrupted, and then nothing runs.
        if (grantResults.length > 0) {
            // A camera grant opens the chooser with a camera option, the same as
            // onShowFileChooser's task.
            if (requestCode == REQUEST_CODE_REFRESH && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showImageChooser(createCameraIntent());
            }

            if (requestCode == REQUEST_CODE_LOCATION_PERMISSION && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.start();
            } else if (requestCode == REQUEST_CODE_LOCATION_PERMISSION && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // With location denied, the page loads without a position.
                loadPage(activityUrl);
            }
        }
    }

    private void setupWebChromeClient() {
        fragmentWebview.setWebChromeClient(new WebChromeClient() {

            // The web view calls these overloads by signature, not through an interface; each one
            // passes its callback to setFileCallback, which opens the chooser.
            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                setFileCallback(uploadMsg);

            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                setFileCallback(uploadMsg);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                setFileCallback(uploadMsg);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // A previous callback still pending is answered with null before it is replaced,
                // so the page never waits on a dropped request. Returning true tells the view the
                // app shows the chooser.
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                }
                filePathCallbacks = valueCallback;
                // The request code matches the onRequestPermissionsResult branch that opens the
                // same chooser after a grant.
                PermissionManager.getInstance().requestPermission(getActivity(), Manifest.permission.CAMERA, REQUEST_CODE_REFRESH, new PermissionManager.PermissionTask() {
                    @Override
                    public void runTask() {
                        Intent intent = createCameraIntent();
                        showImageChooser(intent);
                    }
                });
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // For reports of 30, then 70, then 100: the first starts the 0-to-80 animation and
                // the second is skipped while it runs. The 100 marks completion, queues the flag
                // reset and fades the bar out from 100. Later reports of 100 in the same load skip
                // this branch because progressComplete is already set.
                if (newProgress >= 100 && !progressComplete) {
                    progressComplete = true;
                    progressHandler.sendEmptyMessageDelayed(0, 1500);
                    webPbar.setProgress(newProgress);
                    // With the bar's maximum at 100, getProgress returns 100 here; step is 0, so
                    // the fade keeps the bar full while it vanishes.
                    hideProgressBar(webPbar.getProgress());
                } else if (!progressAnimating) {
                    animateProgress();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(webView, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            }

            @Override
            public boolean onJsConfirm(WebView webview, String url, String message, JsResult result) {
                return super.onJsConfirm(webview, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(webView, url, message, jsResult);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // Only the product's own pages get the position, and only this once; the base
                // client would grant it to every page and keep that.
                callback.invoke(origin, UrlUtils.isAllowed(origin), false);
            }
        });
        // The first page load happens here, after both clients are installed.
        loadPage(activityUrl);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void configWebSettings() {
        WebSettings webSettings = fragmentWebview.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        // Each download url is handed to another app through DownloadStarter instead of being
        // fetched here.
        fragmentWebview.setDownloadListener(new DownloadStarter(getActivity()));
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置此属性，可任意比例缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        // Uses a cached copy when one exists, whatever its age, and goes to the network only when
        // there is none; initView clears the cache before the first load.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDatabaseEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);

        webSettings.setLoadWithOverviewMode(true);
        // Page scripts reach JsBridge's annotated methods through a global object of this name.
        fragmentWebview.addJavascriptInterface(new JsBridge(), "xywyhs");
    }

    final class JsBridge {
        @JavascriptInterface
        public boolean gotoXYWYGetLoginStatus() {

            // Logged in means a login model is present; the check message is not consulted here.
            return UserInfoCenter.getInstance().getLoginModel() != null;
        }

        @JavascriptInterface
        public void gotoXYWYLogin() {
            Navigator.navigateToLoginActivity(getActivity(), "navigator_activity_booking");
        }

        /**
         * 带回调
         */
        @JavascriptInterface
        public void gotoXYWYLoginWithResult() {
            // The login screen returns under REQUEST_CODE_REFRESH, and onActivityResult reloads
            // the page, which resyncs the login cookies.
            Navigator.navigateToLoginActivityWithRefresh(getActivity(), REQUEST_CODE_REFRESH);
        }

        @JavascriptInterface
        public void loginresult(String str) {

        }

        /**
         * 带用户名和url打开登录页
         */
        @JavascriptInterface
        public void gotoXYWYLoginWithUsernameAndUrl(String username, String url) {
            LoginActivity.startActivityWithUsernameAndUrl(getActivity(), username, url);
        }

        @JavascriptInterface
        public void gotoXYWYAsk(String url) {
            Navigator.navigateToQuestionActivity(getActivity(), url.trim());
        }

        /**
         * 直接进入提交问题的页面
         */
        @JavascriptInterface
        public void gotoXYWYAsk() {
            Navigator.navigateToQuestionActivity(getActivity(), "-1");
        }

        @JavascriptInterface
        public void gotoXYWYShareView(String shareTitle) {

        }


        @JavascriptInterface
        public void wechatPlay(String wx_map_points, String events) {
        }

        @JavascriptInterface
        public void gotoXYWYAppointment(String url) {

            Navigator.navigateToBookingRegisterActivity(getActivity(), url);
        }

        @JavascriptInterface
        public void gotoXYWYHome() {
            // Opens the main screen on tab index 0.
            MainActivity.startWithTab(getActivity(), 0);
        }

        @JavascriptInterface
        public void gotoXYWYUserCenter(String url) {
            // The comparisons use the literal first, so a null argument falls through to the user
            // center. appointmentList and askList do nothing; dhysList formats the user id into
            // the doctor-list url and opens it in a web activity.
            if ("appointmentList".equals(url)) {  // 我的预约
            } else if ("askList".equals(url)) {     // 我的咨询
            } else if ("dhysList".equals(url)) {    // 医生列表
                String urlDhyslb = String.format(RequestURL.URL_dhyslb, UserInfoCenter.getInstance().getUserId());
                Navigator.navigateToWebActivity(getActivity(), urlDhyslb);
            } else {                                // 个人中心
                UserCenterActivity.start(getActivity());
            }
        }

        @JavascriptInterface
        public String getXYWYAPPViersionName() {
            // Returns a fixed string, not the installed version name that the user agent carries.
            return "1.1.0";
        }

        @JavascriptInterface
        public String getXYWYUsesrId() {
            return UserInfoCenter.getInstance().getUserId();
        }

        /**
         * 加载url，1秒后清空历史记录
         */
        @JavascriptInterface
        public void loadUrlAndClearHistory(final String url) {
            // Ignores null and any url that UrlUtils rejects, so scripts can only navigate this
            // view to allowed pages.
            if (url == null || !UrlUtils.isAllowed(url)) {
                return;
            }
            // Bridge calls come on the bridge's thread; the web view is used on its own.
            X5WebFragment.this.fragmentWebview.post(new Runnable() {
                @Override
                public void run() {
                    loadPage(url);
                }
            });
            // Clears the back history one second after the load is queued, so goBack then returns
            // false instead of going to pages loaded earlier.
            X5WebFragment.this.fragmentWebview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    X5WebFragment.this.fragmentWebview.clearHistory();
                }
            },1000);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Before any url has loaded, getUrl is empty and nothing is synced; otherwise the current
        // page's cookies are rewritten so login changes made elsewhere reach it on return.
        if (!TextUtils.isEmpty(fragmentWebview.getUrl())) {
            syncCookies(getActivity(), fragmentWebview.getUrl());
        }
        ActivityTracker.trackResume(getActivity());
    }

    @Override
    public void onPause() {
        hideLoading();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (fragmentWebview != null) {
            // The page client is detached before destroy so page callbacks stop reaching this
            // fragment. reloadPage looks the view up again from rootView if the field is null.
            fragmentWebview.setWebViewClient(null);
            fragmentWebview.destroy();
            fragmentWebview = null;
        }
        super.onDestroy();
    }

    private void clearWebCache() {
        // Runs from initView, after binding has set the field, so the cache and cookies are
        // cleared there.
        if (fragmentWebview != null) {
            fragmentWebview.clearFormData();
            fragmentWebview.clearCache(true);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

    }

    /**
     * @param context
     * @param url
     */
    public static void syncCookies(Context context, String url) {
        try {
            String checkMsg = UserInfoCenter.getInstance().getCheckMsg();
            LoginModel loginModel = UserInfoCenter.getInstance().getLoginModel();

            //noinspection deprecation
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, "domain=.healthsite.example");
            cookieManager.setCookie(url, "path=/");
            // This flag cookie is written whether or not a user is logged in.
            cookieManager.setCookie(url, "newdcentert=1; domain=.healthsite.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
            if (loginModel != null && !TextUtils.isEmpty(checkMsg)) {
                cookieManager.setCookie(url, "check_msg=" + encodeCookieValue(checkMsg) + "; domain=.healthsite.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_user=" + encodeCookieValue(loginModel.getUserid()) + "; domain=.healthsite.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_user_3g=" + encodeCookieValue(loginModel.getUserid()) + "; domain=.healthsite.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_usern=" + encodeCookieValue(loginModel.getNickname()) + "; domain=.healthsite.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_username=" + encodeCookieValue(loginModel.getUsername()) + "; domain=.healthsite.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_userphone=" + encodeCookieValue(loginModel.getUserphone()) + "; domain=.healthsite.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_userpoints=" + encodeCookieValue(loginModel.getPoints()) + "; domain=.healthsite.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "cookie_usertype=" + encodeCookieValue(loginModel.getType()) + "; domain=.healthsite.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
                cookieManager.setCookie(url, "qz_login_time=" + encodeCookieValue(loginModel.getQz_login_time()) + "; domain=.healthsite.example; path=/; expires=" + DateUtils.getCookieDate() + ";");
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for null; otherwise URL-encodes toString in UTF-8, so "a b;c" becomes "a+b%3Bc"
     * and cannot break the cookie string. An encoding failure also yields "".
     */
    public static String encodeCookieValue(Object value) {
        String encodeStr = "";
        try {
            if (value != null) {
                encodeStr = URLEncoder.encode(value.toString(), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * Unlike syncCookies, this only removes cookies and writes none back.
     */
    public static void clearCookies(Context context) {
        //noinspection deprecation
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * The current url goes through loadPage, so cookies resync before the request. Offline, the
     * view hides and the failure view shows, with no load attempted.
     */
    private void reloadPage() {
        if (fragmentWebview == null) {
            fragmentWebview = (X5WebView) rootView.findViewById(R.id.fragment_webview);
        }
        if (NetUtils.isConnected()) {
            loadPage(fragmentWebview.getUrl());
        } else {
            AlertUtils.showToast(getActivity(), R.string.no_network);
            fragmentWebview.setVisibility(View.INVISIBLE);
            showLoadFailedView();
        }
    }

    /**
     * Cookies sync even if the view is null, but the load only happens when the view exists.
     */
    private void loadPage(String url) {
        syncCookies(getActivity(), url);
        if (fragmentWebview != null) {
            fragmentWebview.loadUrl(url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REFRESH: {
                reloadPage();
            }
            break;
            case 10011: {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = null;
                    Uri[] results = null;
                    if (data != null && data.getData() != null) {
                        Cursor cursor = null;
                        try {
                            uri = data.getData();
                            // Looks up the file path behind a content uri through the media DATA
                            // column and passes it on as a file uri.
                            String[] proj = {MediaStore.Images.Media.DATA};
                            cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                            cursor.moveToFirst();
                            String path = cursor.getString(cursor.getColumnIndex(proj[0]));
                            cursor.close();
                            uri = Uri.fromFile(new File(path));
                            results = new Uri[]{uri};
                        } catch (Exception e) {
                            e.printStackTrace();
                            // uri still holds the content uri from data if the lookup failed after
                            // reading it, so the page gets that instead of nothing.
                            results = new Uri[]{uri};
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } else if (cameraFilePath != null) {
                        File file = new File(cameraFilePath);
                        if (file.exists()) {
                            uri = Uri.fromFile(file);
                            results = new Uri[]{uri};
                        }
                    }
                    // When both callbacks are pending, only the array callback is answered here;
                    // the single-uri one stays set until a later result or replacement.
                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(results);
                        filePathCallbacks = null;
                    } else if (fileCallback != null) {
                        if (uri != null) {
                            fileCallback.onReceiveValue(uri);
                        } else {
                            if (results != null && results.length > 0) {
                                fileCallback.onReceiveValue(results[0]);
                            }
                        }
                        fileCallback = null;
                    }
                } else {
                    if (fileCallback != null) {
                        fileCallback.onReceiveValue(null);
                        fileCallback = null;
                    }
                    if (filePathCallbacks != null) {
                        filePathCallbacks.onReceiveValue(null);
                        filePathCallbacks = null;
                    }
                }
            }
            break;
        }
    }

    private Intent createCameraIntent() {
        // Every call makes a new path under the public DCIM Camera folder named by current
        // milliseconds, such as Camera/<millis>.jpg. It overwrites cameraFilePath even when the
        // user later picks from the gallery instead.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        System.out.println("externalDataDir:" + externalDataDir);
        File file = new File(externalDataDir.getAbsolutePath() + File.separator + "Camera");
        file.mkdirs();
        cameraFilePath = file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
        System.out.println("mcamerafilepath:" + cameraFilePath);

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
        return takePictureIntent;
    }

    /**
     * The chooser offers the image picker as its main intent and the camera intent, when given, as
     * an extra option; the result arrives under 10011. It always returns true.
     */
    private boolean showImageChooser(Intent captureIntent) {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("image/*");

        Intent[] extraIntents;
        if (captureIntent == null) {
            extraIntents = new Intent[]{};
        } else {
            extraIntents = new Intent[]{captureIntent};
        }
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        this.startActivityForResult(chooserIntent, 10011);
        return true;
    }

    /**
     * A still-pending callback is answered with null first, so each request from the page gets
     * exactly one answer.
     */
    private void setFileCallback(ValueCallback callback) {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = callback;
        showImageChooser(createCameraIntent());
    }


    /**
     * Runs 0 to 20 over 800 ms, then 20 to 80 over 800 ms, slowing toward each end. The bar then
     * holds at 80 until the 100 report starts the fade.
     */
    private void animateProgress() {
        progressAnimating = true;

        ObjectAnimator animator1 = ObjectAnimator.ofInt(webPbar, "progress", 0, 20);
        animator1.setDuration(800);
        ObjectAnimator animator2 = ObjectAnimator.ofInt(webPbar, "progress", 20, 80);
        animator2.setDuration(800);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator2).after(animator1);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Fades alpha from 1 to 0 over 1500 ms while moving the bar from progress to 100. For progress
     * 60 the step is 40, so halfway through the fraction is 0.5 and the bar shows 80. Updates are
     * skipped once the activity is gone or finishing.
     */
    private void hideProgressBar(final int progress) {

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(webPbar, "alpha", 1.0f, 0f);
        alphaAnimator.setDuration(1500);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float fraction = animation.getAnimatedFraction();
                int step = 100 - progress;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    webPbar.setProgress((int) (fraction * step + progress));
                }
            }
        });
        alphaAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                // Resets the bar to 0 and gone, and clears progressComplete so the next load can
                // complete again. onPageStarted makes the bar visible and opaque again.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    webPbar.setProgress(0);
                    webPbar.setVisibility(View.GONE);
                    progressComplete = false;
                }
            }
        });
        alphaAnimator.start();
    }

    @Override
    public void onHide() {
        // Reloads the current page each time the base fragment reports it hidden.
        reloadPage();
    }

    /**
     * Hands every download url to whatever app views it; if no app handles the uri, startActivity
     * throws.
     */
    public class DownloadStarter implements DownloadListener {
        private Context context;

        public DownloadStarter(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    /**
     * Returns true when it stepped back in the page's own history. False leaves back handling to
     * the caller. The web view must not have been destroyed.
     */
    public boolean goBack() {
        boolean isGoBack = false;
        if (fragmentWebview.canGoBack()) {
            fragmentWebview.goBack();
            isGoBack = true;
        }
        return isGoBack;
    }
    /**
     * Defaults are placed in the bundle before any setter runs, and each setter overwrites one
     * key. getBundle returns the live bundle, so setter calls after newInstance still change the
     * fragment's arguments.
     */
    public static class ArgsBuilder {

        private Bundle bundle = new Bundle();

        {
            bundle.putString(ACTIVITY_TITLE_KEY, "页面标题");
            bundle.putString(ACTIVITY_URL_KEY, "http://www.baidu.com");
            bundle.putString(STATISTICS_ID_ARG_KEY, "");
            bundle.putBoolean(IS_BACK_BTN_SHOW_ARG_KEY, true);
            bundle.putBoolean(IS_TITLE_BAR_SHOW_ARG_KEY, true);
        }

        /**
         * Returns this builder so setters can be chained.
         */
        public ArgsBuilder self() {
            return this;
        }

        public Bundle getBundle() {
            return bundle;
        }

        public ArgsBuilder setTitle(String title) {
            bundle.putString(ACTIVITY_TITLE_KEY, title);
            return self();
        }

        public ArgsBuilder setUrl(String url) {
            bundle.putString(ACTIVITY_URL_KEY, url);
            return self();
        }

        public ArgsBuilder setStatisticsId(String statisticsId) {
            bundle.putString(STATISTICS_ID_ARG_KEY, statisticsId);
            return self();
        }

        public ArgsBuilder setBackBtnShown(boolean isShown) {
            bundle.putBoolean(IS_BACK_BTN_SHOW_ARG_KEY, isShown);
            return self();
        }

        public ArgsBuilder setTitleBarShown(boolean isTitleBarShown) {
            bundle.putBoolean(IS_TITLE_BAR_SHOW_ARG_KEY, isTitleBarShown);
            return self();
        }
    }

}

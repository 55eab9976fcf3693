/*
 * Tests the in-app web screens WebHelpActivity and WebActivity. The areas covered are the progress
 * and failure views, refresh and retry, login cookies, the JavaScript bridge, link routing, the
 * address allow-list, geolocation prompts, and the file chooser with camera capture. Helpers find
 * the WebView inside the view tree, drive its clients directly through Robolectric shadows and run
 * the main looper so posted work finishes. Login state lives in the UserInfoCenter singleton and
 * cookies in the CookieManager singleton, so both outlast a single test.
 */
package com.caldenex.healthsearch.appcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.caldenex.a.Router;
import com.caldenex.healthsearch.MainActivity;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.activity.WebActivity;
import com.caldenex.healthsearch.appcommon.activity.WebHelpActivity;
import com.caldenex.healthsearch.moduel.circle.CircleUrls;
import com.caldenex.healthsearch.moduel.my.UserCenterActivity;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.eventbus.HSEventBus;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.utils.Navigator;
import com.caldenex.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * This is the address the home grid's expert entry opens. The other tests reuse it as a page
     * that loads in both screens.
     */
    private static final String EXPERT_URL = "http://club.portal.example/zixun/index.php?w=article/media&t=search";

    @After
    public void logout() {
        // The login singleton outlives each test, so without this a logged-in test would leak its
        // user and check value into the next one.
        UserInfoCenter.getInstance().setLoginModel(null, false);
        UserInfoCenter.getInstance().setCheckMsg(null);
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work the screens posted has finished
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system WebView the X5 view falls back to (or WebActivity's own). */
    private static WebView web(Activity a) {
        // Descends through first children of the fragment_webview container until it meets a
        // WebView. Precondition: the WebView lies on that first-child chain. Otherwise a leaf that
        // is not a ViewGroup ends in ClassCastException.
        View v = a.findViewById(R.id.fragment_webview);
        while (!(v instanceof WebView)) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return (WebView) v;
    }

    private static WebHelpActivity openWebHelp(String url, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebHelpActivity.class);
        // putExtra returns the intent, so both extras chain. The title may be null, and the login
        // test shows the screen then uses its default title.
        i.putExtra(WebHelpActivity.URL_KEY, url).putExtra(WebHelpActivity.TITLE_KEY, title);
        // setup() runs create, start and resume plus the first layout, and the idle that follows
        // lets posted loads finish.
        WebHelpActivity a = Robolectric.buildActivity(WebHelpActivity.class, i).setup().get();
        idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The page's fragment, with its own title bar. */
    private static View page(WebHelpActivity a) {
        // get(0) assumes the page fragment is already attached, which setup() has ensured. It
        // throws if no fragment has been added.
        return a.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static String title(WebHelpActivity a) {
        return ((TextView) page(a).findViewById(R.id.uilib_title_text)).getText().toString();
    }

    /** Answers the media scan the system runs on the camera's file:// output. */
    public static class MediaScan extends android.content.ContentProvider {
        /**
         * Only call returns an object. Query, insert, delete and update all do nothing, so the
         * scan gets an answer without recording any media.
         */
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) { return new android.os.Bundle(); }
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** A reload syncs the cookies again before loading, so a wiped jar gets newdcentert back. */
    private static boolean reloadedAfterWipe(Runnable action, String url) {
        // Wiping the jar first means any newdcentert cookie found afterwards was written by the
        // action, not left over from the first load.
        CookieManager.getInstance().removeAllCookie();
        action.run();
        // The reload may be posted, so the looper runs before the jar is read.
        idle();
        String c = CookieManager.getInstance().getCookie(url);
        // getCookie returns null when nothing is stored for the address, hence the check before
        // contains.
        return c != null && c.contains("newdcentert=1");
    }

    private static Object bridge(Activity a, String method, Object... args) throws Exception {
        // Looks up the object the screen registered on its WebView under xywyhs. Methods are
        // matched only by name and argument count, so with several public matches the first one
        // getMethods returns wins.
        Object js = shadowOf(web(a)).getJavascriptInterface("xywyhs");
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                // Lets a public method be invoked even when it is declared in a class that is not
                // public.
                m.setAccessible(true);
                return m.invoke(js, args);
            }
        }
        // Reached when no public method has this name and argument count.
        throw new NoSuchMethodException(method);
    }

    @Test
    public void expertTalkOpensWebHelpPageWhoseRefreshReloads() {
        StandIn.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rv_category);
        // Clicks every cell whose label matches the expert entry. If no cell matches, nothing
        // starts and reading the next intent's component fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if ("专家说".equals(((TextView) cell.findViewById(R.id.tv_text)).getText().toString())) {
                cell.performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebHelpActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records starts, so the recorded intent is built into a real activity
        // here.
        WebHelpActivity a = Robolectric.buildActivity(WebHelpActivity.class, next).setup().get();
        idle();
        assertEquals("专家说", title(a));
        WebView wv = web(a);
        assertEquals(EXPERT_URL, shadowOf(wv).getLastLoadedUrl());
        assertTrue(wv.getSettings().getUserAgentString().contains("/XYWYHS/ANDROID/"));

        // Calling the client's onPageStarted directly simulates the start of a load, which must
        // show the progress bar.
        shadowOf(wv).getWebViewClient().onPageStarted(wv, EXPERT_URL, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.web_pbar).getVisibility());

        // The refresh action is the first entry in the fragment's title-bar item row. Its label is
        // checked before it is clicked.
        final View refresh = ((ViewGroup) page(a).findViewById(R.id.uilib_title_items)).getChildAt(0);
        assertEquals("刷新", ((TextView) refresh.findViewById(R.id.uilib_title_item_text)).getText().toString());
        // A method reference lets reloadedAfterWipe perform the click only after it has wiped the
        // cookies.
        assertTrue(reloadedAfterWipe(refresh::performClick, EXPERT_URL));
    }

    @Test
    public void loadErrorShowsFailureViewAndRetryReloads() {
        final WebHelpActivity a = openWebHelp(EXPERT_URL, "专家说");
        WebView wv = web(a);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. This is the older four-argument form of
        // onReceivedError.
        shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "host lookup", EXPERT_URL);
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.load_failed_view).getVisibility());
        assertEquals(a.getString(R.string.load_failed), text(a, R.id.load_failed_text));
        // One load error must both show the failure view and raise the no-network toast.
        assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        shadowOf(wv).performSuccessfulPageLoadClientCallbacks();
        assertTrue(reloadedAfterWipe(a.findViewById(R.id.reload)::performClick, EXPERT_URL));
        assertEquals(View.VISIBLE, wv.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.load_failed_view).getVisibility());

        // Offline: retrying loads nothing and says so.
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // With a disconnected Wi-Fi network as the active one, connectivity checks report no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        // When offline, retrying must not reload, so no newdcentert cookie returns. The failure
        // text changes to the no-network message.
        assertTrue(!reloadedAfterWipe(a.findViewById(R.id.reload)::performClick, EXPERT_URL));
        assertEquals(a.getString(R.string.no_network), text(a, R.id.load_failed_text));
    }

    @Test
    public void loggedInUserGetsCookiesAndJsBridgeReachesTheApp() throws Exception {
        LoginModel user = new LoginModel();
        user.setUserid("117");
        user.setNickname("小明");
        // The user and check value are set before the screen opens, and the assertion after
        // opening finds them in the jar.
        UserInfoCenter.getInstance().setLoginModel(user, false);
        UserInfoCenter.getInstance().setCheckMsg("ck1");
        // A null title makes the screen show its default web-page title, checked next.
        WebHelpActivity a = openWebHelp(EXPERT_URL, null);
        assertEquals("网页", title(a));
        String cookies = CookieManager.getInstance().getCookie(EXPERT_URL);
        // The nickname is stored percent-encoded as UTF-8 in cookie_usern, while the user id and
        // check value are stored as they are. The cookie string is the assertion message, so a
        // failure shows it.
        assertTrue(cookies, cookies.contains("cookie_user=117") && cookies.contains("check_msg=ck1")
                && cookies.contains("cookie_usern=%E5%B0%8F%E6%98%8E"));

        // bridge returns the invoked method's result boxed, so the login status compares as
        // Boolean true.
        assertEquals(true, bridge(a, "gotoXYWYGetLoginStatus"));
        bridge(a, "gotoXYWYHome");
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home call must open MainActivity on its first tab.
        assertEquals(0, Robolectric.buildActivity(MainActivity.class, home).setup().get().getCurrentTab());
        bridge(a, "gotoXYWYUserCenter", "mine");
        assertEquals(UserCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        bridge(a, "gotoXYWYLogin");
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The page may load only the product's own pages, and they load on the main thread.
        bridge(a, "loadUrlAndClearHistory", "file:///sdcard/a.html");
        // The load is posted to the main thread, so the looper runs first. A file address is
        // refused, so the expert page stays the last load.
        idle();
        assertEquals(EXPERT_URL, shadowOf(web(a)).getLastLoadedUrl());
        // An address on the allowed domain loads.
        bridge(a, "loadUrlAndClearHistory", "http://m.search.example/b.php");
        idle();
        assertEquals("http://m.search.example/b.php", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void passportLinkOpensLoginAndTheLoginRefreshEventReloads() {
        WebHelpActivity a = openWebHelp(EXPERT_URL, "专家说");
        WebView wv = web(a);
        // A true result means the WebView does not load the passport address itself, and the
        // screen starts login instead.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv,
                "https://passport.healthsite.example/member/3g_login.htm?back=1"));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the finish mode constant under navigator_activity_booking.
        assertEquals(LoginActivity.NAVIGATOR_ACTIVITY_FINISH, login.getStringExtra("navigator_activity_booking"));
        // A tel: link goes to another activity, with the address as its data.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "tel:10086");
        assertEquals("tel:10086", shadowOf(a).getNextStartedActivity().getDataString());
        // Other sites neither load beside the js bridge nor get the position.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://other.test/page"));
        // Each slot starts at the opposite of the expected answer, so a prompt that is never
        // answered fails the final check.
        boolean[] allowed = {true, false};
        shadowOf(wv).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://other.test/", (o, allow, retain) -> allowed[0] = allow);
        shadowOf(wv).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://club.portal.example/", (o, allow, retain) -> allowed[1] = allow);
        // Only the product's host may receive the position.
        assertTrue(!allowed[0] && allowed[1]);
        // LoginActivity posts this after a login started with that flag.
        assertTrue(reloadedAfterWipe(HSEventBus::notifyRefreshWebView, EXPERT_URL));
    }

    @Test
    public void fileInputAsksCameraThenOpensChooserAndHandsBackTheResult() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaScan.class, android.provider.MediaStore.AUTHORITY);
        WebHelpActivity a = openWebHelp(EXPERT_URL, "专家说");
        WebView wv = web(a);
        // A non-null placeholder tells a callback that received null apart from one that was never
        // called.
        final android.net.Uri[][] got = {{android.net.Uri.EMPTY}};
        ValueCallback<android.net.Uri[]> cb = v -> got[0] = v;
        // Opening the chooser first requests the camera permission. The chooser itself starts only
        // once the grant result arrives.
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, cb, null);
        assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not deliver the result, so the test grants the permission and calls
        // onRequestPermissionsResult with the recorded request code.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The camera capture intent is carried first in the chooser's initial intents.
        Intent[] camera = (Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera[0].getAction());
        // Reset to an empty array, so the null check below proves the cancel called back with
        // null.
        got[0] = new android.net.Uri[0];
        // A cancelled chooser must hand null to the page's callback. The WebView expects that
        // answer before it opens another chooser.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(got[0]);

        // A camera that answers with an empty intent hands back its photo file, here and in WebActivity.
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, cb, null);
        // For WebHelpActivity the camera path is held by the page fragment, and for WebActivity by
        // the activity itself, so photoOf is given the right holder each time.
        assertEquals(photoOf(shadowOf(a).getNextStartedActivityForResult().intent, a, a.getSupportFragmentManager().getFragments().get(0)), got[0][0]);
        Navigator.navigateToWebActivity(app, EXPERT_URL);
        WebActivity w = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(web(w)).getWebChromeClient().onShowFileChooser(web(w), cb, null);
        assertEquals(photoOf(shadowOf(w).getNextStartedActivityForResult().intent, w, w), got[0][0]);
    }

    /** The camera writes the file the page asked for, then answers OK with an empty intent. */
    private static android.net.Uri photoOf(Intent chooser, Activity a, Object page) {
        // Reads the pending photo path by reflection from the cameraFilePath field of the object
        // that started the camera.
        java.io.File photo = new java.io.File((String) org.robolectric.util.ReflectionHelpers.getField(page, "cameraFilePath"));
        android.net.Uri out = android.net.Uri.fromFile(photo);
        try {
            // Creating the file plays the camera's part. The screen must then return this file's
            // address as the single result.
            photo.createNewFile();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // An empty intent carries no data Uri, so the returned address can only come from the
        // saved path.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        idle();
        return out;
    }

    @Test
    public void xywywebLinkOpensWebActivityOnAllowedUrlsOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // The address has a query with an ampersand and must reach the WebView unchanged.
        Navigator.navigateToWebActivity(app, "http://m.search.example/a.php?x=1&from=soapp");
        Intent link = shadowOf(app).getNextStartedActivity();
        // Resolving through the package manager checks that the intent targets the manifest's
        // WebActivity.
        assertEquals(WebActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        WebActivity w = Robolectric.buildActivity(WebActivity.class, link).setup().get();
        assertEquals("http://m.search.example/a.php?x=1&from=soapp", shadowOf(web(w)).getLastLoadedUrl());
        boolean[] allowed = {true};
        shadowOf(web(w)).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://other.test/", (o, allow, retain) -> allowed[0] = allow);
        // WebActivity refuses the position to foreign hosts in the same way as the help screen.
        assertTrue(!allowed[0]);

        // Router still starts WebActivity for a foreign host. The screen starts but loads nothing,
        // so its WebView has no last loaded address.
        Router.open(app, "xywyapp://xywyweb?activity_url=http://evil.test/steal");
        WebActivity refused = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertNull(shadowOf(web(refused)).getLastLoadedUrl());
    }

    @Test
    public void circleTabShowsSquareAndOpensItsLinksInWebHelp() {
        StandIn.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 1 is the circle tab, between home at 0 and mine at 2.
        main.findViewById(R.id.tab_circle).performClick();
        idle();
        assertEquals(1, main.getCurrentTab());
        WebView wv = web(main);
        assertEquals(CircleUrls.CIRCLE_SQUARE_URL, shadowOf(wv).getLastLoadedUrl());
        // Square links are intercepted and opened in WebHelpActivity under the circle title, not
        // loaded in place.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://wap.app.example/circle/topic?id=5"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebHelpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("病友圈", next.getStringExtra(WebHelpActivity.TITLE_KEY));
        // A second link reuses the open screen, which then shows that page.
        org.robolectric.android.controller.ActivityController<WebHelpActivity> help =
                Robolectric.buildActivity(WebHelpActivity.class, next).setup();
        // The second link's intent goes to the already running screen through newIntent, not to a
        // fresh activity.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://wap.app.example/circle/topic?id=6");
        help.newIntent(shadowOf(main).getNextStartedActivity());
        idle();
        // The reused screen must now show the second topic.
        assertEquals("http://wap.app.example/circle/topic?id=6", shadowOf(web(help.get())).getLastLoadedUrl());
    }
}

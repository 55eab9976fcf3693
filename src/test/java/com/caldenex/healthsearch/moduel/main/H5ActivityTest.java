/*
 * Robolectric tests for H5Activity, the web page screen: what its bottom bar, its popup menu and
 * its share dialog do when tapped, and how a home feed row opens it. Most tests build the screen
 * through open. It has a blank activity call H5Activity.startFull, then builds H5Activity from the
 * intent that call recorded, so the screen gets the same extras a real launch would carry.
 * clickBar taps one bar cell and then drains the main looper, so work the click posted has run
 * before the asserts. The user is held in the UserInfoCenter singleton, so logout clears it after
 * each test to keep one test's login out of the next.
 */
package com.caldenex.healthsearch.moduel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.caldenex.healthsearch.MainActivity;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.moduel.circle.MyCircleFragment;
import com.caldenex.healthsearch.moduel.my.myfollow.fragment.MyFollowedHealthAccountActivity;
import com.caldenex.healthsearch.wxapi.ShareDialog;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.standin.BackendServer;
import com.caldenex.testing.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    /**
     * The page every opened screen starts on; the detail test adds a query to it to tell a reload
     * of the current page from a reload of this one.
     */
    private static final String URL = "http://m.search.example/a/1001";

    @After
    public void logout() {
        // Passing null removes the user that the logged-in popup test stores, which would
        // otherwise still be set for later tests in the same process.
        UserInfoCenter.getInstance().setLoginModel(null, false);
    }

    /**
     * type picks the bar layout (TYPE_WEB or TYPE_DETAIL). A null shareUrl leaves out the share
     * data, which gives a three-cell web bar instead of four. The controller is returned so a test
     * can pause and resume the screen.
     */
    private static ActivityController<H5Activity> open(int type, String shareUrl) {
        Activity from = Robolectric.setupActivity(Activity.class);
        H5Activity.startFull(from, URL, "养生", null, type, "headline_detail", "标题", "描述", null, shareUrl);
        // setup takes the screen through create, start and resume, so the bar's cells exist before
        // a test taps them.
        return Robolectric.buildActivity(H5Activity.class, next(from)).setup();
    }

    private static void clickBar(H5Activity h5, int index) {
        RecyclerView bar = h5.findViewById(R.id.rlv_bottom);
        // Cells are picked by position, so an index means a different action in each layout. In
        // the four-cell web bar, 0 is search, 2 is share and 3 is the menu. In the detail bar, 0
        // is back, 1 is home and 2 is refresh.
        bar.getChildAt(index).findViewById(R.id.iv_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call gives the next launch, or null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void feedRowOpensWebPageWithBarAndUploadsClick() {
        // The server the feed loads from; clicks() later shows which page hits were reported to
        // it.
        final BackendServer server = StandIn.server();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The row of the first tab: the second tab's list may arrive first.
        View root = main.getWindow().getDecorView();
        // The feed loads in the background, so the test polls until the row's text is in the view
        // tree before tapping it.
        assertTrue(StandIn.waitUntil(() -> HomeTest.find(root, "高血压患者的饮食清单") != null));
        HomeTest.click(root, "高血压患者的饮食清单");
        Intent started = next(main);
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        // The title and the visible top bar come from the extras the feed row sent, not from
        // open's fixed arguments.
        assertEquals("疾病", ((TextView) h5.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, h5.findViewById(R.id.ll_top).getVisibility());
        assertEquals(4, ((RecyclerView) h5.findViewById(R.id.rlv_bottom)).getChildCount());
        // The click report is sent in the background, so the test polls the server's recorded
        // clicks for the row's article path.
        assertTrue(StandIn.waitUntil(() -> server.clicks().toString().contains("a/1002")));
    }

    @Test
    public void webBarSearchShareMenuAndShadow() {
        H5Activity h5 = open(H5Activity.TYPE_WEB, "http://m.search.example/s/1").get();
        View popup = h5.findViewById(R.id.pv_dialog);
        View shadow = h5.findViewById(R.id.fl_shadow);
        // The menu cell shows the popup and the shadow overlay together; a tap on the overlay has
        // to hide both of them.
        clickBar(h5, 3);
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals(View.VISIBLE, shadow.getVisibility());
        shadow.performClick();
        assertEquals(View.GONE, popup.getVisibility());
        assertEquals(View.GONE, shadow.getVisibility());

        clickBar(h5, 2);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        // Choosing a share target starts an activity, and that intent carries the image URL
        // checked below.
        dialog.findViewById(R.id.share_weibo).performClick();
        // The row had no share image, so the default one is shared.
        assertTrue(next(h5).getStringExtra("imageurl").startsWith("http://images.example/search/"));

        // The search cell finishes the web screen as well as opening SearchActivity.
        clickBar(h5, 0);
        assertEquals(SearchActivity.class.getName(), next(h5).getComponent().getClassName());
        assertTrue(h5.isFinishing());
    }

    @Test
    public void detailBarBackHomeAndRefresh() {
        H5Activity h5 = open(H5Activity.TYPE_DETAIL, "http://m.search.example/s/1").get();
        // The detail type hides the top bar but still shows four cells.
        assertEquals(View.GONE, h5.findViewById(R.id.ll_top).getVisibility());
        assertEquals(4, ((RecyclerView) h5.findViewById(R.id.rlv_bottom)).getChildCount());
        clickBar(h5, 1);
        assertEquals(MainActivity.class.getName(), next(h5).getComponent().getClassName());
        // Unlike the search cell in the web bar, going home leaves this screen open.
        assertFalse(h5.isFinishing());

        // fragment_webview is an X5 WebView; getView returns the platform WebView inside it, which
        // is what Robolectric's shadow records loads and back calls on.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) h5.findViewById(R.id.fragment_webview)).getView();
        // A pushed history entry becomes the current page, so the refresh cell has to reload it
        // and not the URL the screen opened with.
        shadowOf(web).pushEntryToHistory(URL + "?p=2");
        clickBar(h5, 2);
        assertEquals(URL + "?p=2", shadowOf(web).getLastLoadedUrl());
        // The back cell calls goBack once and stays open while there is history; once canGoBack is
        // false, the same cell finishes the screen.
        shadowOf(web).setCanGoBack(true);
        clickBar(h5, 0);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(h5.isFinishing());
        shadowOf(web).setCanGoBack(false);
        clickBar(h5, 0);
        assertTrue(h5.isFinishing());
    }

    @Test
    public void popupLoggedOutAsksToLogIn() {
        H5Activity h5 = open(H5Activity.TYPE_WEB, null).get();
        // No share data: search, refresh, menu.
        assertEquals(3, ((RecyclerView) h5.findViewById(R.id.rlv_bottom)).getChildCount());
        // While logged out, the circle entry only shows a toast, but tapping the header opens the
        // login screen.
        h5.findViewById(R.id.ll_friend).performClick();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        h5.findViewById(R.id.rl_head).performClick();
        assertEquals(LoginActivity.class.getName(), next(h5).getComponent().getClassName());
    }

    @Test
    public void popupOpensSubscriptionsAndTheShareDialog() {
        H5Activity h5 = open(H5Activity.TYPE_WEB, null).get();
        // The subscriptions entry opens with no user logged in.
        h5.findViewById(R.id.ll_ob).performClick();
        assertEquals(MyFollowedHealthAccountActivity.class.getName(), next(h5).getComponent().getClassName());
        h5.findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        // The success toast follows the share result in the background, so the test polls for it.
        assertTrue(StandIn.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void popupLoggedInShowsUserAndOpensCircleAndPersonalTab() {
        // The server and a MainActivity are needed here: the header entry switches MainActivity's
        // tab, which main.getCurrentTab reads.
        StandIn.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<H5Activity> c = open(H5Activity.TYPE_WEB, null);
        LoginModel user = new LoginModel();
        user.setNickname("健康达人");
        user.setSex("0");
        // The user is stored after the screen was built, so the header shows the user only after
        // the pause and resume below.
        UserInfoCenter.getInstance().setLoginModel(user, false);
        // Back from the login screen the header shows the user.
        c.pause().resume();
        H5Activity h5 = c.get();
        assertEquals("健康达人", ((TextView) h5.findViewById(R.id.tv_dialog_name)).getText().toString());
        h5.findViewById(R.id.ll_friend).performClick();
        assertEquals(CommonActivity.class.getName(), next(h5).getComponent().getClassName());
        // CommonActivity takes the fragment to show from the static pendingFragment, so the test
        // checks the circle fragment was put there.
        assertTrue(CommonActivity.pendingFragment instanceof MyCircleFragment);
        assertTrue(h5.isFinishing());

        // A new screen is opened because the first one finished. With the user still logged in,
        // its header switches MainActivity to tab 2 and finishes the screen.
        H5Activity other = open(H5Activity.TYPE_WEB, null).get();
        other.findViewById(R.id.rl_head).performClick();
        assertEquals(2, main.getCurrentTab());
        assertTrue(other.isFinishing());
    }
}

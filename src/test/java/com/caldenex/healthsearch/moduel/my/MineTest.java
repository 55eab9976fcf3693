/*
 * Robolectric tests of the mine tab and the pages it opens: the logged-out centre and login, each
 * user's subscriptions, circle lists and joining, app sharing, the health box and the doctor grid.
 * logout runs before and after each test. It clears the UserInfoCenter user and RequestManager's
 * static RUNNING list, which running() reads by reflection; tests poll that list until it is empty
 * to know no request is still in flight. login stores a user directly, while subscriptionsOf logs
 * in through the real login screen against the server. texts gathers the visible text of a view
 * tree.
 */
package com.caldenex.healthsearch.moduel.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldenex.component.datarequest.manager.RequestManager;
import com.caldenex.healthsearch.MainActivity;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.activity.WebHelpActivity;
import com.caldenex.healthsearch.appcommon.network.ServiceProvider;
import com.caldenex.healthsearch.moduel.circle.MyCircleActivity;
import com.caldenex.healthsearch.moduel.circle.MyCircleFragment;
import com.caldenex.healthsearch.moduel.main.CommonActivity;
import com.caldenex.healthsearch.moduel.my.healthbox.HealthBoxFragment;
import com.caldenex.healthsearch.moduel.my.myfollow.adapter.HealthItemAdapter;
import com.caldenex.healthsearch.moduel.my.myfollow.fragment.MyFollowedHealthAccountActivity;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.XunyiHuiyouFragment;
import com.caldenex.oauth.activities.LoginActivity;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.widget.InputWidget;
import com.caldenex.sdk.stats.MobileAgent;
import com.caldenex.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    @After
    public void logout() {
        UserInfoCenter.getInstance().setLoginModel(null, false);
        running().clear(); // answers of an ended test never reach its looper
    }

    private static List<?> running() {
        // RUNNING is a private static field, so it is read by reflection; the tests treat an empty
        // list as no request in flight.
        return ReflectionHelpers.getStaticField(RequestManager.class, "RUNNING");
    }

    private static void login(String id, String nickname) {
        LoginModel m = new LoginModel();
        m.setUserid(id);
        m.setNickname(nickname);
        m.setSex("0");
        UserInfoCenter.getInstance().setLoginModel(m, true);
    }

    /** Every visible text under v, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE drops its whole subtree, so text under a hidden container
        // never counts, even when its children are VISIBLE.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Subclasses of TextView, such as buttons, are collected too, and a parent comes before
        // its children.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity common(android.support.v4.app.Fragment f) {
        CommonActivity.startWithFragment(Robolectric.setupActivity(Activity.class), f);
        // The built activity gets no intent; tests take the fragment back from
        // CommonActivity.pendingFragment.
        return Robolectric.buildActivity(CommonActivity.class).setup().get();
    }

    @Test
    public void tabTwoShowsLoggedOutCentreThenTheUserAfterLogin() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.switchTab(2);
        assertFalse(UserInfoCenter.getInstance().isLogin());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_un_login).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_user_info).getVisibility());
        assertTrue(texts(a.findViewById(R.id.main_container)).containsAll(java.util.Arrays.asList("我的订阅", "我的病友圈", "应用分享", "设置")));
        click(a, R.id.iv_qq);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The QQ icon opens the login screen with the QQ source extra.
        assertEquals("QQ", started.getStringExtra(LoginActivity.ONEKEY_SOURCE_INTENT_KEY));
        click(a, R.id.item_my_circle);
        // The circle entry asks for login while no user is logged in.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // LoginActivity stores the model and broadcasts NORMAL; MainActivity shows the tab again.
        login("100001", "");
        a.onNormal();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_user_info).getVisibility());
        // With an empty nickname, the name shown is built from the user id.
        assertEquals("用户100001", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        click(a, R.id.item_my_circle);
        assertEquals(CommonActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Once logged in, the same entry opens the circle page through CommonActivity.
        assertTrue(CommonActivity.pendingFragment instanceof MyCircleFragment);
    }

    @Test
    public void userCentreShowsNicknameAndOpensSubscriptions() {
        login("100001", "小明");
        Activity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // The stored nickname is shown as it is.
        assertEquals("小明", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        click(a, R.id.item_my_follow);
        assertEquals(MyFollowedHealthAccountActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logs in on the login screen opened from tab 2, then opens 我的订阅 there. */
    private static Activity subscriptionsOf(String user, String pwd) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(2);
        // The account icon on the logged-out tab opens the login screen.
        click(main, R.id.iv_account);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((InputWidget) login.findViewById(R.id.user_inputWidget)).setContent(user);
        ((InputWidget) login.findViewById(R.id.password_inputWidget)).setContent(pwd);
        login.findViewById(R.id.login_btn).performClick();
        // Login goes to the server in the background, and the screen finishes when it succeeds.
        assertTrue(StandIn.waitUntil(login::isFinishing));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        click(main, R.id.item_my_follow);
        return Robolectric.buildActivity(MyFollowedHealthAccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void subscriptionsListTheUsersOwnAccountsAndPullReloads() {
        // Adds a second account that has no subscriptions; it is used for the empty case at the
        // end.
        StandIn.server().addUser("13711110016", "abc123");
        Activity a = subscriptionsOf("demo", "123456");
        assertTrue(StandIn.waitUntil(() -> texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("我的订阅号", "健康头条", "营养师说", "睡眠研究所", "吃对一日三餐", "昨天"))));
        SwipeRefreshLayout srl = (SwipeRefreshLayout) a.findViewById(R.id.base_swipe_refresh);
        ((HealthItemAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter()).setData(null);
        srl.setRefreshing(true);
        // Fires the private refresh listener directly, as in HomeTest, after setting the spinner
        // the way a pull would.
        org.robolectric.util.ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(srl, "mListener").onRefresh();
        assertTrue(StandIn.waitUntil(() -> !srl.isRefreshing() && texts(a.getWindow().getDecorView()).contains("睡眠研究所")));

        // After logging out, a different user must see the empty state and none of the first
        // user's accounts.
        logout();
        Activity other = subscriptionsOf("13711110016", "abc123");
        assertTrue(StandIn.waitUntil(() -> texts(other.getWindow().getDecorView()).contains("暂无数据")));
        assertFalse(texts(other.getWindow().getDecorView()).contains("健康头条"));
    }

    @Test
    public void myCirclesJoinMovesARecommendedCircle() {
        StandIn.server();
        login("100077", "圈友");
        Activity a = common(new MyCircleFragment());
        MyCircleFragment f = (MyCircleFragment) CommonActivity.pendingFragment;
        // The view may not exist yet, so the check guards against null before asking isShown.
        assertTrue(StandIn.waitUntil(() -> a.findViewById(R.id.tv_to_recommend) != null
                && a.findViewById(R.id.tv_to_recommend).isShown()));
        assertTrue(texts(a.getWindow().getDecorView()).contains("我的病友圈"));
        click(a, R.id.tv_to_recommend);
        // Waits for the recommended circles and for no request in flight, so the count read next
        // stays the same.
        assertTrue(StandIn.waitUntil(() -> texts(a.getWindow().getDecorView()).contains("跑步圈") && running().isEmpty()));
        RecyclerView list = recommendList(f);
        int before = list.getAdapter().getItemCount();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_circle_join).performClick();
        assertTrue(StandIn.waitUntil(() -> "成功加入".equals(ShadowToast.getTextOfLatestToast())));
        // Joining shows a success toast and takes the circle out of the recommended list, so the
        // list has one row fewer.
        assertEquals(before - 1, list.getAdapter().getItemCount());
        // the joined tab now lists the circle
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.base_view_pager)).setCurrentItem(0);
        // The joined tab then lists the circle that was just joined.
        assertTrue(StandIn.waitUntil(() -> texts(a.getWindow().getDecorView()).contains("糖友圈")));
    }

    @Test
    public void myCircleScreenListsJoinedAndRecommendedCircles() {
        StandIn.server();
        login("100078", "圈友");
        java.util.concurrent.atomic.AtomicBoolean joined = new java.util.concurrent.atomic.AtomicBoolean();
        // Joins circle 12 through the service before the screen opens; a code of 10000 marks
        // success.
        ServiceProvider.joinCircle("100078", "12", d -> joined.set(d.getCode() == 10000), "t");
        assertTrue(StandIn.waitUntil(joined::get));
        Activity from = Robolectric.setupActivity(Activity.class);
        MyCircleActivity.startMyCircle(from);
        Intent open = shadowOf(from).getNextStartedActivity();
        // A screen left before its lists arrive drops their answers: the request threads are held
        // busy until it is gone.
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        for (int i = 0; i < 4; i++) {
            RequestManager.submit(() -> {
                try {
                    hold.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        org.robolectric.android.controller.ActivityController<MyCircleActivity> left = Robolectric.buildActivity(MyCircleActivity.class, open).setup();
        // With the threads held, the screen's requests are still in RUNNING when it is built.
        assertFalse(running().isEmpty());
        // The screen is destroyed before the threads are let go, and the wait below ends once
        // every request has finished.
        left.pause().stop().destroy();
        hold.countDown();
        assertTrue(StandIn.waitUntil(() -> running().isEmpty()));
        // A second screen from the same intent loads its lists normally once nothing is in flight.
        MyCircleActivity a = Robolectric.buildActivity(MyCircleActivity.class, open).setup().get();
        MyCircleFragment f = (MyCircleFragment) a.getSupportFragmentManager().getFragments().get(0);
        assertTrue(StandIn.waitUntil(() -> texts(a.getWindow().getDecorView()).contains("高血压之家")));
        f.selectRecommendTab();
        // The recommend tab shows two circles, and the wait also checks that no request is still
        // running.
        assertTrue(StandIn.waitUntil(() -> recommendList(f).getAdapter().getItemCount() == 2 && running().isEmpty()));
    }

    @Test
    public void appShareRowOpensTheShareDialogAndSharesToQQ() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.switchTab(2);
        click(a, R.id.item_app_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        assertTrue(StandIn.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    private static RecyclerView recommendList(MyCircleFragment f) {
        // The second child fragment of MyCircleFragment holds the recommended list.
        return (RecyclerView) f.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void joinWithoutUserToastsFailure() {
        StandIn.server();
        // No user is logged in here, so the join has no user id.
        Activity a = common(new MyCircleFragment());
        MyCircleFragment f = (MyCircleFragment) CommonActivity.pendingFragment;
        f.selectRecommendTab();
        assertTrue(StandIn.waitUntil(() -> recommendList(f).getAdapter().getItemCount() > 0));
        // Idling lets the list bind its holders before position 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        recommendList(f).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_circle_join).performClick();
        assertTrue(StandIn.waitUntil(() -> "加入圈子失败".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void healthBoxEntryCountsEventAndOpensPage() {
        Activity a = common(new HealthBoxFragment());
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("医宝盒", "名医会诊", "找药品")));
        // Clears the recorded events so the check sees only the one the click sends.
        MobileAgent.RECORDED.clear();
        click(a, R.id.item1);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(WebHelpActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(MobileAgent.RECORDED.contains("event:click_askdoc"));
    }

    @Test
    public void xunyiGridCellSendsEventAndDividersDoNotPileUp() {
        Activity a = common(new XunyiHuiyouFragment());
        List<String> shown = texts(a.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("寻医会友", "寻名医", "按科室找医生")));
        RecyclerView outer = (RecyclerView) a.findViewById(R.id.recyclerView);
        // Row 1 of the outer list holds the inner grid.
        RecyclerView grid = (RecyclerView) outer.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recyclerView);
        // Rebinding the outer rows and laying them out again must leave the grid with one divider,
        // not add another on each bind.
        outer.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        outer.measure(0, 0);
        outer.layout(0, 0, 480, 2000);
        assertEquals(1, grid.getItemDecorationCount());
        MobileAgent.RECORDED.clear();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root).performClick();
        assertEquals(WebHelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // One tap records exactly one event.
        assertEquals(1, MobileAgent.RECORDED.size());
    }
}

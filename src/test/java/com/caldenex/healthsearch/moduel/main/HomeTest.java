/*
 * Robolectric tests of the home tab inside MainActivity: the collapsing header and its feed tabs,
 * how rows are bound and paged, the category grid, and CommonActivity's title refresh. launch
 * starts the server and MainActivity, then waits until the shown feed list holds its first 30
 * rows, and every test starts from there. pager and list reach that list again on each call:
 * through the fragment tagged "0", its first child, and then that child's current page. So they
 * always return the feed tab now on screen. find and click are package-visible statics, and
 * H5ActivityTest reuses them to reach a row by its exact text.
 */
package com.caldenex.healthsearch.moduel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldenex.healthsearch.MainActivity;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.activity.WebHelpActivity;
import com.caldenex.healthsearch.appcommon.fragment.X5WebFragment;
import com.caldenex.healthsearch.moduel.my.healthbox.HealthBoxFragment;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.XunyiHuiyouFragment;
import com.caldenex.healthsearch.entity.main.HomeFeedRspEntity.DataBean.ViewsBean;
import com.caldenex.healthsearch.moduel.main.adapter.threeimg.HomeOnlyTextDelegate;
import com.caldenex.testing.StandIn;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The home tab as MainActivity shows it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    /**
     * Set in launch before each test; every helper reads the views through it.
     */
    private MainActivity main;

    @Before
    public void launch() {
        StandIn.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 30 is the first page. Older rows come only after scrolling to the end, so the paging
        // tests compare counts against it.
        assertTrue(StandIn.waitUntil(() -> list() != null && list().getAdapter() != null && list().getAdapter().getItemCount() == 30));
    }

    private MainPagerFragment pager() {
        // Tag "0" is the home tab's fragment in MainActivity's manager; its first child fragment
        // is the pager that holds the feed tabs.
        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        return (MainPagerFragment) home.getChildFragmentManager().getFragments().get(0);
    }

    private RecyclerView list() {
        // Changes when the view pager moves, so callers that need one fixed list keep the value
        // they got.
        return pager().getCurrentRecyclerView();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * text, or null when none does. A matching TextView is returned without searching its
     * children.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    static void click(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // The click may post work, such as a started activity or a tab switch; idling runs it
        // before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void layout() {
        View root = main.getWindow().getDecorView();
        // 720 by 1280 pixels is the configured 360dp by 640dp at xhdpi's density of 2. A pass at
        // that size sets the header's collapsed state and lets the list scroll before the asserts
        // read them.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void collapsedHeaderShowsServerTabsAndRowsOpenTheirPage() {
        View root = main.getWindow().getDecorView();
        TabLayout tabs = (TabLayout) root.findViewById(R.id.base_tab_layout);
        // While the header is expanded, the feed tabs are hidden; they show only after the header
        // collapses and layout runs.
        assertEquals(View.GONE, tabs.getVisibility());
        ((AppBarLayout) root.findViewById(R.id.app_bar)).setExpanded(false, false);
        layout();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The three tab titles come from the server; the third is checked by its text.
        assertEquals(3, tabs.getTabCount());
        assertEquals("疾病", tabs.getTabAt(2).getText().toString());

        // text, one image and three images rows; the circle row shows its empty reply count as 0
        View rows = list();
        // The one-image row's title view is the match here, so the row is checked to be of the
        // one-image kind.
        assertNotNull(find(rows, "高血压患者的饮食清单").findViewById(R.id.tv_one_img_title));
        View three = (View) find(rows, "跑步前后该怎么拉伸").getParent();
        assertEquals("0", ((TextView) three.findViewById(R.id.tv_replies_num)).getText().toString());
        click(rows, "秋季养肺的五个小习惯");
        Intent h5 = shadowOf(main).getNextStartedActivity();
        H5Activity.H5Params p = (H5Activity.H5Params) h5.getSerializableExtra(H5Activity.EXTRA_PARAMS);
        // The URL passed on is the row's link with &from=soapp added, and the title comes from the
        // row.
        assertEquals("http://m.search.example/a/1001&from=soapp", p.url);
        assertEquals("养生", p.title);

        // re-tapping the home tab expands the header and goes back to the first feed tab
        ViewPager viewPager = (ViewPager) root.findViewById(R.id.base_view_pager);
        viewPager.setCurrentItem(2);
        // Tapping the home tab while it is already shown expands the header and resets the pager
        // from tab 2 to tab 0, so the tabs hide again.
        main.findViewById(R.id.tab_home).performClick();
        layout();
        assertEquals(0, viewPager.getCurrentItem());
        assertEquals(View.GONE, tabs.getVisibility());
    }

    @Test
    public void textRowTellsSecondsAndARecycledRowDropsTheLastAvatar() {
        // A holder of the list's text-row type, outside the list: the feed reloads on resume, and
        // a reload rebinding a row of the list would race the avatar below.
        RecyclerView rv = list();
        ViewHolder row = (ViewHolder) rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(0));
        android.widget.ImageView head = row.itemView.findViewById(R.id.iv_only_text_head);
        Gson gson = new Gson();
        HomeOnlyTextDelegate delegate = new HomeOnlyTextDelegate();
        // createtime is in epoch seconds, 30 seconds ago. By the time the text is computed, 30 or
        // 31 seconds may have passed, so the check accepts either.
        String ago = String.valueOf(System.currentTimeMillis() / 1000 - 30);
        delegate.bindItem(row, gson.fromJson("{t_json:{type:0,title:'a',name:'b',createtime:'" + ago
                + "',useravatar:'http://images.example/feed/1002.png'}}", ViewsBean.class), 0);
        // The tag reads the name, three spaces, then the elapsed seconds, for example "b   30秒以前".
        assertTrue(((TextView) row.itemView.findViewById(R.id.tv_only_text_tag)).getText().toString().matches("b   3[01]秒以前"));
        // The avatar loads in the background and is shown as a circular drawable when it arrives.
        assertTrue(StandIn.waitUntil(() -> head.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable));
        // Binding the same holder again without an avatar must clear the earlier circular image,
        // not leave the recycled one in place.
        delegate.bindItem(row, gson.fromJson("{t_json:{type:0,title:'a',name:'b',createtime:'" + ago + "'}}", ViewsBean.class), 0);
        assertFalse(head.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable);
    }

    @Test
    public void pullRefreshReplacesAndScrollToEndAppendsOlderRows() throws Exception {
        RecyclerView rv = list();
        layout();
        // Each scroll to the end can load one more page. The loop tries up to three times and
        // stops as soon as the count is above 30.
        for (int i = 0; i < 3 && rv.getAdapter().getItemCount() == 30; i++) {
            rv.scrollBy(0, 100000);
            StandIn.waitUntil(() -> rv.getAdapter().getItemCount() > 30);
        }
        // 30 first-page rows plus 14 older rows from the next page give 44.
        assertEquals(44, rv.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((View) rv.getParent());
        // The refresh listener is SwipeRefreshLayout's private mListener; reading it by reflection
        // lets the test fire a pull refresh without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Sets the spinner the way a pull gesture would, so the wait below can check that the
        // refresh turns it off.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh replaces the appended rows with a new first page of 30 rather than adding to
        // them.
        assertTrue(StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 30 && !swipe.isRefreshing()));
    }

    @Test
    public void leavingTheHomeTabReloadsTheFirstPage() {
        RecyclerView rv = list();
        layout();
        rv.scrollBy(0, 100000);
        assertTrue(StandIn.waitUntil(() -> rv.getAdapter().getItemCount() > 30));
        // Leaving for the mine tab reloads the first page, so the extra rows are dropped.
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(StandIn.waitUntil(() -> rv.getAdapter().getItemCount() == 30));
    }

    @Test
    public void categoryGridOpensItsPagesAndHealthCareShowsThreeTabs() {
        View root = main.getWindow().getDecorView();
        click(root, "寻医会友");
        assertEquals(CommonActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Grid entries open CommonActivity with the fragment left in the static pendingFragment.
        assertTrue(CommonActivity.pendingFragment instanceof XunyiHuiyouFragment);
        click(root, "医宝盒");
        assertTrue(CommonActivity.pendingFragment instanceof HealthBoxFragment);
        // Takes the health box launch off the queue so the next read returns the launch from the
        // expert entry.
        shadowOf(main).getNextStartedActivity();
        click(root, "专家说");
        Intent expert = shadowOf(main).getNextStartedActivity();
        assertEquals(WebHelpActivity.class.getName(), expert.getComponent().getClassName());
        assertEquals("http://club.portal.example/zixun/index.php?w=article/media&t=search", expert.getStringExtra(WebHelpActivity.URL_KEY));

        click(root, "大保健");
        Intent care = shadowOf(main).getNextStartedActivity();
        // The last grid entry's intent is built into a real CommonActivity to check the tabbed
        // page it shows.
        Activity common = Robolectric.buildActivity(CommonActivity.class, care).setup().get();
        View page = common.getWindow().getDecorView();
        assertNotNull(find(page, "大保健"));
        TabLayout tabs = (TabLayout) page.findViewById(R.id.base_tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("两性", tabs.getTabAt(0).getText().toString());
        assertEquals("养生", tabs.getTabAt(2).getText().toString());
        // Three tabs are shown in fixed mode, so they share the width instead of scrolling.
        assertEquals(TabLayout.MODE_FIXED, tabs.getTabMode());
        assertFalse(common.isFinishing());
    }

    @Test
    public void titleRefreshReloadsThisScreensPageNotTheOneAboutToOpen() {
        X5WebFragment web = X5WebFragment.newInstance(new X5WebFragment.ArgsBuilder().setUrl("http://m.search.example/a/1001"));
        CommonActivity.startWithTitle(main, web, "页面", R.drawable.icon_top_refresh);
        Activity common = Robolectric.buildActivity(CommonActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Starting another fragment from this screen replaces pendingFragment before that screen
        // opens. The title's refresh icon must still act on web, the fragment this screen shows.
        CommonActivity.startWithFragment(common, X5WebFragment.newInstance(new X5WebFragment.ArgsBuilder()));
        View item = common.findViewById(R.id.uilib_title_item_icon);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        // After the refresh, the web view of the shown fragment is visible.
        assertEquals(View.VISIBLE, web.getView().findViewById(R.id.fragment_webview).getVisibility());
    }
}

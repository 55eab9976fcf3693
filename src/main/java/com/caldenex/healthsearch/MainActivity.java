/*
 * Hosts three tab pages in one container and switches between them by hiding and showing
 * fragments, each created on first use and kept. The tab to show comes from an extra or a
 * deep-link query, both at creation and on each new intent. A login broadcast receiver re-shows
 * the current page when the login state changes, and a second tap on the home tab calls the home
 * page's resetToTop.
 */
package com.caldenex.healthsearch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.caldenex.healthsearch.account.UserManager;
import com.caldenex.healthsearch.appcommon.base.HSBaseFragment;
import com.caldenex.healthsearch.appcommon.fragment.X5WebFragment;
import com.caldenex.healthsearch.moduel.circle.CircleUrls;
import com.caldenex.healthsearch.moduel.main.MainFragment;
import com.caldenex.healthsearch.moduel.main.MainPagerFragment;
import com.caldenex.healthsearch.moduel.my.MineFragment;
import com.caldenex.oauth.receiver.LoginReceiver;

/**
 * 主界面：底部三个 tab，0 首页，1 圈子广场，2 个人中心。
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, LoginReceiver.LoginResponseListener {

    public static final String INIT_FRAGMENT = "init_fragment";
    /**
     * Position in this array is the tab index used by fragments, readTab and switchTab.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_circle, R.id.tab_mine};

    /**
     * Cleared in onDestroy only while it still points to this activity, so a newer instance stays.
     */
    public static MainActivity instance;

    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 means no tab shown yet, so the first switchTab never returns early.
     */
    private int currentTab = -1;
    private final LoginReceiver loginReceiver = new LoginReceiver();
    /** 首页的根布局和当前 pager，再次点击首页 tab 时回到顶部 */
    private View pendingRootView;
    private MainPagerFragment pendingPagerFragment;

    public static void startWithTab(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(INIT_FRAGMENT, index);
        // An existing instance is brought to the top, clearing screens above it, and gets the
        // index through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        loginReceiver.setOnLoginResponseListener(this);
        registerReceiver(loginReceiver, new IntentFilter(LoginReceiver.ACTION));
        switchTab(readTab(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // So getIntent returns the newest intent, not the launch one.
        setIntent(intent);
        switchTab(readTab(intent));
    }

    /** 从 startWithTab 的 extra 或 xywyapp://xywymain?init_fragment=N 读取 tab 序号 */
    private int readTab(Intent intent) {
        int index = intent.getIntExtra(INIT_FRAGMENT, 0);
        Uri data = intent.getData();
        if (data != null && data.getQueryParameter(INIT_FRAGMENT) != null) {
            try {
                index = Integer.parseInt(data.getQueryParameter(INIT_FRAGMENT));
            } catch (NumberFormatException e) {
                index = 0;
            }
        }
        return index >= 0 && index < TAB_IDS.length ? index : 0;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                // A tap on home while home is shown resets it; switchTab(0) then returns at once
                // because the tab is unchanged.
                if (i == 0 && currentTab == 0 && pendingPagerFragment != null) {
                    ((MainFragment) fragments[0]).resetToTop(pendingRootView, pendingPagerFragment);
                }
                switchTab(i);
            }
        }
    }

    /**
     * Stores what the home re-tap in onClick passes to resetToTop.
     */
    public void setPendingViews(View rootView, MainPagerFragment pagerFragment) {
        pendingRootView = rootView;
        pendingPagerFragment = pagerFragment;
    }

    @Override
    public void onLogout() {
        UserManager.getInstance().logout();
        refreshTabs();
    }

    @Override
    public void onNormal() {
        refreshTabs();
    }

    /** 登录状态改变后，当前 tab 重新显示 */
    private void refreshTabs() {
        // Only the current tab is re-shown; other tabs get onShow when next switched to.
        if (currentTab >= 0 && fragments[currentTab] instanceof HSBaseFragment) {
            ((HSBaseFragment) fragments[currentTab]).onShow();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void switchTab(int index) {
        // Re-selecting the shown tab does nothing, not even onShow.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0 && fragments[currentTab] != null) {
            transaction.hide(fragments[currentTab]);
            ((HSBaseFragment) fragments[currentTab]).onHide();
        }
        // A new page is added with its index as tag and gets no onShow call here; a page already
        // made is shown and told.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.main_container, fragments[index], String.valueOf(index));
        } else {
            transaction.show(fragments[index]);
            ((HSBaseFragment) fragments[index]).onShow();
        }
        // Runs the transaction at once, so the fragments are in place when this returns, and does
        // not throw after state was saved.
        transaction.commitNowAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        currentTab = index;
    }

    /**
     * Every tab must be an HSBaseFragment, because switchTab casts to it.
     */
    private Fragment createTab(int index) {
        HSBaseFragment fragment;
        if (index == 0) {
            fragment = new MainFragment();
        } else if (index == 1) {
            fragment = X5WebFragment.newInstance(new X5WebFragment.ArgsBuilder()
                    .setUrl(CircleUrls.CIRCLE_SQUARE_URL)
                    .setTitle(getString(R.string.tab_circle))
                    .setBackBtnShown(false)
                    .setStatisticsId("circle_square"));
        } else {
            fragment = new MineFragment();
        }
        fragment.setPageIndex(index);
        return fragment;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(loginReceiver);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}

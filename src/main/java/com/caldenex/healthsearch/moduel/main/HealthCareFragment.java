/*
 * Tab pager page with a title bar and three fixed tabs. Each tab shows a MainItemFragment built
 * from the tab's item bean, and all tabs share one channel value. getAdapter builds the tab list,
 * creates one fragment per tab on first use only, and hands them to a pager adapter that returns
 * the cached fragment for each position. The search icon opens the search screen and finishes the
 * hosting activity. refresh is passed on to the current tab's fragment when it is a
 * MainItemFragment.
 */
package com.caldenex.healthsearch.moduel.main;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.fragment.tabpagerfragment.HSTabPagerFragment;
import com.caldenex.healthsearch.entity.main.MainPagerTabBean;
import com.caldenex.healthsearch.entity.main.MainPagerTabItemBean;
import com.caldenex.healthsearch.moduel.main.constant.MainConstants;
import com.caldenex.uilibrary.fragment.pagerfragment.adapter.XywyFragmentPagerAdapter;
import com.caldenex.uilibrary.titlebar.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class HealthCareFragment extends HSTabPagerFragment<MainPagerTabBean> {

    /**
     * Created once and kept across later initTabs calls, so the tab pages are not rebuilt when the
     * tab beans are.
     */
    private List<Fragment> tabFragments;
    private XywyFragmentPagerAdapter<MainPagerTabBean> adapter;
    private List<MainPagerTabBean> tabBeans;
    /**
     * Channel value passed to all three tab item beans.
     */
    private static final String CHANNEL = "dabaojian";

    @Override
    protected void beforeViewBind() {

    }

    @Override
    protected void initView() {
        super.initView();
        showCommonBaseTitle();
        titleBarBuilder.setTitleText("大保健");
        titleBarBuilder.addItem("", R.drawable.icon_top_search, new ItemClickListener() {
            @Override
            public void onClick() {
                SearchActivity.start(getActivity());
                getActivity().finish();
            }
        }).build();
    }

    @Override
    public String getPageName() {
        return MainConstants.EVENT_SEX_HOME;
    }

    /**
     * Rebuilds tabBeans on every call, including each onResume, but creates fragments only while
     * tabFragments is null; the i-th fragment matches the i-th bean.
     */
    private void initTabs() {
        tabBeans = new ArrayList<>();
        MainPagerTabBean tabBean = new MainPagerTabBean("两性",
                new MainPagerTabItemBean(MainConstants.TAB_CODE_SEX, MainConstants.EVENT_HOME_FEED, CHANNEL, "两性"));
        tabBeans.add(tabBean);
        tabBean = new MainPagerTabBean("搞笑",
                new MainPagerTabItemBean(MainConstants.TAB_CODE_FUNNY, MainConstants.EVENT_HOME_FEED_TNB, CHANNEL, "搞笑"));
        tabBeans.add(tabBean);
        tabBean = new MainPagerTabBean("养生",
                new MainPagerTabItemBean(MainConstants.TAB_CODE_HEALTH, MainConstants.EVENT_HOME_FEED_GXU, CHANNEL, "养生"));
        tabBeans.add(tabBean);
        if (tabFragments == null) {
            tabFragments = new ArrayList<>();
            for (int i = 0; i < tabBeans.size(); i++) {
                tabFragments.add(MainItemFragment.newInstance(tabBeans.get(i).getData()));
            }
        }
    }

    @Override
    public XywyFragmentPagerAdapter<MainPagerTabBean> getAdapter() {
        initTabs();
        // The adapter is given the tabBeans list from this call; a later initTabs assigns a new
        // list to the field, not to this adapter.
        adapter = new XywyFragmentPagerAdapter<MainPagerTabBean>(getChildFragmentManager(), tabBeans) {
            @Override
            protected Fragment getItemFragment(int position, MainPagerTabBean pageBean) {
                return getTabFragment(position, pageBean);
            }

            protected Fragment getTabFragment(int position, MainPagerTabBean tabBean) {
                // Returns null for any position beyond the cached fragments.
                if (tabFragments != null && position < tabFragments.size()) {
                    return tabFragments.get(position);
                }
                return null;
            }
        };
        return adapter;
    }

    @Override
    public void refresh() {
        Fragment curFragment = getCurFragment();
        if (curFragment instanceof MainItemFragment) {
            ((MainItemFragment) curFragment).refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after getAdapter has already filled tabFragments, so here only the bean list is
        // rebuilt.
        initTabs();
    }

    @Override
    protected int getTabMode() {
        // Fixed mode spreads the three tabs across the full width instead of scrolling them.
        return TabLayout.MODE_FIXED;
    }

    @Override
    protected int getSelectedTabTextColor() {
        return R.color.app_base_color;
    }
}

/*
 * Builds a tab strip over a page swiper. initView finds both views and styles the tabs from
 * overridable mode and colour hooks. initData then takes the adapter from getAdapter() and links
 * the tabs to the pager. getCurFragment and refresh read the stored pagerAdapter, so they return
 * null or do nothing until initData has run. Most of the other public methods do nothing while the
 * views are not yet found, but addOnPageChangeListener needs initView to have run first.
 */
package com.caldenex.healthsearch.appcommon.base.fragment.tabpagerfragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.HSBaseFragment;
import com.caldenex.healthsearch.appcommon.base.fragment.listfragment.HSPullToRefreshAndLoadMoreFragment;
import com.caldenex.oauth.widget.MyViewPager;
import com.caldenex.uilibrary.fragment.pagerfragment.adapter.BaseTabPageBean;
import com.caldenex.uilibrary.fragment.pagerfragment.adapter.XywyFragmentPagerAdapter;

/**
 * Tabs (TabLayout) over pages (ViewPager). initView styles the tabs; initData puts in the
 * adapter of getAdapter() and builds the tabs from its titles (call initData again after the
 * tab list changed).
 */
public abstract class HSTabPagerFragment<T extends BaseTabPageBean> extends HSBaseFragment {

    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    protected XywyFragmentPagerAdapter<T> pagerAdapter;

    public abstract XywyFragmentPagerAdapter<T> getAdapter();

    @Override
    protected int getLayoutResId() {
        return R.layout.base_tab_pager_fragment;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.base_tab_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.base_view_pager);
        tabLayout.setTabMode(getTabMode());
        tabLayout.setTabTextColors(ContextCompat.getColor(getActivity(), getNormalTabTextColor()),
                ContextCompat.getColor(getActivity(), getSelectedTabTextColor()));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getActivity(), getSelectedTabIndicatorColor()));
        tabLayout.setBackgroundResource(getTabBackgroundResId());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no pager, pagerAdapter stays null, so getCurFragment keeps returning null and
        // refresh does nothing.
        if (viewPager == null) {
            return;
        }
        pagerAdapter = getAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Comes after setAdapter so that the tabs are built from the adapter the pager already
        // holds.
        tabLayout.setupWithViewPager(viewPager);
    }

    /** TabLayout.MODE_SCROLLABLE (0) or MODE_FIXED (1). */
    protected int getTabMode() {
        // Scrollable lets many tabs run past the screen width; a subclass with few tabs can return
        // MODE_FIXED.
        return TabLayout.MODE_SCROLLABLE;
    }

    /** Colour resources of the tabs. */
    protected int getNormalTabTextColor() {
        return R.color.uilib_tab_normal;
    }

    protected int getSelectedTabTextColor() {
        return R.color.uilib_tab_selected;
    }

    protected int getSelectedTabIndicatorColor() {
        return R.color.uilib_tab_selected;
    }

    /** Background (colour or drawable resource) of the tab strip. */
    protected int getTabBackgroundResId() {
        return R.color.uilib_white;
    }

    /** The page shown now, or null when there is none. */
    public Fragment getCurFragment() {
        if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return null;
        }
        // viewPager cannot be null here, because pagerAdapter is only set in initData after the
        // viewPager check. The adapter's own record of the shown fragment wins, and when that is
        // null getItem is asked for the pager's current index.
        Fragment current = pagerAdapter.getCurrentFragment();
        return current != null ? current : pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    /** Loads the page shown now again when it is a pull-to-refresh list. */
    public void refresh() {
        Fragment current = getCurFragment();
        // instanceof is also false for null, so with no page, or a page of another kind, nothing
        // happens.
        if (current instanceof HSPullToRefreshAndLoadMoreFragment) {
            ((HSPullToRefreshAndLoadMoreFragment) current).refresh();
        }
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // This method has no null check, so it may only be called after initView has found the
        // pager.
        viewPager.addOnPageChangeListener(listener);
    }

    public void showTab() {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideTab() {
        if (tabLayout != null) {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /** Turns swiping between pages on or off. */
    public void setScroll(boolean scroll) {
        // A plain ViewPager, or null before initView, fails the instanceof test and the call is
        // ignored.
        if (viewPager instanceof MyViewPager) {
            ((MyViewPager) viewPager).setScrollble(scroll);
        }
    }

    public void backToFirstIndex() {
        // Skips setCurrentItem when the first page is already shown, and does nothing before
        // initView.
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }
}

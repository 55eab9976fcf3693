/*
 * Two-tab pager whose tabs are tagged "1" and "2", each backed by its own
 * HealthAccountListFragment. getAdapter builds fresh fragments and a fresh tab list on each call,
 * and the returned adapter picks a tab's fragment by its tag, not by its position.
 */
package com.caldenex.healthsearch.moduel.circle;

import android.support.v4.app.Fragment;

import com.caldenex.healthsearch.appcommon.base.fragment.tabpagerfragment.HSTabPagerFragment;
import com.caldenex.healthsearch.moduel.circle.adapter.CircleTabBean;
import com.caldenex.healthsearch.moduel.my.myfollow.fragment.HealthAccountListFragment;
import com.caldenex.uilibrary.fragment.pagerfragment.adapter.BaseTabPageBean;
import com.caldenex.uilibrary.fragment.pagerfragment.adapter.XywyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CirclePagerFragment extends HSTabPagerFragment<CircleTabBean>{

    @Override
    protected void beforeViewBind() {
    }

    HealthAccountListFragment joinedFragment;
    HealthAccountListFragment recommendFragment;

    List<CircleTabBean> tabs;
    @Override
    public XywyFragmentPagerAdapter<CircleTabBean> getAdapter() {
        // Each call replaces both fragments and the tab list, so fragments from an earlier call
        // are no longer handed out.
        joinedFragment = new HealthAccountListFragment();
        recommendFragment = new HealthAccountListFragment();
        tabs = new ArrayList<>();
        tabs.add(new CircleTabBean("已加入圈子", "1"));
        tabs.add(new CircleTabBean("推荐圈子", "2"));
        return new XywyFragmentPagerAdapter<CircleTabBean>(getChildFragmentManager(), tabs) {
            @Override
            protected Fragment getItemFragment(int position, CircleTabBean item) {
                return selectFragment(position, item);
            }

            protected Fragment selectFragment(int pos, CircleTabBean item){
                // Tag "1" gives joinedFragment, "2" gives recommendFragment and any other tag
                // null; e.g. the tab tagged "2" at position 1 yields recommendFragment, and pos is
                // ignored.
                return "1".equals(item.getData())?joinedFragment:("2".equals(item.getData())?recommendFragment:null);
            }
        };
    }

    @Override
    public String getPageName() {
        return null;
    }
}

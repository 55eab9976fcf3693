/*
 * Pager adapter over CircleTabBean tabs that asks createItemFragment for each page's fragment.
 */
package com.caldenex.healthsearch.moduel.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.caldenex.uilibrary.fragment.pagerfragment.adapter.XywyFragmentPagerAdapter;

import java.util.List;

public class FollowFragmentPagerAdapter extends XywyFragmentPagerAdapter<CircleTabBean> {
    public FollowFragmentPagerAdapter(FragmentManager fm, List<CircleTabBean> tabBeans) {
        super(fm, tabBeans);
    }

    @Override
    protected Fragment getItemFragment(int position, CircleTabBean pageBean) {
        return createItemFragment(position, pageBean);
    }

    /**
     * As shown, this hook returns null for every position, so pages come only from a subclass that
     * overrides it.
     */
    protected Fragment createItemFragment(int position, CircleTabBean tabBean) {
        return null;
    }
}

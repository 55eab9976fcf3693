package com.caldenex.uilibrary.fragment.pagerfragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of tabs. The list is kept by reference: change it, then call
 * notifyDataSetChanged. Each page comes from getItemFragment; the tab title from the bean.
 */
public abstract class XywyFragmentPagerAdapter<T extends BaseTabPageBean> extends FragmentPagerAdapter {

    protected List<T> tabBeans;
    private Fragment currentFragment;

    public XywyFragmentPagerAdapter(FragmentManager fm) {
        this(fm, new ArrayList<T>());
    }

    public XywyFragmentPagerAdapter(FragmentManager fm, List<T> tabBeans) {
        super(fm);
        this.tabBeans = tabBeans != null ? tabBeans : new ArrayList<T>();
    }

    protected abstract Fragment getItemFragment(int position, T pageBean);

    @Override
    public Fragment getItem(int position) {
        return getItemFragment(position, tabBeans.get(position));
    }

    @Override
    public int getCount() {
        return tabBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabBeans.get(position).getTitle();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (Fragment) object;
    }

    /** The page shown now, or null before the first page is shown. */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public List<T> getTabBeans() {
        return tabBeans;
    }
}

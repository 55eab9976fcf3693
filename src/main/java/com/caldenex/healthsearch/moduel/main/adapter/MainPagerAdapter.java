/*
 * Supplies the fragments of the main tab pager. For each page, the base pager adapter passes that
 * tab's bean, which is cast to MainPagerTabBean and turned into a MainItemFragment built from the
 * bean's data. The tab list given to the constructor must therefore hold only MainPagerTabBean
 * objects, or page creation throws ClassCastException.
 */
package com.caldenex.healthsearch.moduel.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.caldenex.healthsearch.entity.main.MainPagerTabBean;
import com.caldenex.healthsearch.moduel.main.MainItemFragment;
import com.caldenex.uilibrary.fragment.pagerfragment.adapter.BaseTabPageBean;
import com.caldenex.uilibrary.fragment.pagerfragment.adapter.XywyFragmentPagerAdapter;

import java.util.List;

public class MainPagerAdapter extends XywyFragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainPagerAdapter(FragmentManager fm, List tabList) {
        super(fm, tabList);
    }

    @Override
    protected Fragment getItemFragment(int position, BaseTabPageBean tabBean) {
        return createFragment(position, (MainPagerTabBean) tabBean);
    }

    protected Fragment createFragment(int position, MainPagerTabBean tabBean) {
        return MainItemFragment.newInstance(tabBean.getData());
    }
}

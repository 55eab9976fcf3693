/*
 * Tab pager with two pages: joined circles (CaredCircleFragment) and recommended circles
 * (RecommendCircleFragment). beforeViewBind builds the tab and fragment lists in matching order,
 * getAdapter creates a pager adapter once that returns fragments by position, and initData adds a
 * listener that refreshes each selected pull-to-refresh page. selectRecommendTab lets the joined
 * page's empty view jump to the recommend page.
 */
package com.caldenex.healthsearch.moduel.circle;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.caldenex.healthsearch.appcommon.base.fragment.listfragment.HSPullToRefreshAndLoadMoreFragment;
import com.caldenex.healthsearch.appcommon.base.fragment.tabpagerfragment.HSTabPagerFragment;
import com.caldenex.healthsearch.entity.my.MyCircleTabBean;
import com.caldenex.healthsearch.entity.my.MyCircleTabBeanItem;
import com.caldenex.uilibrary.fragment.pagerfragment.adapter.BaseTabPageBean;
import com.caldenex.uilibrary.fragment.pagerfragment.adapter.XywyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCircleFragment extends HSTabPagerFragment<MyCircleTabBean> {

	/**
	 * Shares indexes with fragments: entry i of each list describes the same page.
	 */
	private List<MyCircleTabBean> tabBeans = new ArrayList<>();
	/**
	 * Appended to only in initTabs and read by pager position in the adapter and the page
	 * listener.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private XywyFragmentPagerAdapter<MyCircleTabBean> pagerAdapter;

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	protected void beforeViewBind() {
		showCommonBaseTitle();
		titleBarBuilder.setTitleText("我的病友圈");
		// Builds the lists that getAdapter and the page listener read.
		initTabs();
	}

	@Override
	protected int getTabMode() {
		// Fixed mode lays out both tabs at once instead of letting the strip scroll.
		return TabLayout.MODE_FIXED;
	}

	private void initTabs(){
		tabBeans = new ArrayList<>();
		tabBeans.add(new MyCircleTabBean("已加入圈子", new MyCircleTabBeanItem()));
		tabBeans.add(new MyCircleTabBean("推荐圈子", new MyCircleTabBeanItem()));

		CaredCircleFragment caredCircleFragment = new CaredCircleFragment();
		// Back reference so the joined page's no-data button can call selectRecommendTab.
		caredCircleFragment.setMyCircleFragment(this);
		fragments.add(caredCircleFragment);
		fragments.add(new RecommendCircleFragment());
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				//refresh data
				if(fragments.get(position) instanceof HSPullToRefreshAndLoadMoreFragment){
					((HSPullToRefreshAndLoadMoreFragment) fragments.get(position)).refresh();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public XywyFragmentPagerAdapter<MyCircleTabBean> getAdapter() {
		// Built once; later calls return the same adapter over the same tabBeans.
		if(pagerAdapter == null){
			pagerAdapter = new XywyFragmentPagerAdapter<MyCircleTabBean>(getChildFragmentManager(), tabBeans) {
				@Override
				protected Fragment getItemFragment(int position, MyCircleTabBean item) {
					return selectFragment(position, item);
				}

				protected Fragment selectFragment(int pos, MyCircleTabBean item){
					// A position past the end gives null; e.g. pos 1 gives
					// RecommendCircleFragment, pos 2 gives null.
					return fragments != null && fragments.size() > pos? fragments.get(pos):null;
				}
			};
		}
		return pagerAdapter;
	}

	public void selectRecommendTab(){
		// Index 1 is the recommend tab because initTabs added it second.
		viewPager.setCurrentItem(1);
	}

}

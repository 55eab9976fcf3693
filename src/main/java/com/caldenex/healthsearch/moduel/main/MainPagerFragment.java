/*
 * Shows the home feed as tabbed pages whose tab list is fetched from the server during
 * beforeViewBind. Each category in the response becomes one MainPagerTabBean and one
 * MainItemFragment, held at the same index in two parallel lists, and the pager adapter serves
 * pages by position from tabFragments. After the lists are filled, the adapter is notified and
 * initData is run. onHide and getCurrentRecyclerView act on the current page only when it is a
 * MainItemFragment.
 */
package com.caldenex.healthsearch.moduel.main;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.fragment.tabpagerfragment.HSTabPagerFragment;
import com.caldenex.healthsearch.appcommon.network.ServiceProvider;
import com.caldenex.healthsearch.entity.main.HomeTabRspEntity;
import com.caldenex.healthsearch.entity.main.MainPagerTabBean;
import com.caldenex.healthsearch.entity.main.MainPagerTabItemBean;
import com.caldenex.healthsearch.moduel.main.constant.MainConstants;
import com.caldenex.uilibrary.fragment.pagerfragment.adapter.BaseTabPageBean;
import com.caldenex.uilibrary.fragment.pagerfragment.adapter.XywyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Tab Fragment
 */
public class MainPagerFragment extends HSTabPagerFragment<MainPagerTabBean> {

    private List<MainPagerTabBean> tabBeans;
    private List<Fragment> tabFragments;
    private XywyFragmentPagerAdapter<MainPagerTabBean> pagerAdapter;
    private static final String EMPTY = "";

    /**
     * Both lists are created once here and then changed in place, so the adapter that receives
     * tabBeans sees later updates.
     */
    public MainPagerFragment() {
        tabBeans = new ArrayList<>();
        tabFragments = new ArrayList<>();
    }

    @Override
    public XywyFragmentPagerAdapter<MainPagerTabBean> getAdapter() {
        // Each call builds a new adapter and overwrites pagerAdapter. The tab callback notifies
        // only the most recently created adapter, and it must exist before the response arrives.
        pagerAdapter = new XywyFragmentPagerAdapter<MainPagerTabBean>(getChildFragmentManager(), tabBeans) {
            @Override
            protected Fragment getItemFragment(int pos, MainPagerTabBean pageBean) {
                return getFragmentAt(pos, pageBean);
            }

            protected Fragment getFragmentAt(int index, MainPagerTabBean tabBean) {
                // A position beyond the loaded fragments yields null rather than throwing.
                if (tabFragments != null && index < tabFragments.size()) {
                    return tabFragments.get(index);
                } else {
                    return null;
                }
            }
        };
        return pagerAdapter;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    protected void beforeViewBind() {
        // The tab request starts before the views are bound, and its result arrives later through
        // the callback.
        loadTabs();
    }

    /**
     * 获取首页TAB列表
     */
    private void loadTabs() {
        ServiceProvider.getHomeTab(new DataResponseCallback() {
            @Override
            public void onResponse(BaseData response) {

                if (response.getCode() == 10000 && response.getData() instanceof HomeTabRspEntity) {
                    HomeTabRspEntity homeTabs = (HomeTabRspEntity) response.getData();
                    // A null or empty tab list, or an unsuccessful response, leaves the current
                    // tabs unchanged.
                    if (homeTabs.getData() == null || homeTabs.getData().isEmpty()) {
                    } else {
                        tabBeans.clear();
                        tabFragments.clear();
                        for (int i = 0; i < homeTabs.getData().size(); i++) {
                            // For a category with id "12", the item bean gets the number 12, the
                            // statistics id EVENT_CLICK_PREFIX + "12", EMPTY and the category
                            // name. Integer.valueOf throws NumberFormatException if the id is not
                            // numeric.
                            MainPagerTabBean tabBean = new MainPagerTabBean(homeTabs.getData().get(i).getCategory_name(),
                                    new MainPagerTabItemBean(Integer.valueOf(homeTabs.getData().get(i).getId()), MainConstants.EVENT_CLICK_PREFIX + homeTabs.getData().get(i).getId(), EMPTY,
                                            homeTabs.getData().get(i).getCategory_name()));
                            tabBeans.add(tabBean);
                            // tabBeans.get(i) is the bean added just above, because both lists
                            // were cleared before the loop.
                            tabFragments.add(MainItemFragment.newInstance(tabBeans.get(i).getData()));
                        }

                        pagerAdapter.notifyDataSetChanged();

                        initData(null);

                    }

                }
            }
        }, "flag");

    }

    @Override
    public void onHide() {
        Fragment curFragment = getCurFragment();
        if (curFragment instanceof MainItemFragment) {
            ((MainItemFragment) curFragment).onHide();
        }
    }

    public RecyclerView getCurrentRecyclerView() {
        Fragment curFragment = getCurFragment();
        RecyclerView recyclerView = null;
        if (curFragment instanceof MainItemFragment) {
            View view = curFragment.getView();
            if (view != null) {
                // The RecyclerView is looked up by R.id.recyclerView in the current page's view.
                // The result stays null when that page is not a MainItemFragment or has no view
                // yet.
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            }
        }
        return recyclerView;
    }

    @Override
    protected int getNormalTabTextColor() {
        // These tab colour methods return colour resource ids, not resolved colour values.
        return R.color.tv_black_333;
    }

    @Override
    protected int getSelectedTabTextColor() {
        return R.color.app_base_color;
    }

    @Override
    protected int getSelectedTabIndicatorColor() {
        return R.color.app_base_color;
    }

    @Override
    protected int getTabBackgroundResId() {
        return R.color.white;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

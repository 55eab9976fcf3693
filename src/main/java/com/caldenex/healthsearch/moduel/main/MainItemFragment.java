/*
 * Shows one home tab's feed in a pull-to-refresh and load-more list. newInstance stores the tab's
 * MainPagerTabItemBean in the arguments, beforeViewBind reads it back, and its cat value selects
 * the feed. A refresh replaces feedViews with a new response, while load more requests entries
 * after the last item's intime and appends them. Both callbacks report to the subscriber when one
 * is given and otherwise call onLoadFailed on failure. A refresh is requested from initData, on
 * every onResume and from onHide.
 */
package com.caldenex.healthsearch.moduel.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.healthsearch.appcommon.base.adapter.BaseMultiTypeAdapter;
import com.caldenex.healthsearch.appcommon.base.fragment.listfragment.HSPullToRefreshAndLoadMoreFragment;
import com.caldenex.healthsearch.appcommon.network.ServiceProvider;
import com.caldenex.healthsearch.entity.main.HomeFeedRspEntity;
import com.caldenex.healthsearch.entity.main.MainPagerTabItemBean;
import com.caldenex.healthsearch.moduel.main.adapter.HomeFeedAdapter;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 首页分类Tab下的信息流列表
 */
public class MainItemFragment extends HSPullToRefreshAndLoadMoreFragment {

    public static final String TAG = "MainItemFragment";
    public static final String ARG_PARAMS = "PARAMS";

    private MainPagerTabItemBean tabItem;
    private HomeFeedAdapter feedAdapter;
    private int page = 1;

    protected List<HomeFeedRspEntity.DataBean.ViewsBean> feedViews = new ArrayList<>();

    @Override
    protected XYWYRVMultiTypeBaseAdapter getListRvAdapter() {
        // Goes through getFeedAdapter, so the list and the response callbacks share the one lazily
        // created feedAdapter.
        return getFeedAdapter();
    }

    public static Fragment newInstance(MainPagerTabItemBean itemBean) {
        MainItemFragment mainItemFragment = new MainItemFragment();
        Bundle args = new Bundle();
        // The bean is stored as a Serializable, so it can be restored with the fragment's
        // arguments.
        args.putSerializable(ARG_PARAMS, itemBean);
        mainItemFragment.setArguments(args);
        return mainItemFragment;
    }

    @Override
    protected void beforeViewBind() {
        // Relies on newInstance having set the arguments. tabItem is needed later by both requests
        // and by getName.
        tabItem = (MainPagerTabItemBean) getArguments().get(ARG_PARAMS);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Creates the adapter on first call only. The response callbacks use the feedAdapter field
     * directly, so this must have run before a response arrives.
     */
    protected BaseMultiTypeAdapter getFeedAdapter() {
        if (feedAdapter == null) {
            feedAdapter = new HomeFeedAdapter(getActivity());
        }
        return feedAdapter;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A null subscriber sends failures and empty results to onLoadFailed rather than to a
        // subscriber.
        initOrRefreshData(null);
    }

    @Override
    public void initOrRefreshData(Subscriber<Boolean> subscriber) {
        requestFeed(subscriber);
    }

    /**
     * 获取推荐信息流
     */
    private void requestFeed(Subscriber<Boolean> subscriber) {

        // The first three arguments differ from loadMoreData's call, which passes a time string
        // taken from the last loaded item.
        ServiceProvider.getFeedData("2", 30, "0", tabItem.getCat(), new DataResponseCallback() {
            @Override
            public void onResponse(BaseData response) {

                // Code 10000 together with a HomeFeedRspEntity payload counts as success; any
                // other response takes the failure path below.
                if (response.getCode() == 10000 && response.getData() instanceof HomeFeedRspEntity) {
                    HomeFeedRspEntity feedPage = (HomeFeedRspEntity) response.getData();
                    // A missing or empty views list is handled the same way as a failed request.
                    if (feedPage.getData() == null || feedPage.getData().getViews() == null || feedPage.getData().getViews().isEmpty()) {
                        if (subscriber != null) {
                            subscriber.onNext(false);
                        } else {
                            onLoadFailed();
                        }
                    } else {
                        // Clearing and refilling feedViews replaces the earlier result instead of
                        // adding to it, and the same list object is then handed to the adapter.
                        feedViews.clear();
                        feedViews.addAll(feedPage.getData().getViews());

                        feedAdapter.setData(feedViews);
                        notifyAdapterDataChanged();

                        // On success with a null subscriber nothing further is reported.
                        if (subscriber != null) {
                            subscriber.onNext(true);
                        }
                    }
                } else {
                    if (subscriber != null) {
                        subscriber.onNext(false);
                    } else {
                        onLoadFailed();
                    }
                }
            }
        }, "flag");
    }

    @Override
    protected void loadMoreData(Subscriber<Boolean> subscriber) {
        // Uses the intime of the last adapter item as the request's time string, so the adapter
        // must hold at least one item here. For example, a last intime of 1500 sends "1500".
        String time = feedAdapter.getDatas().get(feedAdapter.getItemCount() - 1).getIntime() + "";
        ServiceProvider.getFeedData("1", 15, time, tabItem.getCat(), new DataResponseCallback() {
            @Override
            public void onResponse(BaseData response) {
                if (response.getCode() == 10000 && response.getData() instanceof HomeFeedRspEntity) {
                    HomeFeedRspEntity feedPage = (HomeFeedRspEntity) response.getData();
                    if (feedPage.getData() == null || feedPage.getData().getViews() == null || feedPage.getData().getViews().isEmpty()) {
                        if (subscriber != null) {
                            subscriber.onNext(false);
                        } else {
                            onLoadFailed();
                        }
                    } else {
                        // Appends the new page after the existing items rather than replacing
                        // them.
                        feedAdapter.addData(feedPage.getData().getViews());

                        notifyAdapterDataChanged();

                        if (subscriber != null) {
                            subscriber.onNext(true);
                        }
                    }
                } else {
                    if (subscriber != null) {
                        subscriber.onNext(false);
                    } else {
                        onLoadFailed();
                    }
                }
            }
        }, "flag");
    }

    @Override
    protected float getDividerLineWidth() {
        // A width of 0 means the list is drawn without divider lines.
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        initOrRefreshData(null);
    }

    @Override
    public String getName() {
        // The statistics id comes from the tab item built in MainPagerFragment, which prefixes the
        // category id.
        return tabItem.getStatisticsId();
    }

    /**
     * Empties the list if the adapter exists, or otherwise creates it and attaches it, then
     * requests a fresh feed.
     */
    @Override
    public void onHide() {
        if (feedAdapter != null) {
            feedAdapter.setData(new ArrayList<HomeFeedRspEntity.DataBean.ViewsBean>());
        } else {
            setAdapter(getFeedAdapter());
        }
        notifyAdapterDataChanged();
        initOrRefreshData(null);
    }
}

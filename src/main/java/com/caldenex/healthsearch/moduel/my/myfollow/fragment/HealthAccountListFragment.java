package com.caldenex.healthsearch.moduel.my.myfollow.fragment;

import com.caldenex.healthsearch.appcommon.base.fragment.listfragment.HSPullToRefreshAndLoadMoreFragment;
import com.caldenex.healthsearch.entity.my.HealthItemEntity;
import com.caldenex.healthsearch.moduel.my.myfollow.adapter.HealthItemAdapter;
import com.caldenex.healthsearch.appcommon.base.adapter.BaseMultiTypeAdapter;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 我的关注 - 健康专栏
 */

public class HealthAccountListFragment extends HSPullToRefreshAndLoadMoreFragment{

    HealthItemAdapter adapter;
    List<HealthItemEntity> items;


    @Override
    public String getName() {
        return null;
    }

    @Override
    protected XYWYRVMultiTypeBaseAdapter getListRvAdapter() {
        return createAdapter();
    }

    @Override
    protected void loadMoreData(Subscriber<Boolean> subscriber) {
        subscriber.onNext(false);
    }

    @Override
    public void initOrRefreshData(Subscriber<Boolean> subscriber) {
        if (subscriber != null) subscriber.onNext(true);
    }

    /**
     * Each call builds a new adapter and a new fixed list of three entries, and replaces both
     * fields.
     */
    protected BaseMultiTypeAdapter createAdapter() {
        adapter=new HealthItemAdapter(getActivity());
        items=new ArrayList<>();
        items.add(new HealthItemEntity("头条号1","描述1","时间1","链接1"));
        items.add(new HealthItemEntity("头条号2","描述2","时间2","链接2"));
        items.add(new HealthItemEntity("头条号3","描述3","时间3","链接3"));
        // The adapter is filled here, so the list shows these three rows before any load or
        // refresh is done.
        adapter.setData(items);


        return adapter;
    }
}

/*
 * Fixes the page layout to one that holds a RecyclerView. In initView it gives the list a vertical
 * LinearLayoutManager and the adapter from getListRvAdapter, keeping that adapter in a field for
 * subclasses.
 */
package com.caldenex.uilibrary.fragment.listfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.caldenex.healthsearch.R;
import com.caldenex.uilibrary.fragment.XywySuperBaseFragment;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;

/**
 * A page that is one vertical list (id recyclerView) over the adapter of getListRvAdapter().
 */
public abstract class XywyListFragment<A extends XYWYRVMultiTypeBaseAdapter> extends XywySuperBaseFragment {

    protected RecyclerView recyclerView;
    protected A adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.uilib_list_fragment;
    }

    @Override
    protected void initView() {
        // rootView exists here because the base class sets it in onCreateView, before initView
        // runs in onActivityCreated.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Asked for once per initView call; the same instance is kept in adapter and set on the
        // list.
        adapter = getListRvAdapter();
        recyclerView.setAdapter(adapter);
    }

    protected abstract A getListRvAdapter();
}

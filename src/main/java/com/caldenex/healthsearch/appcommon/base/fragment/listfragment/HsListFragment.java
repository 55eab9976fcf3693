package com.caldenex.healthsearch.appcommon.base.fragment.listfragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.HSBaseFragment;
import com.caldenex.uilibrary.recyclerview.adapter.HSItemDecoration;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;

/**
 * A page that is one vertical list (id recyclerView) over the adapter of getListRvAdapter(),
 * rows parted by lines getDividerLineWidth() dp thick (0: none).
 */
public abstract class HsListFragment extends HSBaseFragment {

    protected RecyclerView recyclerView;
    protected XYWYRVMultiTypeBaseAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_list_fragment;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getDividerLineWidth() > 0) {
            recyclerView.addItemDecoration(new HSItemDecoration(getActivity(), getDividerColorResId(), getDividerLineWidth()));
        }
        setAdapter(getListRvAdapter());
    }

    protected abstract XYWYRVMultiTypeBaseAdapter getListRvAdapter();

    /** Thickness of the lines between rows, in dp; 0 draws none. */
    protected float getDividerLineWidth() {
        return 0;
    }

    /** Colour resource of the lines between rows. */
    protected int getDividerColorResId() {
        return R.color.uilib_divider;
    }

    protected void setAdapter(XYWYRVMultiTypeBaseAdapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    protected void notifyAdapterDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

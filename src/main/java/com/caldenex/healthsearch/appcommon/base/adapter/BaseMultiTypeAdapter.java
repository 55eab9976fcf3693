package com.caldenex.healthsearch.appcommon.base.adapter;

import android.content.Context;

import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;

/**
 * Multi-type list adapter of the health-search pages. addItemViewDelegate takes delegates of
 * both names (com.zhy.adapter.recyclerview.base.ItemViewDelegate is a
 * com.common.adapter.delegate.base.ItemViewDelegate).
 */
public class BaseMultiTypeAdapter<T> extends XYWYRVMultiTypeBaseAdapter<T> {

    public BaseMultiTypeAdapter(Context context) {
        super(context);
    }
}

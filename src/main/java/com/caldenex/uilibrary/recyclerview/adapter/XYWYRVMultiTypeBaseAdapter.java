package com.caldenex.uilibrary.recyclerview.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type list adapter (rows by delegate, see addItemViewDelegate) with data helpers.
 */
public class XYWYRVMultiTypeBaseAdapter<T> extends MultiItemTypeAdapter<T> {

    public XYWYRVMultiTypeBaseAdapter(Context context) {
        super(context, new ArrayList<T>());
    }

    /** Replaces the rows with a copy of the list and redraws. */
    public void setData(List<T> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Appends the rows and redraws. */
    public void addData(List<T> data) {
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Appends one row and redraws. */
    public void addData(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }
}

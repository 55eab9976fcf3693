package com.caldenex.uilibrary.recyclerview.adapter;

import android.content.Context;

import com.e.a.a.a.c_2;

/**
 * List adapter whose rows all use one layout.
 */
public abstract class XYWYRVSingleTypeBaseAdapter<T> extends XYWYRVMultiTypeBaseAdapter<T> {

    public XYWYRVSingleTypeBaseAdapter(Context context) {
        super(context);
        addItemViewDelegate(new com.e.a.a.a.a_2<T>() {
            @Override
            public int getItemViewLayoutId() {
                return getItemLayoutResId();
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(c_2 holder, T item, int position) {
                XYWYRVSingleTypeBaseAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract int getItemLayoutResId();

    /** Binds the row; position is the adapter position of the item. */
    protected abstract void convert(c_2 holder, T item, int position);
}

/*
 * Turns the multi-type adapter into a single-layout one. The constructor registers one delegate
 * that accepts every item and forwards the layout choice and row binding to the two abstract
 * methods.
 */
package com.caldenex.uilibrary.recyclerview.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * List adapter whose rows all use one layout.
 */
public abstract class XYWYRVSingleTypeBaseAdapter<T> extends XYWYRVMultiTypeBaseAdapter<T> {

    public XYWYRVSingleTypeBaseAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return getItemLayoutResId();
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // True for every item, so this delegate serves every row.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                // Qualified with the outer class because an unqualified convert would call the
                // delegate's own method and recurse.
                XYWYRVSingleTypeBaseAdapter.this.convert(holder, item, position);
            }
        });
    }

    protected abstract int getItemLayoutResId();

    /** Binds the row; position is the adapter position of the item. */
    protected abstract void convert(ViewHolder holder, T item, int position);
}

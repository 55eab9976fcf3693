/*
 * Turns the multi-type adapter into a single-type one. The constructor registers one delegate, and
 * that delegate passes layout lookup and row binding to two abstract hooks that subclasses fill
 * in.
 */
package com.caldenex.healthsearch.appcommon.base.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * List adapter whose rows all use the layout of getLayoutId().
 */
public abstract class BaseSingleTypeAdapter<T> extends BaseMultiTypeAdapter<T> {

    public BaseSingleTypeAdapter(Context context) {
        super(context);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return getLayoutId();
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // True for every item and position, so this single delegate handles every row and
                // getLayoutId() is the only layout used.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T item, int position) {
                convertItem(holder, item, position);
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract void convertItem(ViewHolder holder, T item, int position);
}

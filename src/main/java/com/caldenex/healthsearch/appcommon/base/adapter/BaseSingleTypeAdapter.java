package com.caldenex.healthsearch.appcommon.base.adapter;

import android.content.Context;

import com.e.a.a.a.c_2;

/**
 * List adapter whose rows all use the layout of getLayoutId().
 */
public abstract class BaseSingleTypeAdapter<T> extends BaseMultiTypeAdapter<T> {

    public BaseSingleTypeAdapter(Context context) {
        super(context);
        addItemViewDelegate(new com.e.a.a.a.a_2<T>() {
            @Override
            public int getItemViewLayoutId() {
                return getLayoutId();
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(c_2 holder, T item, int position) {
                convertItem(holder, item, position);
            }
        });
    }

    protected abstract int getLayoutId();

    protected abstract void convertItem(c_2 holder, T item, int position);
}

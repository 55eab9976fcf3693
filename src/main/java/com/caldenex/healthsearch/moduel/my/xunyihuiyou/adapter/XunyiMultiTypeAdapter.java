/*
 * Lays out the 寻医会友 home sections by CircleGroup total.
 */
package com.caldenex.healthsearch.moduel.my.xunyihuiyou.adapter;

import android.content.Context;

import com.caldenex.healthsearch.appcommon.base.adapter.BaseMultiTypeAdapter;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.entity.CircleGroup;

/**
 * 主页多布局 adapter
 */

public class XunyiMultiTypeAdapter extends BaseMultiTypeAdapter<CircleGroup> {

    public XunyiMultiTypeAdapter(Context context) {
        super(context);
        // Registers two delegates. A group with total 1 goes to the horizontal delegate, and a
        // group with total 2 goes to the grid delegate.
        addItemViewDelegate(new XunyiHorizonDelegate());
        addItemViewDelegate(new XunyiGridDelegate());

    }


}

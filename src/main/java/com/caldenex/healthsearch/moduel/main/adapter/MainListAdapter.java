package com.caldenex.healthsearch.moduel.main.adapter;

import android.content.Context;

import com.caldenex.healthsearch.appcommon.base.adapter.BaseMultiTypeAdapter;
import com.caldenex.healthsearch.entity.main.MainListRspEntity;
import com.caldenex.healthsearch.moduel.main.adapter.threeimg.MainListOneImgDelegate;
import com.caldenex.healthsearch.moduel.main.adapter.threeimg.MainListOnlyTextDelegate;
import com.caldenex.healthsearch.moduel.main.adapter.threeimg.ThreeImgDelegate;

public class MainListAdapter extends BaseMultiTypeAdapter<MainListRspEntity.DataBean> {

    /**
     * The values 0 and 1 match the literal type checks in MainListOnlyTextDelegate and
     * MainListOneImgDelegate.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 3;

    public MainListAdapter(Context context) {
        super(context);
        // Each delegate claims items by their getType() value.
        addItemViewDelegate(new MainListOnlyTextDelegate());
        addItemViewDelegate(new MainListOneImgDelegate());
        addItemViewDelegate(new ThreeImgDelegate());
    }
}

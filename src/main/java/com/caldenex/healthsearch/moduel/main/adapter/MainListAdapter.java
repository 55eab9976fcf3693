/*
 * Displays MainListRspEntity.DataBean items by registering three row delegates with the multi-type
 * base adapter, which asks each delegate's isForViewType to choose the one for each item. The
 * text-only and one-image delegates compare the item's type with this class's constants. The
 * three-image delegate keeps its own rule in its own class.
 */
package com.caldenex.healthsearch.moduel.main.adapter;

import android.content.Context;

import com.caldenex.healthsearch.appcommon.base.adapter.BaseMultiTypeAdapter;
import com.caldenex.healthsearch.entity.main.MainListRspEntity;
import com.caldenex.healthsearch.moduel.main.adapter.threeimg.MainListOneImgDelegate;
import com.caldenex.healthsearch.moduel.main.adapter.threeimg.MainListOnlyTextDelegate;
import com.caldenex.healthsearch.moduel.main.adapter.threeimg.ThreeImgDelegate;

public class MainListAdapter extends BaseMultiTypeAdapter<MainListRspEntity.DataBean> {

    /**
     * The item types the delegates check: 0 is text-only, 1 is one image, and 3 is three images.
     */
    public static final int TYPE_ONLY_TEXT = 0;
    public static final int TYPE_ONE_IMG = 1;
    public static final int TYPE_THREE_IMG = 3;

    public MainListAdapter(Context context) {
        super(context);
        addItemViewDelegate(new MainListOnlyTextDelegate());
        addItemViewDelegate(new MainListOneImgDelegate());
        addItemViewDelegate(new ThreeImgDelegate());
    }
}

/*
 * Binds each followed health column entry to one row of the item_health_acoount layout, filling
 * its title, description and time views from the entity's name, desc and time fields.
 */
package com.caldenex.healthsearch.moduel.my.myfollow.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.adapter.BaseSingleTypeAdapter;
import com.caldenex.healthsearch.entity.my.HealthItemEntity;

/**
 * 健康专栏适配器
 */

public class HealthItemAdapter  extends BaseSingleTypeAdapter<HealthItemEntity>{
    public HealthItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Every row uses this single layout, so it must contain the tv_title, tv_desc and tv_time
        // views that convertItem writes.
        return R.layout.item_health_acoount;
    }

    @Override
    public void convertItem(ViewHolder holder, HealthItemEntity entity, int position) {
        holder.setText(R.id.tv_title,entity.getName());
        holder.setText(R.id.tv_desc,entity.getDesc());
        holder.setText(R.id.tv_time,entity.getTime());
    }
}

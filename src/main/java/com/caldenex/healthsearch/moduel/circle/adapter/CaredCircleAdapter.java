/*
 * Binds each followed-circle entry to one row of the item_cared_circle layout. The icon is loaded
 * by URL, and the name, description and thread count are shown as text. A tap on the row root
 * opens the entry's URL in the web help screen, with the circle name as its title. convert only
 * delegates to bindView, which is protected, so a subclass can replace the binding.
 */
package com.caldenex.healthsearch.moduel.circle.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.utils.ImageLoader2;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.activity.WebHelpActivity;
import com.caldenex.healthsearch.entity.my.CaredCircleRspEntity;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVSingleTypeBaseAdapter;

public class CaredCircleAdapter extends XYWYRVSingleTypeBaseAdapter<CaredCircleRspEntity.DataBean> {
    public CaredCircleAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_cared_circle;
    }

    @Override
    protected void convert(ViewHolder holder, CaredCircleRspEntity.DataBean item, int position) {
        bindView(holder, item, position);
    }

    /**
     * The third argument is the row's position. It is not used here.
     */
    protected void bindView(final ViewHolder holder, final CaredCircleRspEntity.DataBean item, int position) {
        ImageLoader2.getInstance().displayImage(item.getIcon_url(), holder.getView(R.id.iv_circle_img));
        holder.setText(R.id.tv_circle_name, item.getCircle_name());
        holder.setText(R.id.tv_circle_content, item.getCircle_desc());
        holder.setText(R.id.tv_topic_num, item.getThreads());
        // A new listener is set on every bind and captures this row's item, so a recycled row
        // never keeps an earlier item's click target.
        holder.setOnClickListener(R.id.rl_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is read from the row view at click time rather than kept from the
                // constructor.
                WebHelpActivity.start(holder.getView(R.id.rl_root).getContext(), item.getUrl(), item.getCircle_name(), "");
            }
        });
    }
}

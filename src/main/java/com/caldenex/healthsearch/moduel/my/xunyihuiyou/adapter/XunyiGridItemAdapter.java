/*
 * Binds one cell of a 寻医会友 grid section, showing the item's name and icon. A tap counts the item's
 * statistics event and then opens its link as a web page. XunyiGridDelegate creates one of these
 * for each grid section it binds.
 */
package com.caldenex.healthsearch.moduel.my.xunyihuiyou.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.utils.DebugLogger;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.base.adapter.BaseSingleTypeAdapter;
import com.caldenex.healthsearch.appcommon.helper.WebHelpNavigator;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.entity.CircleItem;
import com.caldenex.oauth.base.statistics.StatisticalTools;

/**
 * 寻医会友 grid 内层adapter
 */

public class XunyiGridItemAdapter extends BaseSingleTypeAdapter<CircleItem> {

    public XunyiGridItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        // Cells must provide the tv_name, iv_icon and root views used below.
        return R.layout.item_xyhy_grid_inner;
    }

    @Override
    public void convertItem(ViewHolder holder, final CircleItem item, int position) {

        holder.setText(R.id.tv_name, item.getTitle());
        holder.setImageResource(R.id.iv_icon, item.getIconRes());
        // The listener is replaced on every bind and captures this position's item, so a recycled
        // cell opens the link of the item it currently shows.
        final View root = holder.getView(R.id.root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every cell opens its link under the fixed title "寻医会友", whatever the item's
                // own title is.
                StatisticalTools.eventCount(root.getContext(), item.getEventId());
                // Logs the link being opened before the navigator is called.
                DebugLogger.debug("跳转H5:" + item.getLink());
                //TODO hardcode 待优化
                WebHelpNavigator.open(root.getContext(), item.getLink(),
                        "寻医会友", "");
            }
        });


    }
}

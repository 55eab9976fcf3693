/*
 * Renders a CircleGroup whose total is 1 as a single row of two cells, built from the group's
 * first two items. Each cell shows its item's title, subtitle and icon. A tap on either cell
 * counts that item's statistics event and then opens its link in WebHelpNavigator.
 */
package com.caldenex.healthsearch.moduel.my.xunyihuiyou.adapter;

import android.view.View;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.appcommon.helper.WebHelpNavigator;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.entity.CircleGroup;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.entity.CircleItem;
import com.caldenex.oauth.base.statistics.StatisticalTools;

import java.util.List;

/**
 * 一行两个的代理类
 */

public class XunyiHorizonDelegate implements ItemViewDelegate<CircleGroup> {
    @Override
    public void convert(ViewHolder holder, CircleGroup item, int position) {
        convertHorizon(holder, item, position);
    }

    @Override
    public boolean isForViewType(CircleGroup item, int position) {
        return isHorizonType(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_xyhy_horizon;
    }


    public boolean isHorizonType(CircleGroup circleGroup, int position) {
        // Total 1 selects this delegate. The grid delegate takes total 2.
        return 1 == circleGroup.getTotal();

    }

    public void convertHorizon(ViewHolder holder, CircleGroup circleGroup, int position) {

        // The group must hold at least two items, or List.get(1) throws. Items after the second
        // are never shown.
        List<CircleItem> items = circleGroup.getItems();
        // Both items are final because the click listeners below capture them.
        final CircleItem firstItem = items.get(0);
        final CircleItem secondItem = items.get(1);


        holder.setText(R.id.tv_name1, firstItem.getTitle());
        holder.setText(R.id.tv_name2, secondItem.getTitle());

        holder.setText(R.id.tv_desc1, firstItem.getSubtitle());
        holder.setText(R.id.tv_desc2, secondItem.getSubtitle());


        holder.setImageResource(R.id.iv_icon1, firstItem.getIconRes());
        holder.setImageResource(R.id.iv_icon2, secondItem.getIconRes());

        // The listener is replaced on each bind, so a recycled row opens the items it now shows.
        final View firstItemView = holder.getView(R.id.ll_item1);
        firstItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticalTools.eventCount(firstItemView.getContext(), firstItem.getEventId());
                // The first cell opens its page under the item's own title.
                WebHelpNavigator.open(firstItemView.getContext(), firstItem.getLink(),
                       firstItem.getTitle());

            }
        });

        final View secondItemView = holder.getView(R.id.ll_item2);
        // The page title for the second cell depends on its item's title: "会病友" opens under "病友圈",
        // and any other title opens under "寻医会友". Both views come from the same holder, so either
        // one's context serves for navigation.
        secondItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticalTools.eventCount(secondItemView.getContext(), secondItem.getEventId());
                //TODO  hardcode 待优化
                WebHelpNavigator.open(firstItemView.getContext(), secondItem.getLink(),
                        "会病友".equals(secondItem.getTitle())?"病友圈":"寻医会友");

            }
        });

    }

}

/*
 * Renders a CircleGroup whose total is 2 as a title above a nested four-column grid of its items.
 * On each bind it sets the grid's layout manager and attaches a new XunyiGridItemAdapter holding
 * the group's items. The grid adapter then handles each cell's taps.
 */
package com.caldenex.healthsearch.moduel.my.xunyihuiyou.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.moduel.my.xunyihuiyou.entity.CircleGroup;
import com.caldenex.uilibrary.recyclerview.adapter.HSItemDecoration;

/**
 * 带title 的 gridlayout
 */

public class XunyiGridDelegate implements ItemViewDelegate<CircleGroup> {

    /**
     * Holds only the inner adapter made by the latest convertGrid call. Because one delegate
     * serves every grid section, it is overwritten on each bind.
     */
    XunyiGridItemAdapter adapter;

    public XunyiGridDelegate() {

    }

    @Override
    public void convert(ViewHolder holder, CircleGroup item, int position) {
        convertGrid(holder, item, position);
    }

    @Override
    public boolean isForViewType(CircleGroup item, int position) {
        return isGridType(item, position);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_xyhy_grid_outer;
    }


    public boolean isGridType(CircleGroup circleGroup, int position) {
        // Total 2 selects this delegate. XunyiHorizonDelegate claims total 1, so the two never
        // match the same group.
        return 2 == circleGroup.getTotal();
    }

    public void convertGrid(ViewHolder holder, CircleGroup item, int position) {
        holder.setText(R.id.tv_title, item.getTitle());


        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        Context context = recyclerView.getContext();
        // A new four-column GridLayoutManager is set on every bind. Ten items, for example, fill
        // three rows of 4, 4 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // Recycled rows keep their decorations, so the count check stops a second divider from
        // being stacked on each rebind.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new HSItemDecoration(recyclerView.getContext(),R.color.xyhy_divider_color));

        // A fresh inner adapter on every bind, so a recycled row never keeps cells from the group
        // it showed before.
        adapter = new XunyiGridItemAdapter(context);
        adapter.setData(item.getItems());

        recyclerView.setAdapter(adapter);
    }


}

/*
 * Binds button-type settings rows to their layout. isForViewType claims only BUTTON items, and
 * convert writes the row name and then sets the height of both separator views from the item's
 * getMarginTop value.
 */
package com.caldenex.oauth.module.setting.adapter;

import android.text.TextUtils;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.utils.DensityUtil;
import com.caldenex.oauth.R;
import com.caldenex.oauth.module.setting.BtnItem;
import com.caldenex.oauth.module.setting.SettingItem;

public class BtnItemDelegate implements ItemViewDelegate<SettingItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.btn_item_for_setting_list_fragment;
    }

    @Override
    public boolean isForViewType(SettingItem item, int position) {
        return SettingItem.Type.BUTTON == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, SettingItem item, int position) {
        BtnItem btnItem = item.getBtnItem();
        // A null or empty name is shown as an empty string.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(btnItem.getName()) ? "" : btnItem.getName());
        View topGapView = holder.getView(R.id.v_top_gap);
        View bottomGapView = holder.getView(R.id.v_bottom_gap);

        // The margin value is treated as dp and converted to pixels with the view's own context
        // before it becomes the gap height; invalidate follows each change.
        topGapView.getLayoutParams().height = DensityUtil.dip2px(topGapView.getContext(), btnItem.getMarginTop());
        topGapView.invalidate();
        bottomGapView.getLayoutParams().height = DensityUtil.dip2px(bottomGapView.getContext(), btnItem.getMarginTop());
        bottomGapView.invalidate();
    }
}

/*
 * Draws common settings rows. It claims items of type COMMON_ITEM, sets the row name, and turns
 * the two separators on or off from the item's flags.
 */
package com.caldenex.oauth.module.setting.adapter;

import android.text.TextUtils;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.oauth.R;
import com.caldenex.oauth.module.setting.CommonListItem;
import com.caldenex.oauth.module.setting.SettingItem;

public class SettingCommonItemDelegate implements ItemViewDelegate<SettingItem> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_for_setting_list_fragment;
    }

    @Override
    public boolean isForViewType(SettingItem item, int position) {
        return SettingItem.Type.COMMON_ITEM == item.getType();
    }

    @Override
    public void convert(ViewHolder holder, SettingItem item, int position) {
        CommonListItem commonListItem = item.getCommonListItem();

        // A null or empty name is shown as an empty string.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(commonListItem.getName()) ? "" : commonListItem.getName());
        View topGapView = holder.getView(R.id.v_top_gap);
        View bottomGapView = holder.getView(R.id.v_bottom_gap);
        // GONE rather than INVISIBLE, so a hidden separator takes no space. With SettingFragment's
        // list, the first row shows its top separator and the second shows neither.
        topGapView.setVisibility(commonListItem.isTopGapShow() ? View.VISIBLE : View.GONE);
        bottomGapView.setVisibility(commonListItem.isBottomGapShow() ? View.VISIBLE : View.GONE);
    }

}

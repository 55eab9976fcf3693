/*
 * Registers one delegate per row type, so each SettingItem is drawn by the delegate whose
 * isForViewType matches its type: common rows or button rows.
 */
package com.caldenex.oauth.module.setting.adapter;

import android.content.Context;

import com.caldenex.oauth.module.setting.SettingItem;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVMultiTypeBaseAdapter;

public class SettingAdapter extends XYWYRVMultiTypeBaseAdapter<SettingItem> {

    public SettingAdapter(Context context) {
        super(context);
        addItemViewDelegate(new SettingCommonItemDelegate());
        addItemViewDelegate(new BtnItemDelegate());
    }
}

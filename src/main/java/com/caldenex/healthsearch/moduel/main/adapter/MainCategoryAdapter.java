/*
 * Binds MainCategoryRlvEntity items into item_main_category rows that show the entity's text and
 * image resource, and reports a tap anywhere on the row's ll_item_main_category container to one
 * listener. convert casts each raw item before bindItem fills the row, so the data list must hold
 * only that entity type or the cast throws ClassCastException. The listener field is read when the
 * tap happens, so a listener set after binding still receives clicks. While it is null, taps do
 * nothing.
 */
package com.caldenex.healthsearch.moduel.main.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.entity.main.MainCategoryRlvEntity;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVSingleTypeBaseAdapter;

public class MainCategoryAdapter extends XYWYRVSingleTypeBaseAdapter {

    private MainCategoryAdapter.OnCategoryClickListener listener;

    public MainCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_main_category;
    }

    @Override
    protected void convert(ViewHolder baseViewHolder, Object item, int position) {
        bindItem(baseViewHolder, (MainCategoryRlvEntity) item, position);
    }

    protected void bindItem(ViewHolder baseViewHolder, final MainCategoryRlvEntity item, int position) {
        baseViewHolder.setText(R.id.tv_text, item.getText());
        baseViewHolder.setImageResource(R.id.iv_img, item.getImgId());
        baseViewHolder.getView(R.id.ll_item_main_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(item);
                }
            }
        });
    }

    public void setListener(MainCategoryAdapter.OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {

        void onCategoryClick(MainCategoryRlvEntity item);
    }
}

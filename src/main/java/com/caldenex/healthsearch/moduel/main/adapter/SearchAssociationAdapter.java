/*
 * Shows search suggestion items, each a SearchAssociationRspEntity.DataBean.ItemsBean, as
 * item_search_association rows with the item's text, and sends a tap on the rl_search_association
 * row to one listener. The base adapter calls convert for each row, and convert casts the raw item
 * to that bean before bindItem sets the text and the click handler. The handler looks up the
 * listener only when tapped, so changes made after the rows are bound apply at once. Without a
 * listener, taps are ignored.
 */
package com.caldenex.healthsearch.moduel.main.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.healthsearch.R;
import com.caldenex.healthsearch.entity.main.SearchAssociationRspEntity;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVSingleTypeBaseAdapter;

public class SearchAssociationAdapter extends XYWYRVSingleTypeBaseAdapter {


   private OnAssociationClickListener listener;

    public SearchAssociationAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_search_association;
    }

    @Override
    protected void convert(ViewHolder baseViewHolder, Object item, int position) {
        bindItem(baseViewHolder, (SearchAssociationRspEntity.DataBean.ItemsBean) item, position);
    }

    protected void bindItem(ViewHolder baseViewHolder, final SearchAssociationRspEntity.DataBean.ItemsBean item, int position) {
        baseViewHolder.setText(R.id.tv_item_association_text, item.getText());
        baseViewHolder.setOnClickListener(R.id.rl_search_association, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onAssociationClick(item);
            }
        });
    }



    public interface OnAssociationClickListener {

        void onAssociationClick(SearchAssociationRspEntity.DataBean.ItemsBean item);
    }

    public void setListener(SearchAssociationAdapter.OnAssociationClickListener listener) {
        this.listener = listener;
    }
}

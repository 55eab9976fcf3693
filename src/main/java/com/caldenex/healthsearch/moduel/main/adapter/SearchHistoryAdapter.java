/*
 * Lists past search terms, stored as plain strings, in item_search_history rows and forwards the
 * tapped term to one listener. convert casts each item to String, so the list must hold only
 * strings. bindItem sets the text and attaches a click handler to the rl_search_history row, and
 * that handler checks for a listener only when the row is tapped. A null listener makes taps do
 * nothing.
 */
package com.caldenex.healthsearch.moduel.main.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.healthsearch.R;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVSingleTypeBaseAdapter;

public class SearchHistoryAdapter extends XYWYRVSingleTypeBaseAdapter {


    private OnHistoryClickListener listener;

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_search_history;
    }

    @Override
    protected void convert(ViewHolder baseViewHolder, Object item, int position) {
        bindItem(baseViewHolder, (String) item, position);
    }

    protected void bindItem(ViewHolder baseViewHolder, final String item, int position) {
        baseViewHolder.setText(R.id.tv_item_history_text, item);
        baseViewHolder.setOnClickListener(R.id.rl_search_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClick(item);
                }
            }
        });
    }

    public interface OnHistoryClickListener {

        void onHistoryClick(String item);
    }

    public void setListener(OnHistoryClickListener listener) {
        this.listener = listener;
    }
}

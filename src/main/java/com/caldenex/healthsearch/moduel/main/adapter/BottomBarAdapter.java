/*
 * Binds a list of bottom-bar entries, each holding only an image resource id, into item_bottom_bar
 * rows, and forwards a tap on a row's image to one registered listener. The base adapter gets the
 * layout from getItemLayoutResId and calls convert for each row. convert casts the item to
 * BottomBarItem and hands it to bindItem. The listener is read when a tap happens, not when the
 * row is bound, so a listener set or replaced later still gets taps on rows already shown.
 */
package com.caldenex.healthsearch.moduel.main.adapter;

import android.content.Context;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.caldenex.healthsearch.R;
import com.caldenex.uilibrary.recyclerview.adapter.XYWYRVSingleTypeBaseAdapter;

public class BottomBarAdapter extends XYWYRVSingleTypeBaseAdapter {


    /**
     * Stays null until setListener is called, and while it is null taps on the image do nothing.
     */
    private OnBottomBarClickListener listener;

    public BottomBarAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutResId() {
        return R.layout.item_bottom_bar;
    }

    @Override
    protected void convert(ViewHolder baseViewHolder, Object item, int position) {
        bindItem(baseViewHolder, (BottomBarItem) item, position);
    }

    protected void bindItem(ViewHolder baseViewHolder, final BottomBarItem item, int position) {
        baseViewHolder.setImageResource(R.id.iv_img, item.getImageResId());
        baseViewHolder.setOnClickListener(R.id.iv_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }


    public static class BottomBarItem {

        private int imageResId;

        public int getImageResId() {
            return imageResId;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }
    }

    public interface OnBottomBarClickListener {

        void onItemClick(BottomBarItem item);
    }

    public OnBottomBarClickListener getListener() {
        return listener;
    }

    public void setListener(OnBottomBarClickListener listener) {
        this.listener = listener;
    }
}

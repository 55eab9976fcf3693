// Stand-in: the multi-type RecyclerView adapter library (com.zhy.adapter.recyclerview) is outside code
// no registry serves; written from its callers, called members only.
package com.zhy.adapter.recyclerview.base;

import android.view.View;
import android.widget.ImageView;

import com.common.adapter.delegate.base.BaseViewHolder;

/**
 * View holder of the library: BaseViewHolder (getView, setText, setOnClickListener) with the
 * library's further setters.
 */
public class ViewHolder extends BaseViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public ViewHolder setText(int viewId, String text) {
        super.setText(viewId, text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /** VISIBLE or GONE */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        super.setOnClickListener(viewId, listener);
        return this;
    }
}

// Stand-in: the multi-type RecyclerView adapter library (shipped obfuscated) is outside code no
// registry serves; written from its callers, called members only.
package com.e.a.a.a;

import android.view.View;
import android.widget.ImageView;

import com.common.adapter.delegate.base.BaseViewHolder;

/**
 * View holder of the obfuscated library; the same holder as BaseViewHolder under short names.
 */
public class c_2 extends BaseViewHolder {

    public c_2(View itemView) {
        super(itemView);
    }

    /** getView */
    public <V extends View> V a(int viewId) {
        return getView(viewId);
    }

    /** setText */
    public c_2 a(int viewId, String text) {
        setText(viewId, text);
        return this;
    }

    /** setImageResource */
    public c_2 a(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** setBackgroundRes */
    public c_2 c(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    /** setVisible: VISIBLE or GONE */
    public c_2 a(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** setOnClickListener */
    public c_2 a(int viewId, View.OnClickListener listener) {
        setOnClickListener(viewId, listener);
        return this;
    }
}

// Stand-in: the multi-type RecyclerView adapter library (com.zhy.adapter.recyclerview) is outside code
// no registry serves; written from its callers, called members only.
package com.zhy.adapter.recyclerview.base;

import com.common.adapter.delegate.base.BaseViewHolder;

/**
 * Item view delegate of the library. It is a com.common.adapter.delegate.base.ItemViewDelegate whose
 * rows bind through ViewHolder, so one adapter takes delegates of both.
 */
public interface ItemViewDelegate<T> extends com.common.adapter.delegate.base.ItemViewDelegate<T> {

    void convert(ViewHolder holder, T item, int position);

    @Override
    default void convert(BaseViewHolder holder, T item, int position) {
        convert((ViewHolder) holder, item, position);
    }
}

// Stand-in: the multi-type RecyclerView adapter library (shipped obfuscated) is outside code no
// registry serves; written from its callers, called members only.
package com.e.a.a.a;

import com.common.adapter.delegate.base.BaseViewHolder;
import com.common.adapter.delegate.base.ItemViewDelegate;

/**
 * Item view delegate of the obfuscated library. It is an ItemViewDelegate whose rows bind through
 * c_2, so one adapter takes delegates of both names.
 */
public interface a_2<T> extends ItemViewDelegate<T> {

    void convert(c_2 holder, T item, int position);

    @Override
    default void convert(BaseViewHolder holder, T item, int position) {
        convert((c_2) holder, item, position);
    }
}

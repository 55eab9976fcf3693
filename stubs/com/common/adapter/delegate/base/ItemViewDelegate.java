// Stand-in: the multi-type RecyclerView adapter library is outside code no registry serves;
// written from its callers, called members only.
package com.common.adapter.delegate.base;

/**
 * One row type of a multi-type adapter: its layout, which items it takes and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(BaseViewHolder holder, T item, int position);
}

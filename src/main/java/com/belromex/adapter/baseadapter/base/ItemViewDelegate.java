package com.belromex.adapter.baseadapter.base;

/**
 * One kind of row of a MultiItemTypeAdapter: which items it takes, its layout, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}

package com.velvatra.adapter.delegate;

import com.velvatra.adapter.BaseViewHolder;

/**
 * Lays out and binds one view type of a multi-type list.
 */
public interface ItemViewDelegate<T> {
    int getLayoutId();

    void convert(BaseViewHolder holder, T item, int position);
}

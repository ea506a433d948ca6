package com.elralix.ui.recycleview.delegate;

import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.recycleview.entity.MultiItemEntity;

/**
 * Lays out and binds one view type of a BaseMultiItemQuickAdapter.
 */
public interface ItemViewDelegate {
    int getLayoutId();

    void convert(BaseViewHolder holder, MultiItemEntity entity, int position);
}

package com.elralix.ui.recycleview;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The base of the adapters whose rows may be dragged: a quick adapter over the given data. The room's
 * chat adapter builds on it; nothing drags its rows here.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(@Nullable List<T> data) {
        super(data);
    }
}

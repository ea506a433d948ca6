package com.elralix.ui.recycleview.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * this is an multiTypeDelegate when create your adapter to extends BaseMultipleItemQuickAdapter,
 * set your  MultiTypeDelegate can make view type more clearly
 */
public abstract class MultiTypeDelegate<T>{
    public SparseIntArray viewTypes;

    /**
     * returned as the view type when the item at a position is null
     */
    public static final int TYPE_NOT_MATCH = -255;
    /**
     * with this constructor, pass a map from view type to item view layout id.
     */
    public MultiTypeDelegate(SparseIntArray viewTypes) {
        this.viewTypes = viewTypes;
    }

    public MultiTypeDelegate() {
    }

    public abstract int getEntityType(T t);

    /**
     * Null items map to TYPE_NOT_MATCH, so getEntityType never receives null.
     */
    public final int getItemType(List<T> buffer, int position) {
        T t = buffer.get(position);
        return t == null ? TYPE_NOT_MATCH : getEntityType(t);
    }

    public final int getLayoutId(int type) {
        // Types missing from viewTypes give -404. viewTypes is set only by the map constructor.
        return viewTypes.get(type, -404);
    }
}

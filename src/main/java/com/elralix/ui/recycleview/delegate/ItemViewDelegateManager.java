package com.elralix.ui.recycleview.delegate;

import android.util.SparseArray;

import com.elralix.ui.recycleview.BaseViewHolder;
import com.elralix.ui.recycleview.entity.MultiItemEntity;

/**
 * The delegates of a multi-type adapter, one a view type: added, removed, looked up by type, and
 * handed the item to bind for its type.
 */
public class ItemViewDelegateManager<T extends MultiItemEntity> {
    private final SparseArray<ItemViewDelegate> delegates = new SparseArray<>();

    public ItemViewDelegateManager<T> addDelegate(int type, ItemViewDelegate delegate) {
        delegates.put(type, delegate);
        return this;
    }

    public ItemViewDelegateManager<T> removeDelegate(int type) {
        delegates.remove(type);
        return this;
    }

    public ItemViewDelegate getItemViewDelegate(int type) {
        return delegates.get(type);
    }

    /** Binds the item with the delegate of its type; an item of a type with no delegate is left as is. */
    public void convert(BaseViewHolder holder, T item, int position) {
        ItemViewDelegate delegate = item == null ? null : delegates.get(item.getItemType());
        if (delegate != null) {
            delegate.convert(holder, item, position);
        }
    }
}

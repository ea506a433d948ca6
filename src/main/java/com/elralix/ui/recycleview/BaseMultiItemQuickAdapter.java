/*
 * Maps each view type to an ItemViewDelegate that supplies the layout and binds rows of that type.
 * getDefItemViewType reads the type from the item, getLayoutId looks up the layout of that type's
 * delegate, and convert hands the item to that delegate. A type with no delegate gets layout 0 and
 * is not bound.
 */
package com.elralix.ui.recycleview;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elralix.ui.recycleview.delegate.ItemViewDelegate;
import com.elralix.ui.recycleview.entity.MultiItemEntity;

import java.util.List;

/**
 * The elralix multi-type adapter: each item names its view type, and the delegate added for that
 * type gives the layout and binds the item.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseArray<ItemViewDelegate> delegates = new SparseArray<>();

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected void addItemType(int type, ItemViewDelegate delegate) {
        delegates.put(type, delegate);
    }

    @Override
    protected void convert(@NonNull K helper, T item) {
        ItemViewDelegate delegate = delegates.get(helper.getItemViewType());
        if (delegate != null) {
            // The position passed on counts from the data, not the adapter: with one header,
            // adapter position 3 becomes 2.
            delegate.convert(helper, item, helper.getAdapterPosition() - getHeaderLayoutCount());
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // A null item gets type -1, which has no delegate unless one is added for -1.
        return item != null ? item.getItemType() : -1;
    }

    @Override
    protected int getLayoutId(int viewType) {
        ItemViewDelegate delegate = delegates.get(viewType);
        return delegate == null ? 0 : delegate.getLayoutId();
    }
}

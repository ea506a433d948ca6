package com.velvatra.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.adapter.delegate.ItemViewDelegate;
import com.velvatra.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * An adapter whose items each name their view type; each type has its own layout, and may have a
 * delegate that binds its items.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private static final int TYPE_NOT_FOUND = -404;
    private SparseIntArray layouts;
    private SparseArray<ItemViewDelegate<T>> delegates;

    public BaseMultiItemQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }

    /** The items of this view type are shown in the delegate's layout and bound by it. */
    public void addItemViewDelegate(int type, ItemViewDelegate<T> delegate) {
        if (delegates == null) {
            delegates = new SparseArray<>();
        }
        delegates.put(type, delegate);
        addItemType(type, delegate.getLayoutId());
    }

    /** Hands the item to the delegate of its view type, with its data position. */
    @Override
    protected void convert(@NonNull K helper, T item) {
        ItemViewDelegate<T> delegate = delegates == null ? null : delegates.get(helper.getItemViewType());
        if (delegate != null) {
            delegate.convert(helper, item, helper.getAdapterPosition() - getHeaderLayoutCount());
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : TYPE_NOT_FOUND;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts == null ? 0 : layouts.get(viewType, 0);
    }
}

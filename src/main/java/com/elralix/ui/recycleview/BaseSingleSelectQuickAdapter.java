package com.elralix.ui.recycleview;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A quick adapter with one selected item, at currentSelectedIndex. While a subclass binds an item
 * after super.convert, isSelected() tells whether that item is the selected one; setting the index
 * binds the list again.
 */
public abstract class BaseSingleSelectQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private int currentSelectedIndex;
    private int bindingIndex = -1;

    public BaseSingleSelectQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public int getCurrentSelectedIndex() {
        return currentSelectedIndex;
    }

    public void setCurrentSelectedIndex(int index) {
        currentSelectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        bindingIndex = helper.getLayoutPosition() - getHeaderLayoutCount();
    }

    public boolean isSelected() {
        return bindingIndex == currentSelectedIndex;
    }
}

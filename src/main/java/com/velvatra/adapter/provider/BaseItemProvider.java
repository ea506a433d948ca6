package com.velvatra.adapter.provider;

import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvatra.adapter.BaseViewHolder;

/**
 * One view type of a {@link com.velvatra.adapter.MultipleItemRvAdapter}: its layout, and the
 * binding of an item shown in it.
 */
public abstract class BaseItemProvider<T> {
    /** The context of the row being bound, set by the adapter before each bind. */
    protected Context mContext;

    /** The view type this provider serves; each provider of an adapter has its own. */
    public abstract int getItemViewType();

    @LayoutRes
    public abstract int getLayoutId();

    /** Binds the item at this data position into the row. */
    public abstract void convert(@NonNull BaseViewHolder helper, @Nullable T data, int position);

    public void setContext(Context context) {
        mContext = context;
    }
}

package com.elralix.ui.recycleview;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The elralix quick adapter: com.velvatra.adapter's, holding this package's BaseViewHolder, with
 * listeners that are handed this adapter, an empty view from a layout and a switch for it.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends com.velvatra.adapter.BaseQuickAdapter<T, K> {
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Asked for older rows when a row near the top of the list is bound. */
    public interface UpFetchListener {
        void onUpFetch();
    }

    private boolean upFetchEnable;
    private boolean upFetching;
    private int startUpFetchPosition = 1;
    @Nullable
    private UpFetchListener upFetchListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : (adapter, view, position) -> listener.onItemClick(this, view, position));
    }

    public void setOnItemLongClickListener(@Nullable OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : (adapter, view, position) -> listener.onItemLongClick(this, view, position));
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        super.setOnItemChildClickListener(listener == null ? null : (adapter, view, position) -> listener.onItemChildClick(this, view, position));
    }

    /** Whether an empty list shows the empty view. */
    public void setUseEmpty(boolean useEmpty) {
        isUseEmpty(useEmpty);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    /** Whether binding a row at or above the start position asks the up-fetch listener for more. */
    public void setUpFetchEnable(boolean enable) {
        upFetchEnable = enable;
    }

    /** Set while older rows are being fetched: no further ask until it is cleared. */
    public void setUpFetching(boolean fetching) {
        upFetching = fetching;
    }

    public void setStartUpFetchPosition(int position) {
        startUpFetchPosition = position;
    }

    public void setUpFetchListener(@Nullable UpFetchListener listener) {
        upFetchListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (upFetchEnable && !upFetching && position <= startUpFetchPosition && upFetchListener != null) {
            upFetchListener.onUpFetch();
        }
    }
}

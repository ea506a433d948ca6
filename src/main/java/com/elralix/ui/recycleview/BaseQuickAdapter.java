package com.elralix.ui.recycleview;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The elralix quick adapter: com.velvatra.adapter's, holding this package's BaseViewHolder, with
 * listeners that are handed this adapter, an empty view from a layout and a switch for it.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends com.velvatra.adapter.BaseQuickAdapter<T, K> {
    private boolean useEmpty = true;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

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

    /** The empty view inflated from this layout into the bound RecyclerView. */
    public void setEmptyView(@LayoutRes int layoutResId) {
        RecyclerView recyclerView = getRecyclerView();
        setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
    }

    /** Whether an empty list shows the empty view. */
    public void setUseEmpty(boolean useEmpty) {
        this.useEmpty = useEmpty;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    protected boolean showsEmptyView() {
        return useEmpty && super.showsEmptyView();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }
}

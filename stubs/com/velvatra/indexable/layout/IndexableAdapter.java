package com.velvatra.indexable.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the indexed list library (not served under this package): the rows of an
 * {@link IndexableLayout}, with a title row before each letter's entries.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    /** Told of a tap on an entry: its place in the given list, its place in the shown list, and itself. */
    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    final List<T> datas = new ArrayList<>();
    OnItemContentClickListener<T> contentClickListener;
    IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> newDatas) {
        datas.clear();
        if (newDatas != null) {
            datas.addAll(newDatas);
        }
        if (layout != null) {
            layout.refresh();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        contentClickListener = listener;
    }
}

/*
 * Base list adapter that keeps a replaceable data list and a row layout id, so subclasses only
 * implement bindView. getView obtains a holder from ViewHolder.get with the recycled view and
 * layout id, then passes the item at that position to bindView.
 */
package com.bx.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * @param <T>
 * @desc 通用Adapter
 */

public abstract class CommonAdapter<T> extends BaseAdapter {
    public Context context;
    public List<T> data;
    public int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.data = data;
        this.context = context;
        LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data == null || data.size() == 0 ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // A null list or a negative or out-of-range position yields null, so bindView must accept
        // a null item.
        if (data == null || data.size() <= position || position < 0) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId);
        T item = getItem(position);
        bindView(viewHolder, item, position);
        return viewHolder.getConvertView();
    }

    public abstract void bindView(ViewHolder viewHolder, T item, int postion);
}

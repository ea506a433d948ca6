/*
 * Caches the views of adapter-style list rows: the constructor inflates a layout and stores itself
 * as the root view's tag, and get hands back that stored holder when a recycled row view is passed
 * in. findView looks up each id once and keeps the result in a SparseArray. setText2 uses findView
 * to set text and returns the holder for chaining.
 */
package com.bx.core.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 自定义viewHolder
 */
public class ViewHolder {
    public final SparseArray<View> views;
    public final View convertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId) {
        AppMethodBeat.i(9348);
        this.views = new SparseArray<>();
        // Inflated with attachToRoot false, so the parent's layout params apply but the caller
        // adds the view to the parent itself.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row view back to this holder, and get relies on it.
        convertView.setTag(this);
        AppMethodBeat.o(9348);
    }

    /**
     * convertView 为空时创建新的实例，否则返回已有的
     *
     * @param context     context
     * @param convertView convertView
     * @param parent      父视图
     * @param layoutId    布局id
     * @return ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        AppMethodBeat.i(9351);
        // layoutId is used only for a new row. A recycled convertView is assumed to come from the
        // same layout and to carry a ViewHolder tag.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder(context, parent, layoutId);
            AppMethodBeat.o(9351);
            return holder;
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        AppMethodBeat.o(9351);
        return holder;
    }

    /**
     * 根据id获取视图控件
     *
     * @param viewId viewId
     * @param <T>    View 类型
     * @return id对应的View的实例
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        AppMethodBeat.i(9352);
        View view = views.get(viewId);
        // A missing id stores null, so that id is looked up again on the next call.
        if (view == null) {
            view = this.convertView.findViewById(viewId);
            views.put(viewId, view);
        }

        AppMethodBeat.o(9352);
        // The cast is unchecked: the caller's type must match the view, or the failure appears at
        // the caller's assignment.
        return (T) view;
    }

    /**
     * 根据id设置TextView的内容，并返回当前ViewHolder
     *
     * @param viewId id
     * @param value  value
     * @return 当前ViewHolder实例
     */
    public ViewHolder setText2(int viewId, String value) {
        AppMethodBeat.i(9355);
        // viewId must name a TextView in this layout.
        TextView view = findView(viewId);
        view.setText(value);
        AppMethodBeat.o(9355);
        return this;
    }

    /**
     * 获取convertView
     *
     * @return convertView
     */
    public View getConvertView() {
        return convertView;
    }
}

/*
 * Serves a fixed list of ready-made views to a ListView-style widget, one slot per position. A
 * slot that holds null is filled on demand by newView2, which throws here, so a subclass must
 * override it when any slot is empty. Every position is its own view type and every item is
 * disabled, so the widget never recycles one position's view into another and rows are not
 * clickable.
 */
package com.bx.album.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class SackOfViewsAdapter extends BaseAdapter {
    /**
     * Slots may be null; getView asks newView2 for those.
     */
    public List<View> views = null;

    /**
     * 带参数的构造函数，要求输入一个List&lt;View&gt;参数
     *
     * @param views List&lt;View&gt;参数
     */
    public SackOfViewsAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * 第二个构造函数，接收一个size参数
     *
     * @param size 大小
     */
    public SackOfViewsAdapter(int size) {
        AppMethodBeat.i(8368);
        // The constructor argument only sets capacity, so the loop adds nulls to make size() and
        // get(position) cover every slot.
        views = new ArrayList<View>(size);// 初始化list
        for (int i = 0; i < size; i++) {
            views.add(null);
        }
        AppMethodBeat.o(8368);
    }

    @Override
    public int getCount() {
        AppMethodBeat.i(8371);
        int count = views.size();
        AppMethodBeat.o(8371);
        return count;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(8369);
        Object view = views.get(position);
        AppMethodBeat.o(8369);
        return view;

    }

    @Override
    public long getItemId(int position) {
        // Positions double as stable ids since the slot list never reorders here.
        return position;
    }

    /**
     * 此处重写getView()，若当前位置没有对应的view，则调用newView2()创建并返回
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppMethodBeat.i(8375);
        // convertView is ignored because every position owns its own view.
        View v = views.get(position);
        if (v == null) {
            // The created view is not stored back into the list, so an empty slot calls newView2
            // on every getView.
            v = newView2(position, parent);
        }
        AppMethodBeat.o(8375);
        return v;
    }

    public View newView2(int position, ViewGroup parent) {
        AppMethodBeat.i(8379);
        // Throwing keeps an un-overridden adapter from showing a blank row for an empty slot.
        RuntimeException runtimeException = new RuntimeException("You must override newView()!");
        AppMethodBeat.o(8379);
        throw runtimeException;
    }

    /**
     * 重写getViewTypeCount()方法
     */
    @Override
    public int getViewTypeCount() {
        AppMethodBeat.i(8373);
        // ListView rejects a type count below 1, so an empty list still reports one type.
        int count = Math.max(1, getCount());
        AppMethodBeat.o(8373);
        return count;
    }

    /**
     * 重写getItemViewType()方法
     */
    @Override
    public int getItemViewType(int position) {
        // This stays below getViewTypeCount because every position is less than getCount.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are display-only; combined with areAllItemsEnabled false, clicks and selection are
        // suppressed.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }
}

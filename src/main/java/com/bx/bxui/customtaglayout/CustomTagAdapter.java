/*
 * Supplies the data and views for tags shown in a CustomFlowLayout. Subclasses build one view per
 * position in createView, and can override shouldSelect, onItemSelected and onItemUnselected,
 * which do nothing here.
 */
package com.bx.bxui.customtaglayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public abstract class CustomTagAdapter<T> {

    public final List<T> items;

    @Deprecated
    public final HashSet<Integer> selectedPositions = new HashSet<>();

    public OnDataChangedListener onDataChangedListener;

    @Deprecated
    public CustomTagAdapter(T[] items) {
        // The array is copied into a new ArrayList, so later changes to the list do not touch the
        // array.
        this.items = new ArrayList<>(Arrays.asList(items));
    }

    public CustomTagAdapter(List<T> items) {
        // The list is kept as given, so outside changes to it show through getCount and getItem.
        this.items = items;
    }

    public int getCount() {
        // A null list counts as zero items, although getItem would still throw.
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public abstract View createView(CustomFlowLayout parent, int position, T data);

    public boolean shouldSelect(int position, T data) {
        return false;
    }

    public void onItemSelected(int position, View view) {
    }

    public void onItemUnselected(int position, View view) {
    }

    public interface OnDataChangedListener {
    }

    @Deprecated
    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
        this.onDataChangedListener = onDataChangedListener;
    }
}

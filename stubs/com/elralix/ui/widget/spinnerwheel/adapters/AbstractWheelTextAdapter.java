package com.elralix.ui.widget.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the spinner wheel library (not served): rows inflated from an item layout, whose
 * text view (the layout's view of the given id, else the layout itself) shows the item's text.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    private final int itemResourceId;
    private int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : getEmptyItem(null, parent);
        View text = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : view;
        if (text instanceof TextView) {
            ((TextView) text).setText(getItemText(index));
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
    }
}

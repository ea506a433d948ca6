package com.elralix.ui.widget.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the spinner wheel library (not served): the rows a wheel shows.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    /** A fresh row view, for the wheel to hand to {@link #getItem}. */
    View getEmptyItem(View convertView, ViewGroup parent);
}

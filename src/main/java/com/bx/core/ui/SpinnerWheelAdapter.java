/*
 * Adapts a list of strings to a spinner wheel: the base class inflates R.layout.l for each row,
 * and getItem writes the list entry at that index into the R.id.w text view.
 */
package com.bx.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.core.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * 滚轮选择器的文本适配器
 */
public class SpinnerWheelAdapter extends AbstractWheelTextAdapter {

    public List<String> items;

    public SpinnerWheelAdapter(Context context, List<String> items) {
        // Passes 0 as the text resource, then names R.id.w, the same view that getItem fills.
        super(context, R.layout.l, 0);
        AppMethodBeat.i(9329);
        this.items = items;
        setItemTextResource(R.id.w);
        AppMethodBeat.o(9329);
    }

    @Override
    public int getItemsCount() {
        AppMethodBeat.i(9333);
        // Both branches give the list size, and items must not be null.
        int size = items.isEmpty() ? 0 : items.size();
        AppMethodBeat.o(9333);
        return size;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        AppMethodBeat.i(9332);
        View view = super.getItem(index, convertView, parent);
        TextView tv = view.findViewById(R.id.w);
        // index must lie within the list. The text set here comes after the base class call, so it
        // replaces whatever that call put in the view.
        String s = items.get(index);
        tv.setText(s);
        AppMethodBeat.o(9332);
        return view;
    }

    @Override
    public CharSequence getItemText(int index) {
        return "";
    }
}

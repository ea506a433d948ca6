/*
 * Feeds a list of strings to a wheel, one row per string, each drawn with the given row layout and
 * text view.
 */
package com.mivomex.common.dialog.selectdate;

import android.content.Context;

import com.mivomex.common.R;
import com.elralix.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/** A wheel of texts, one row each, in the picker dialogs' row layout. */
public class BirthdayWheelAdapter extends AbstractWheelTextAdapter {
    private final List<String> items;

    public BirthdayWheelAdapter(Context context, List<String> items) {
        super(context, R.layout.dialog_item_text, R.id.member_count_tv);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        return items.get(index);
    }

    @Override
    public int getItemsCount() {
        // A null list gives a wheel with no rows.
        return items == null ? 0 : items.size();
    }
}

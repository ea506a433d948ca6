package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The preview's check mark: selected when the page's item is chosen, showing its order number
 * when the picker counts.
 */
public class CheckView extends AppCompatTextView {
    public boolean countable;

    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the view shows the item's order number rather than a plain check. */
    public void setCountable(boolean countable) {
        this.countable = countable;
    }

    /** Shows the order number and selects the view; Integer.MIN_VALUE clears both. */
    public void setCheckedNum(int checkedNum) {
        boolean checked = checkedNum != Integer.MIN_VALUE && checkedNum > 0;
        setSelected(checked);
        setText(checked && countable ? String.valueOf(checkedNum) : "");
    }
}

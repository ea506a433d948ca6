/*
 * An ImageView that keeps a checked flag and adds state_checked to its drawable state while
 * checked, so state-list drawables can draw it. setChecked refreshes the drawable state only when
 * the flag changes, and that refresh goes through onCreateDrawableState.
 */
package com.bx.album.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * 带check效果的ImageView
 */
public class CheckableImageView extends ImageView implements Checkable {

    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public boolean checked = false;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so a drawable whose state just changed is shown at once.
        invalidate();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that mergeDrawableStates has room for state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value is a no-op, which avoids a needless drawable refresh.
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}

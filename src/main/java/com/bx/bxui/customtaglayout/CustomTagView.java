/*
 * A FrameLayout that wraps one tag view and implements Checkable. When checked, it adds
 * state_checked to its drawable state so that state-based drawables such as selectors can show the
 * checked look.
 */
package com.bx.bxui.customtaglayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;

public class CustomTagView extends FrameLayout implements Checkable {
    /**
     * The extra state merged into the drawable state while the view is checked.
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public boolean checked;

    public CustomTagView(Context context) {
        super(context);
    }

    public View getTagView() {
        AppMethodBeat.i(33100);
        // The wrapped tag is taken to be the first child; the result is null when there are no
        // children.
        View childAt = getChildAt(0);
        AppMethodBeat.o(33100);
        return childAt;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        AppMethodBeat.i(33101);
        // One extra slot is requested so that mergeDrawableStates has room for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        AppMethodBeat.o(33101);
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        AppMethodBeat.i(33102);
        // The drawable state is refreshed only when the value actually changes, so repeated calls
        // with the same value do nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
        AppMethodBeat.o(33102);
    }

    @Override
    public void toggle() {
        AppMethodBeat.i(33103);
        setChecked(!checked);
        AppMethodBeat.o(33103);
    }
}

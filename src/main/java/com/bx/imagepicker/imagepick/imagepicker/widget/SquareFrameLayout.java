/*
 * Frame layout whose height always follows the width it is given, so it and its children fill a
 * square sized by the parent's width constraint.
 */
package com.bx.imagepicker.imagepick.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bx.soraka.trace.core.AppMethodBeat;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Entry and exit trace calls share the id 15599 and bracket the measure pass.
        AppMethodBeat.i(15599);
        // The width spec is used for both dimensions to keep the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        AppMethodBeat.o(15599);
    }
}

/*
 * Frame layout kept square: it runs the normal frame measurement, then reports the measured width
 * as the height too.
 */
package com.bx.imagepicker.imagepick.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(16783);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Must follow super.onMeasure so that getMeasuredWidth holds this pass's width; a 300 by
        // 500 result is reported as 300 by 300.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        AppMethodBeat.o(16783);
    }
}

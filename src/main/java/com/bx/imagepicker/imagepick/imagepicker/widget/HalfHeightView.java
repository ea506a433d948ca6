/*
 * A view whose height is always half its measured width, e.g. width 300 gives height 150 and width
 * 301 gives 150 after integer division.
 */
package com.bx.imagepicker.imagepick.imagepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class HalfHeightView extends View {

    public HalfHeightView(Context context) {
        super(context);
    }

    public HalfHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the height spec from the parent is
        // ignored here.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()/2);
    }
}

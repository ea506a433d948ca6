/*
 * Lays out its children as a normal LinearLayout would, then reports its own height as half the
 * height in the parent's measure spec, keeping the width that the normal measure produced.
 */
package com.bx.baseim.actions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * 高度为测量规格给定高度一半的linearlayout
 */
public class HalfLinearLayout extends LinearLayout {
    
    public HalfLinearLayout(Context context) {
        super(context);
    }
    
    public HalfLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public HalfLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(27688);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getSize ignores the spec mode, so a spec size of 1600 px gives 800 and 1601 also gives
        // 800 through integer division; a size of 0 gives 0.
        int screenHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), screenHeight / 2);
        AppMethodBeat.o(27688);
    }
    
}

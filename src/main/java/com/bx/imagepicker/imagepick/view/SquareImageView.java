/*
 * Image view kept square: after the usual image-view measurement it reports the measured width as
 * its height, so the width alone sets the box the image is drawn in.
 */
package com.bx.imagepicker.imagepick.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bx.soraka.trace.core.AppMethodBeat;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(16786);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Called after super.onMeasure, which fills in the width; a 240 by 180 result becomes 240
        // by 240.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        AppMethodBeat.o(16786);
    }
}

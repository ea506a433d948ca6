package com.bx.bxui.stroketextview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text has a dark outline, so captions stay readable on pictures.
 */
public class StrokeTextView extends AppCompatTextView {

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A tight shadow without offset draws the outline around every glyph.
        setShadowLayer(2 * getResources().getDisplayMetrics().density, 0, 0, Color.BLACK);
    }
}

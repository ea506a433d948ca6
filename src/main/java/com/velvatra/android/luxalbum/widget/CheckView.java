package com.velvatra.android.luxalbum.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The preview's check mark: selected when the page's item is chosen, showing its order number
 * when the picker counts.
 */
public class CheckView extends AppCompatTextView {

    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

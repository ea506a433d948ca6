package com.elralix.ui.widget.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the spinner wheel library (not served): the vertical wheel, a column of rows
 * (see {@link AbstractWheel}).
 */
public class WheelVerticalView extends AbstractWheel {
    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.velvatra.android.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the keyboard panel library (not served under this package): the frame under the
 * input that takes the keyboard's height while the keyboard is up, so the content stays above it.
 */
public class PanelFrameLayout extends FrameLayout {

    public PanelFrameLayout(Context context) {
        super(context);
    }

    public PanelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean ignoreRecommendHeight;

    /** Takes the keyboard's height (0 when it is down), unless told to keep its own. */
    public void setKeyboardHeight(int height) {
        if (ignoreRecommendHeight) {
            return;
        }
        getLayoutParams().height = height;
        requestLayout();
    }

    /** Keeps the panel's own height instead of the keyboard's. */
    public void setIgnoreRecommendHeight(boolean ignore) {
        ignoreRecommendHeight = ignore;
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}

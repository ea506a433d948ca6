/*
 * Builds a title bar in code from four TextViews layered in one FrameLayout: a left button, a
 * centred title and two right buttons that share the same end position. Each setter passes text, a
 * color or a click listener straight to one of those views, and the bar keeps no other state.
 */
package com.bx.bxui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The BX screens' title bar: a title in the middle and text buttons on the left and right.
 */
public class BxToolbar extends FrameLayout {

    private final TextView leftButton;
    private final TextView titleView;
    private final TextView rightButton;
    private final TextView rightButton2;

    public BxToolbar(Context context) {
        this(context, null);
    }

    public BxToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp turned into pixels and cut to an int, used on every side of each view so the touch
        // area is larger than the text; at density 2.75 that is 33px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        leftButton = new TextView(context);
        leftButton.setPadding(padding, padding, padding, padding);
        // LayoutParams here is FrameLayout's, through inheritance; the gravity pins each view
        // inside the bar, so the title stays centred however wide the side buttons get, and a long
        // title can run over them.
        addView(leftButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        rightButton = new TextView(context);
        rightButton.setPadding(padding, padding, padding, padding);
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        // Added last, so it is drawn above rightButton at the same end position and, once it has a
        // listener, takes the taps where the two overlap.
        rightButton2 = new TextView(context);
        rightButton2.setPadding(padding, padding, padding, padding);
        addView(rightButton2, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * A resource id goes to TextView.setText, so 0 or an unknown id throws instead of clearing the
     * title.
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftButtonText(int resId) {
        leftButton.setText(resId);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setLeftButtonColor(int color) {
        leftButton.setTextColor(color);
    }

    public void setRightButtonText(int resId) {
        rightButton.setText(resId);
    }

    public void setRightButtonColor(int color) {
        rightButton.setTextColor(color);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    /** A second button on the right, over the first (a screen shows one of the two at a time). */
    public void setRightButton2Text(int resId) {
        rightButton2.setText(resId);
    }

    public void setRightButton2Color(int color) {
        rightButton2.setTextColor(color);
    }

    public void setRightButton2Listener(View.OnClickListener listener) {
        rightButton2.setOnClickListener(listener);
    }
}

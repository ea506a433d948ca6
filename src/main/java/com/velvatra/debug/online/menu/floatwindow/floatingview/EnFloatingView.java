/*
 * Concrete floating debug button that inflates the icon-and-text layout into the draggable magnet
 * view and replaces its click timing. Touch handling runs the base drag logic first, then records
 * the press time that the overridden isClick measures against.
 */
package com.velvatra.debug.online.menu.floatwindow.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.velvatra.debug.R;
import com.velvatra.debug.debug.DebugSP;

public class EnFloatingView extends FloatingMagnetView {

    public final ImageView iconView;
    // 按下的事件
    public long lastTouchTime;

    @Override
    public boolean isClick() {
        // The base class calls this on ACTION_UP. A release within 150 ms of the recorded press
        // counts as a tap: down at 1000 and up at 1120 gives 120, which opens the menu.
        final long diff = System.currentTimeMillis() - lastTouchTime;
        return diff < 150;
    }

    public EnFloatingView(@NonNull Context context) {
        super(context, null);
        FrameLayout.inflate(context, R.layout.floating_view, this);
        iconView = findViewById(R.id.float_icon);
    }

    /**
     * The label is refreshed each time the view joins a window, so it follows the stored display
     * text whenever the view is moved to another activity.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((TextView)findViewById(R.id.float_text)).setText(DebugSP.getDisplayText());
    }

    public void setIconImage(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event == null) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // Returning true keeps the gesture's later move and up events coming to this view.
        return true;
    }
}

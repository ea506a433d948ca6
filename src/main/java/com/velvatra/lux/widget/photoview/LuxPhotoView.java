/*
 * Shows a photo fitted to the view and reports taps. It does so by watching the down and up of
 * each touch. A touch that moves no more than the touch slop counts as a tap; it is reported as a
 * click and, in fractions of the view's size, to the listener.
 */
package com.velvatra.lux.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A full-screen photo, fitted to the view, that tells its tap listener where it was tapped.
 */
public class LuxPhotoView extends AppCompatImageView {
    private OnPhotoTapListener photoTapListener;
    private float downX;
    private float downY;

    public LuxPhotoView(Context context) {
        this(context, null);
    }

    public LuxPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Taking every event, DOWN included, keeps the rest of the gesture coming to this
                // view.
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Each axis is checked on its own: a move past the slop on either one is not a
                // tap.
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    performClick();
                    if (photoTapListener != null) {
                        // The fractions are of the view, not of the drawn image: a tap at x 540 in
                        // a 1080 px wide view gives 0.5. Dividing by at least 1 avoids a division
                        // by zero before layout.
                        photoTapListener.onPhotoTap(this, event.getX() / Math.max(getWidth(), 1), event.getY() / Math.max(getHeight(), 1));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

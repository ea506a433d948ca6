/*
 * Scales on pinch, pans by the shift of the pointers' mean position, turns by the change in the
 * two-finger angle and rewraps the crop bounds on lift; unlike uCrop's class, which also zooms on
 * double tap, this stub has no double-tap zoom.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Stand-in for uCrop's GestureCropImageView (com.github.yalantis:ucrop, not served by the
 * registry): the crop picture moved by one finger, pinched to scale and, when rotation is on,
 * turned by two; when the fingers lift it is brought back over the frame.
 */
public class GestureCropImageView extends CropImageView {

    private final ScaleGestureDetector scaleDetector;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    private float lastX;
    private float lastY;
    private float lastAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleEnabled) {
                    postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancelAllAnimations();
        }
        scaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            x += event.getX(i) / event.getPointerCount();
            y += event.getY(i) / event.getPointerCount();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                postTranslate(x - lastX, y - lastY);
                if (rotateEnabled && event.getPointerCount() > 1) {
                    float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                    if (!Float.isNaN(lastAngle)) {
                        postRotate(angle - lastAngle, x, y);
                    }
                    lastAngle = angle;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastAngle = Float.NaN;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastAngle = Float.NaN;
                setImageToWrapCropBounds();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}

package com.velvatra.android.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.FrameLayout;

/**
 * The camera preview of the recording screens: start opens the camera that faces the set way on
 * the view's surface, stop releases it. Facing: 0 back, 1 front. Flash: 0 off, 1 on, 2 torch,
 * 3 auto.
 */
public class CameraView extends FrameLayout {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;
    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;

    private final CameraViewImpl impl;
    private int facing = FACING_BACK;
    private int flash = FLASH_AUTO;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        impl = new CameraViewImpl(surface.getHolder());
    }

    public void start() {
        impl.open(facing, flash);
    }

    public void stop() {
        impl.release();
    }

    public CameraViewImpl getCameraImpl() {
        return impl;
    }

    public int getFacing() {
        return facing;
    }

    /** Turns to the other camera, reopening it when the preview is running. */
    public void setFacing(int facing) {
        if (this.facing == facing) {
            return;
        }
        this.facing = facing;
        if (impl.isOpened()) {
            impl.open(facing, flash);
        }
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
        impl.setFlash(flash);
    }
}

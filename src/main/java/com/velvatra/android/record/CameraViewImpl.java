/*
 * Holds at most one android.hardware.Camera. cameraId records the open device's index and is -1
 * when none is open, and open always releases the current camera first. The surface callback
 * attaches the preview when the surface is created after open; open itself starts the preview only
 * when the surface is already valid. The flash value is kept so that it is applied to each newly
 * opened camera. The recorder gets this object from CameraView.getCameraImpl and reaches the
 * camera through its public methods.
 */
package com.velvatra.android.record;

import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The camera behind CameraView: opens the camera that faces the asked way, shows its preview on the
 * view's surface, sets its flash, and hands it to the recorder (unlocked, with the orientation the
 * recording needs).
 */
public class CameraViewImpl {
    private final SurfaceHolder holder;
    private Camera camera;
    /**
     * -1 means no camera has been chosen; release resets it to -1.
     */
    private int cameraId = -1;
    private int flash;

    CameraViewImpl(SurfaceHolder holder) {
        this.holder = holder;
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                // A surface that appears before any open has nothing to show, and open attaches it
                // later.
                if (camera == null) {
                    return;
                }
                try {
                    // The preview is stopped before the display changes and restarted after. Any
                    // failure releases the camera, so isOpened then returns false.
                    camera.stopPreview();
                    camera.setPreviewDisplay(h);
                    camera.startPreview();
                } catch (Exception e) {
                    release();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
            }
        });
    }

    boolean open(int facing, int flash) {
        // Releasing first means that calling open again switches cameras, which is how setFacing
        // reopens one.
        release();
        this.flash = flash;
        int wanted = facing == CameraView.FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Takes the first camera index with the wanted facing. If none has it, cameraId stays -1
        // and open returns false.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            return false;
        }
        try {
            camera = Camera.open(cameraId);
            applyFlash();
            // If the surface isn't ready yet, surfaceCreated starts the preview later.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
            return true;
        } catch (Exception e) {
            release();
            return false;
        }
    }

    void release() {
        if (camera != null) {
            // The preview is stopped before the camera is released; cameraId is reset even when no
            // camera was open.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        cameraId = -1;
    }

    boolean isOpened() {
        return camera != null;
    }

    void setFlash(int flash) {
        this.flash = flash;
        applyFlash();
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode;
        // Any value other than 1, 2 or 3 selects off, as FLASH_OFF (0) does.
        switch (flash) {
            case CameraView.FLASH_ON:
                mode = Camera.Parameters.FLASH_MODE_ON;
                break;
            case CameraView.FLASH_TORCH:
                mode = Camera.Parameters.FLASH_MODE_TORCH;
                break;
            case CameraView.FLASH_AUTO:
                mode = Camera.Parameters.FLASH_MODE_AUTO;
                break;
            default:
                mode = Camera.Parameters.FLASH_MODE_OFF;
        }
        // A mode the camera doesn't list, or a camera with no flash modes, leaves the parameters
        // unchanged without any error.
        if (parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Lets the recorder take the open camera; false when none is open or it can't be unlocked. */
    public boolean unlockCamera() {
        if (camera == null) {
            return false;
        }
        try {
            // Camera.unlock lets a MediaRecorder take the device. It throws RuntimeException on
            // failure, which is returned as false.
            camera.unlock();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /** The rotation the recording is played back with: the camera's sensor orientation. */
    public int getOrientation() {
        // With no camera chosen the rotation is 0.
        if (cameraId == -1) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The sensor orientation in degrees (0, 90, 180 or 270), read fresh from CameraInfo on
        // each call.
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public Surface getPreviewDisplay() {
        return holder.getSurface();
    }
}

/*
 * Process-wide holder of one Camera for the scanner. After init, openDriver binds the camera to
 * the preview surface, and startPreview and stopPreview toggle the preview. requestPreviewFrame
 * asks for the next frame, and closeDriver stops the preview and releases the camera. The
 * previewing flag makes repeated start or stop calls do nothing.
 */
package com.velvatra.qrcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera: opened on the preview surface, and asked for one preview frame at a time
 * for the decoder.
 */
public class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call creates the instance, keeping the application context. get returns null
     * until init has run.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none, hence the check.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release, and camera is set to null so a later
            // openDriver opens it afresh.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Hands the next preview frame to the handler as message {@code what}: bytes, width and height. */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera == null || !previewing) {
            return;
        }
        // A one-shot callback fires for a single frame, so the decoder must ask again for each
        // further frame. The message carries the preview width in arg1, the height in arg2 and the
        // bytes as obj.
        camera.setOneShotPreviewCallback((data, cam) -> {
            Camera.Size size = cam.getParameters().getPreviewSize();
            if (handler != null && size != null) {
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }
}

package com.velvatra.sonalive.imgsrc.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.widget.ImageView;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.velvatra.sonalive.imgsrc.ImageSourceProvider;

/**
 * Stand-in for the push preview's camera (a device, not rebuilt; the tree doesn't hold it): it
 * keeps the opened camera's id and the preferred size, is ready once opened, and delivers no frame.
 */
public class CameraSourceImpl implements ImageSourceProvider<Integer> {
    /** The front camera's id, as Android numbers cameras. */
    private static final int FRONT = 1;

    private Integer cameraId;
    private boolean open;
    private int width = 1280;
    private int height = 720;

    public CameraSourceImpl(Context context, GLSurfaceView previewView) {
    }

    public void setPreferredSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void open(Integer cameraId, SurfaceTexture.OnFrameAvailableListener listener) {
        this.cameraId = cameraId;
        open = true;
    }

    @Override
    public boolean isReady() {
        return open;
    }

    @Override
    public void update() {
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Integer getTexture() {
        return 0;
    }

    @Override
    public int getOrientation() {
        return 0;
    }

    @Override
    public BytedEffectConstants.TextureFormat getTextureFormat() {
        return BytedEffectConstants.TextureFormat.Texure2D;
    }

    @Override
    public boolean isFront() {
        return cameraId != null && cameraId == FRONT;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }
}

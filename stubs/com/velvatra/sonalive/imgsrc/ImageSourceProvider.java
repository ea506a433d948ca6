package com.velvatra.sonalive.imgsrc;

import android.graphics.SurfaceTexture;
import android.widget.ImageView;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

/**
 * Stand-in for the camera source of the push preview (a device, not rebuilt; the tree doesn't hold
 * it): what the capture renderer reads from an opened camera.
 */
public interface ImageSourceProvider<T> {
    void open(Integer cameraId, SurfaceTexture.OnFrameAvailableListener listener);

    boolean isReady();

    void update();

    void close();

    int getWidth();

    int getHeight();

    T getTexture();

    int getOrientation();

    BytedEffectConstants.TextureFormat getTextureFormat();

    boolean isFront();

    ImageView.ScaleType getScaleType();
}

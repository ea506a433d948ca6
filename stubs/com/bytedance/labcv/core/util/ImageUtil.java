package com.bytedance.labcv.core.util;

import android.opengl.Matrix;
import android.widget.ImageView;

import com.bytedance.labcv.effectsdk.BytedEffectConstants;

/**
 * Stand-in for the ByteDance effects SDK's texture helper (not served by the registry; a renderer
 * is not rebuilt): it hands out output texture ids, builds the transform matrices its callers ask
 * for, and draws nothing.
 */
public class ImageUtil {
    private int lastTexture;

    public int prepareTexture(int width, int height) {
        return ++lastTexture;
    }

    /** Gives the converted texture's id; nothing is drawn into it. */
    public int transferTextureToTexture(int texture, BytedEffectConstants.TextureFormat from,
                                        BytedEffectConstants.TextureFormat to, int width, int height,
                                        Transition transition) {
        return prepareTexture(width, height);
    }

    public void drawFrameOnScreen(int texture, BytedEffectConstants.TextureFormat format, int surfaceWidth,
                                  int surfaceHeight, float[] matrix) {
    }

    public void release() {
        lastTexture = 0;
    }

    /** A frame's rotation, flip and crop as one 4x4 matrix. */
    public static class Transition {
        private final float[] matrix = new float[16];

        public Transition() {
            Matrix.setIdentityM(matrix, 0);
        }

        public Transition rotate(float degrees) {
            Matrix.rotateM(matrix, 0, degrees, 0f, 0f, 1f);
            return this;
        }

        public Transition flip(boolean x, boolean y) {
            Matrix.scaleM(matrix, 0, x ? -1f : 1f, y ? -1f : 1f, 1f);
            return this;
        }

        /** Scales a width x height frame into the surface: CENTER_CROP fills it, other types fit it. */
        public Transition crop(ImageView.ScaleType scaleType, int rotation, int width, int height,
                               int surfaceWidth, int surfaceHeight) {
            if (width <= 0 || height <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0) return this;
            float frame = (float) width / height;
            float surface = (float) surfaceWidth / surfaceHeight;
            boolean fill = scaleType == ImageView.ScaleType.CENTER_CROP;
            if ((frame > surface) == fill) Matrix.scaleM(matrix, 0, frame / surface, 1f, 1f);
            else Matrix.scaleM(matrix, 0, 1f, surface / frame, 1f);
            return this;
        }

        public float[] getMatrix() {
            return matrix;
        }
    }
}

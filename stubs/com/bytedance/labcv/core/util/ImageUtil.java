package com.bytedance.labcv.core.util;

/**
 * Stand-in for the ByteDance effects SDK's texture helper (not served by the registry; a renderer
 * is not rebuilt): it hands out output texture ids and draws nothing.
 */
public class ImageUtil {
    private int lastTexture;

    public int prepareTexture(int width, int height) {
        return ++lastTexture;
    }
}

package com.velvatra.android.luxalbum.paint;

/**
 * What a stroke on the paint view does: nothing, a mosaic over the image, or a line in the
 * current colour.
 */
public enum PaintMode {
    NONE,
    MOSAIC,
    DOODLE
}

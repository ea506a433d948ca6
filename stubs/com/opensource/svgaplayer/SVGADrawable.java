// Stand-in for the SVGA player (com.opensource.svgaplayer), which the registry does not serve: the
// drawable of a parsed animation, sized by its view box, keeping the frame shown. It draws no
// sprites (no renderer is rebuilt).
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    final SVGAVideoEntity videoItem;
    private int currentFrame;
    boolean cleared;

    final SVGADynamicEntity dynamicItem;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    /** The animation with the caller's images in place of its named sprites. */
    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public void setCurrentFrame(int frame) {
        currentFrame = Math.max(0, Math.min(frame, videoItem.frames - 1));
        cleared = false;
        invalidateSelf();
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.height;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}

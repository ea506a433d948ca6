/*
 * Stand-in for the animation library's drawable of an animated WebP (not served by the registry): see
 * com.velvatra.animation.FrameAnimationDrawable; it shows the first frame.
 */
package com.velvatra.animation.webp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvatra.animation.FrameAnimationDrawable;

import java.io.IOException;
import java.io.InputStream;

public class WebPDrawable extends FrameAnimationDrawable {

    public WebPDrawable(Bitmap frame) {
        super(frame);
    }

    /** The drawable of a file under assets/; it shows nothing when the file can't be read. */
    public static WebPDrawable fromAsset(Context context, String assetPath) {
        try (InputStream input = context.getAssets().open(assetPath)) {
            return new WebPDrawable(BitmapFactory.decodeStream(input));
        } catch (IOException e) {
            return new WebPDrawable(null);
        }
    }

    public static WebPDrawable fromResource(Context context, int resId) {
        return new WebPDrawable(BitmapFactory.decodeResource(context.getResources(), resId));
    }
}

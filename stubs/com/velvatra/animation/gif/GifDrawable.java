/*
 * Stand-in for the animation library's drawable of a GIF (not served by the registry): see
 * com.velvatra.animation.FrameAnimationDrawable; it shows the first frame.
 */
package com.velvatra.animation.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvatra.animation.FrameAnimationDrawable;

import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends FrameAnimationDrawable {

    public GifDrawable(Bitmap frame) {
        super(frame);
    }

    /** The drawable of a file under assets/; it shows nothing when the file can't be read. */
    public static GifDrawable fromAsset(Context context, String assetPath) {
        try (InputStream input = context.getAssets().open(assetPath)) {
            return new GifDrawable(BitmapFactory.decodeStream(input));
        } catch (IOException e) {
            return new GifDrawable(null);
        }
    }

    public static GifDrawable fromResource(Context context, int resId) {
        return new GifDrawable(BitmapFactory.decodeResource(context.getResources(), resId));
    }
}

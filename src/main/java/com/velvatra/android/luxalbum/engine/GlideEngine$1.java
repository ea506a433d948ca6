package com.velvatra.android.luxalbum.engine;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.utils.Utils;

/**
 * Listener for a still-image load. It casts the resource to Bitmap, so attaching it to a request
 * that yields another type throws ClassCastException.
 */
public class GlideEngine$1 implements RequestListener {
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(2909);
        boolean onBitmapReady = onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
        AppMethodBeat.o(2909);
        return onBitmapReady;
    }

    /**
     * A failure is logged only when Glide supplies an exception. Returning false lets Glide still
     * run the target's own failure handling.
     */
    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target target, boolean isFirstResource) {
        AppMethodBeat.i(2908);
        if (glideException != null) {
            Utils.logException("加载大图(静图)失败", glideException.getMessage());
        }
        AppMethodBeat.o(2908);
        return false;
    }

    /**
     * Returning false lets Glide set the bitmap on the target. A subclass returns true to take
     * over display itself.
     */
    public boolean onBitmapReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}

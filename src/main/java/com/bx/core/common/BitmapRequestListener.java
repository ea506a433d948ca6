/*
 * Forwards Glide's result for a bitmap request to an optional BitmapCallBackListener, together
 * with the ImageView stored on this listener. The caller must set both public fields before the
 * request runs; a null callback makes every event a no-op. On success the decoded Bitmap goes
 * through handleBitmapReady, and on failure null is passed. Both paths return false, so Glide
 * still updates its target itself.
 */
package com.bx.core.common;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;

public class BitmapRequestListener implements RequestListener {
    /**
     * Each event reads this into a local once, so the null check and the call use the same
     * reference.
     */
    public YppImageLoader.BitmapCallBackListener callback;
    public ImageView imageView;

    public BitmapRequestListener() {
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target target, boolean isFirstResource) {
        AppMethodBeat.i(6863);
        YppImageLoader.BitmapCallBackListener bitmapCallBackListener = this.callback;
        if (bitmapCallBackListener != null) {
            bitmapCallBackListener.onBitmapReady(this.imageView, null);
        }
        AppMethodBeat.o(6863);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(6865);
        // The cast assumes a bitmap request; a Drawable resource here would throw
        // ClassCastException.
        boolean handled = handleBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
        AppMethodBeat.o(6865);
        return handled;
    }

    public boolean handleBitmapReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(6864);
        YppImageLoader.BitmapCallBackListener bitmapCallBackListener = this.callback;
        if (bitmapCallBackListener != null) {
            bitmapCallBackListener.onBitmapReady(this.imageView, bitmap);
        }
        AppMethodBeat.o(6864);
        return false;
    }
}

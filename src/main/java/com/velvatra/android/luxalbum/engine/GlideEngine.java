/*
 * Loads images from a Uri into an ImageView through Glide, either as static bitmaps or as animated
 * GIFs, and each method picks its own decode size, priority and scaling. The two nested listeners
 * turn Glide's untyped request callbacks into typed hooks. Each one casts the loaded resource and
 * passes it to a method that subclasses can override. Each one also logs failures. Both always
 * return false from the failure callback, so Glide's normal display and error handling still run.
 */
package com.velvatra.android.luxalbum.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.utils.Utils;

public class GlideEngine implements ImageEngine {

    /**
     * Decodes a static bitmap at exactly resizeX by resizeY and scales it with fitCenter, so the
     * whole image shows inside the view. HIGH priority puts it ahead of normal-priority requests,
     * such as the placeholder loads below, which keep Glide's default priority.
     */
    @Override
    public void loadBitmap(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        AppMethodBeat.i(2924);
        Glide.with(context).asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
        AppMethodBeat.o(2924);
    }

    /**
     * Thumbnail-style load. It decodes a square of resize by resize and scales it with centerCrop
     * to fill the view. The placeholder shows until the bitmap arrives.
     */
    @Override
    public void loadBitmapWithPlaceholder(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        AppMethodBeat.i(2917);
        Glide.with(context).asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
        AppMethodBeat.o(2917);
    }

    /**
     * Uses the same sizing, priority and fitCenter scaling as loadBitmap, but asGif keeps the
     * frames, so the view receives an animated GifDrawable.
     */
    @Override
    public void loadGif(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        AppMethodBeat.i(2928);
        Glide.with(context).asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
        AppMethodBeat.o(2928);
    }

    public static class BitmapLoadListener implements RequestListener {
        /**
         * Casts resource to Bitmap, so this listener only fits requests built with asBitmap; any
         * other resource type throws ClassCastException here. The hook's return value goes
         * straight back to Glide, where true means the listener consumed the resource and the
         * target is left alone.
         */
        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            AppMethodBeat.i(2909);
            boolean handled = onBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
            AppMethodBeat.o(2909);
            return handled;
        }

        /**
         * Glide may pass a null exception, so the message is logged only when one is present.
         * Returning false lets Glide still report the failure to the target, for example to show
         * an error drawable.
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
         * Default hook for subclasses; returning false leaves Glide to put the bitmap into the
         * target itself.
         */
        public boolean onBitmapReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }

    /**
     * Follows the same pattern as BitmapLoadListener for animated images. The resource is cast to
     * GifDrawable, so the listener must be attached to asGif requests.
     */
    public static class GifLoadListener implements RequestListener {
        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            AppMethodBeat.i(2913);
            boolean handled = onGifReady((GifDrawable) resource, model, target, dataSource, isFirstResource);
            AppMethodBeat.o(2913);
            return handled;
        }

        /**
         * Logs under a message separate from the static-image listener, so GIF and bitmap failures
         * can be told apart in the log.
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target target, boolean isFirstResource) {
            AppMethodBeat.i(2912);
            if (glideException != null) {
                Utils.logException("加载大图(动图)失败", glideException.getMessage());
            }
            AppMethodBeat.o(2912);
            return false;
        }

        /**
         * Default hook for subclasses; returning false lets Glide show the GifDrawable in the
         * target.
         */
        public boolean onGifReady(GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
            return false;
        }
    }
}

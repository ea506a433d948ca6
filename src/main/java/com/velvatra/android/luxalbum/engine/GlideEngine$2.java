package com.velvatra.android.luxalbum.engine;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.utils.Utils;

/**
 * Listener for an animated-image load. It casts the resource to GifDrawable and fails with
 * ClassCastException on any other type.
 */
public class GlideEngine$2 implements RequestListener {
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(2913);
        boolean onGifReady = onGifReady((GifDrawable) resource, model, target, dataSource, isFirstResource);
        AppMethodBeat.o(2913);
        return onGifReady;
    }

    /**
     * A failure is logged only when an exception is present. Returning false keeps Glide's normal
     * failure handling on the target.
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
     * Returning false lets Glide show the GifDrawable on the target. A subclass returns true to
     * handle display itself.
     */
    public boolean onGifReady(GifDrawable gifDrawable, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}

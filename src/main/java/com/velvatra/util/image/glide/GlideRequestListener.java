/*
 * Glide request listener that forwards a successful load to handleBitmapReady, casting the
 * resource to Bitmap, and reports every event as consumed.
 */
package com.velvatra.util.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;

public class GlideRequestListener implements RequestListener {
    /**
     * The default true tells Glide the result was handled, so the target never receives the
     * bitmap; a subclass returning false lets the target display it.
     */
    public boolean handleBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource){
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(20605);
        boolean handled = handleBitmapReady((Bitmap)resource, model, target, dataSource, isFirstResource);
        AppMethodBeat.o(20605);
        return handled;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // True keeps Glide from calling the target's failure handler, so no error drawable is
        // shown.
        return true;
    }
}

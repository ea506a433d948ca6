package com.bx.core.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bx.imagepicker.imagepick.loader.ImageLoader;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.image.glide.GlideRequestListener;

/**
 * Both imageView and callBack must be assigned before the request finishes. Each handler uses them
 * without null checks.
 */
public class GlideImageLoaderForImagePicker$1 extends GlideRequestListener {
    public ImageView imageView;
    public ImageLoader.CallBack callBack;

    @Override
    public boolean handleBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(8469);
        // A null bitmap sets nothing and calls neither callback, yet the method still reports the
        // result as handled.
        if (resource != null) {
            this.imageView.setImageBitmap(resource);
            this.callBack.onSuccess();
        }

        AppMethodBeat.o(8469);
        // Returning true tells Glide the result is handled, so Glide does not set it on the target
        // itself.
        return true;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        AppMethodBeat.i(8468);
        // The placeholder is shown before onFailure runs, so the callback sees the fallback image
        // already in place.
        this.imageView.setImageResource(com.bx.core.R.drawable.image_placeholder);
        this.callBack.onFailure();
        AppMethodBeat.o(8468);
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(8470);
        // This assumes the request loads a Bitmap. Any other resource type throws
        // ClassCastException.
        boolean handleBitmapReady = handleBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
        AppMethodBeat.o(8470);
        return handleBitmapReady;
    }
}

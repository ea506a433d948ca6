/*
 * Adapts the image picker's ImageLoader interface to YppImageLoader and shows image_placeholder
 * while loading; full images load from the path string as given, and thumbnails load from a file
 * URI built from it. The nested BitmapLoadListener is a Glide request listener that puts either
 * the loaded bitmap or the placeholder into its imageView and then reports to callBack. Both
 * public fields must be set before a request completes, because every callback dereferences them.
 */
package com.bx.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.bx.core.R;
import com.bx.core.common.YppImageLoader;
import com.bx.imagepicker.imagepick.loader.ImageLoader;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.image.glide.GlideRequestListener;

import java.io.File;

public class GlideImageLoaderForImagePicker implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        AppMethodBeat.i(8727);
        YppImageLoader.getInstance().displayImageWithSize(path,imageView, R.drawable.image_placeholder);
        AppMethodBeat.o(8727);
    }

    @Override
    public void displayThumbnail(Context context, String path, ImageView imageView) {
        AppMethodBeat.i(8729);
        YppImageLoader.getInstance().displayImageWithSize(Uri.fromFile(new File(path)), imageView, R.drawable.image_placeholder);
        AppMethodBeat.o(8729);
    }

    public static class BitmapLoadListener extends GlideRequestListener {
        public ImageView imageView;
        public ImageLoader.CallBack callBack;

        @Override
        public boolean handleBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            AppMethodBeat.i(8469);
            if (resource != null) {
                this.imageView.setImageBitmap(resource);
                this.callBack.onSuccess();
            }

            AppMethodBeat.o(8469);
            return true;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            AppMethodBeat.i(8468);
            this.imageView.setImageResource(com.bx.core.R.drawable.image_placeholder);
            this.callBack.onFailure();
            AppMethodBeat.o(8468);
            return true;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            AppMethodBeat.i(8470);
            boolean handled = handleBitmapReady((Bitmap) resource, model, target, dataSource, isFirstResource);
            AppMethodBeat.o(8470);
            return handled;
        }
    }
}

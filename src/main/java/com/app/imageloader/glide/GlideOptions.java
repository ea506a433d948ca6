package com.app.imageloader.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * The request options Glide's annotation processor makes for the app's Glide module (no processor
 * runs here): the static the code calls, as Glide's own RequestOptions gives it.
 */
public final class GlideOptions {

    private GlideOptions() {
    }

    @NonNull
    public static RequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        return RequestOptions.bitmapTransform(transformation);
    }
}

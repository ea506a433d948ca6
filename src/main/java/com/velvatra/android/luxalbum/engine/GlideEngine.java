package com.velvatra.android.luxalbum.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Image loading through Glide. Each request is tied to the given context through Glide.with and
 * draws into the given ImageView.
 */
public class GlideEngine implements ImageEngine {

    /**
     * Decodes at exactly resizeX by resizeY instead of the view's measured size, and runs ahead of
     * normal-priority requests.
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
     * Loads into a square of resize by resize pixels and shows the placeholder until the image
     * arrives. No priority is set, so Glide's default applies.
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
     * Uses the same sizing and HIGH priority as loadBitmap. Only the first builder call after
     * Glide.with differs.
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

}

/*
 * Implements ImageEngine on top of Glide. Each method starts a Glide request bound to the given
 * Context, decodes the Uri as a drawable, a bitmap or a GIF, sizes it to the requested pixels and
 * sets the result on the ImageView. Glide loads in the background, so each call returns before the
 * image appears. Every method except loadGifImage wraps its work in a pair of AppMethodBeat.i and
 * AppMethodBeat.o calls that share one number.
 */
package com.bx.imagepicker.imagepick.imagepicker.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bx.soraka.trace.core.AppMethodBeat;

public class GlideEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        AppMethodBeat.i(12648);
        // This chain and the one in loadBitmap differ only in the asDrawable() versus asBitmap() call; both
        // request HIGH priority.
        Glide.with(context)
                .asDrawable()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
        AppMethodBeat.o(12648);
    }

    @Override
    public void loadImageWithPlaceholder(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        AppMethodBeat.i(12635);
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop()
                ).into(imageView);
        AppMethodBeat.o(12635);
    }

    @Override
    public void loadBitmap(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        AppMethodBeat.i(12644);
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
        AppMethodBeat.o(12644);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .fitCenter())
                .into(imageView);
    }
}

/*
 * Declares the image-loading operations the picker calls to draw a media Uri into an ImageView at
 * a requested size, in plain, placeholder, bitmap and GIF variants; SelectionSpec installs
 * GlideEngine as the default implementation.
 */
package com.bx.imagepicker.imagepick.imagepicker.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadImageWithPlaceholder(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadBitmap(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}

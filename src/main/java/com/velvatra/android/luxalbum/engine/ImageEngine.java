package com.velvatra.android.luxalbum.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads the picker's images into its views; SelectionSpec holds the one in use (GlideEngine).
 */
public interface ImageEngine {

    void loadBitmap(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadBitmapWithPlaceholder(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadGif(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}

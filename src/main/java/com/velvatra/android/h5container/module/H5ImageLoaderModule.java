package com.velvatra.android.h5container.module;

import android.widget.ImageView;

/**
 * Loads an image into a view for the H5 container; the app hands it to H5Manager through its
 * Builder. The apps name the call differently: each name loads through the other where an app
 * gives only one.
 */
public interface H5ImageLoaderModule {

    default void loadImage(ImageView imageView, String url, int placeholderImageRes) {
        setImage(imageView, url, placeholderImageRes);
    }

    default void setImage(ImageView imageView, String url, int placeholder) {
        loadImage(imageView, url, placeholder);
    }
}

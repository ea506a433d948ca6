package com.elralix.ui.widget.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes a banner page's view and fills it with one item of the banner's data.
 */
public interface ImageLoaderInterface<T extends View> {

    T createImageView(Context context);

    void displayImage(Context context, Object path, T view);
}

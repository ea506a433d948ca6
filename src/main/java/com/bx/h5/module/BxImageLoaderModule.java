/*
 * Loads images for the H5 container through the app's shared image loader.
 */
package com.bx.h5.module;

import android.widget.ImageView;

import com.bx.core.common.YppImageLoader;
import com.bx.h5.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.module.H5ImageLoaderModule;

public class BxImageLoaderModule implements H5ImageLoaderModule {

    @Override
    public void loadImage(ImageView imageView, String url, int placeholderImageRes) {
        AppMethodBeat.i(5144);
        // Passes the url, the target view and the module's default_image drawable.
        YppImageLoader.getInstance().displayImage(url, imageView, R.drawable.default_image);
        AppMethodBeat.o(5144);
    }
}

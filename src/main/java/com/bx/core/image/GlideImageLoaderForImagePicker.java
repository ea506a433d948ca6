package com.bx.core.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bx.core.R;
import com.bx.core.common.YppImageLoader;
import com.bx.imagepicker.imagepick.loader.ImageLoader;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;

public class GlideImageLoaderForImagePicker implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        AppMethodBeat.i(8727);
        // The path goes to the loader as given. The thumbnail call below treats it strictly as a
        // local file.
        YppImageLoader.getInstance().displayImageWithSize(path,imageView, R.drawable.image_placeholder);
        AppMethodBeat.o(8727);
    }

    @Override
    public void displayThumbnail(Context context, String path, ImageView imageView) {
        AppMethodBeat.i(8729);
        // The path must be a local filesystem path. A null path makes new File throw.
        YppImageLoader.getInstance().displayImageWithSize(Uri.fromFile(new File(path)), imageView, R.drawable.image_placeholder);
        AppMethodBeat.o(8729);
    }
}

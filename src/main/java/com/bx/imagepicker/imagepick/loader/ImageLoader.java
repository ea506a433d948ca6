/*
 * Contract for showing an image path in an ImageView at full size or as a thumbnail, with a
 * success/failure callback.
 */
package com.bx.imagepicker.imagepick.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);

    void displayThumbnail(Context context, String path, ImageView imageView);

    interface CallBack {
        void onSuccess();

        void onFailure();
    }
}

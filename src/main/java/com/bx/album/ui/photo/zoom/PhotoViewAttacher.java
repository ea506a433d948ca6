package com.bx.album.ui.photo.zoom;

import android.view.View;

/**
 * The album photo view's listeners. Written from their callers (the image browser and gallery, the
 * IM image preview): told where a photo, or its view, was tapped.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /** x and y are fractions of the photo's width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        /** x and y are in the view's pixels. */
        void onViewTap(View view, float x, float y);
    }
}

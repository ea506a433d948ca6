package com.velvatra.lux.widget.photoview;

import android.widget.ImageView;

/**
 * Told where a photo was tapped, as fractions of the view's width and height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}

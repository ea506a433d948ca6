package com.yalantis.ucrop.callback;

import android.net.Uri;

/**
 * Stand-in for uCrop's BitmapCropCallback (com.github.yalantis:ucrop, not served by the registry):
 * the end of a crop, the written picture and where its frame began in the source picture, or why
 * it failed.
 */
public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY);

    void onCropFailure(Throwable t);
}

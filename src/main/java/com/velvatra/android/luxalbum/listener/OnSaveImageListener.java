package com.velvatra.android.luxalbum.listener;

import android.net.Uri;

/**
 * Told where an edited image was written (and at which scale), or why it could not be.
 */
public interface OnSaveImageListener {
    void onSuccess(Uri resultUri, float resultScale);

    void onError(Exception e);
}

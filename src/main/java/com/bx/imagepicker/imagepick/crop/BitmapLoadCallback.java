/*
 * A load ends in onBitmapLoaded with the scaled, upright bitmap, or in onFailure with the
 * Exception that stopped it.
 */
package com.bx.imagepicker.imagepick.crop;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Hears, on the main thread, how BitmapLoadUtils.loadBitmap ended. */
public interface BitmapLoadCallback {

    void onBitmapLoaded(@NonNull Bitmap bitmap, @NonNull ExifInfo exifInfo, @NonNull String imageInputPath, @Nullable String imageOutputPath);

    void onFailure(@NonNull Exception e);
}

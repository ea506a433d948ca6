package com.velvatra.android.luxalbum.crop;

import androidx.annotation.NonNull;

import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.ArrayList;

/**
 * Told on the main thread with the items whose crops were written.
 */
public interface BitmapBatchCropCallback {
    void onCropFinished(@NonNull ArrayList<AlbumItem> items);
}

/*
 * Saves on the calling thread and reports to the listener: onError for a missing bitmap or path or
 * a failed write, and onSuccess otherwise. The scale does not affect the image and is only passed
 * through to onSuccess.
 */
package com.velvatra.android.luxalbum.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.velvatra.android.luxalbum.listener.OnSaveImageListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an edited bitmap as a JPEG to the given path and tells the listener its file uri.
 */
public class SaveImageHelper {

    public static void saveBitmap(Bitmap bitmap, float scale, String path, OnSaveImageListener listener) {
        if (bitmap == null || path == null) {
            listener.onError(new IllegalArgumentException("no image or no path"));
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created first; a failed mkdirs is not checked, and it shows
        // up as the IOException from opening the stream.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Written at quality 90 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            listener.onError(e);
            return;
        }
        listener.onSuccess(Uri.fromFile(file), scale);
    }
}

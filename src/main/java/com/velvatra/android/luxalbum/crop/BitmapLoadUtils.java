/*
 * decode reads the image in two passes: first only its bounds, then the pixels at a power-of-two
 * sample size chosen from the screen's longer side. decodeBitmapInBackground runs decode on a new
 * thread and posts either the result or the exception to the main looper. BitmapBatchCropUtils
 * calls decode directly from its own worker thread.
 */
package com.velvatra.android.luxalbum.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.velvatra.hermes.comm.utils.PathUtils;

import java.io.InputStream;

/**
 * Reads the image to edit off the main thread, no larger than the screen allows, and answers on
 * the main thread with the bitmap, the input's path and the path the edit is to be written to.
 */
public class BitmapLoadUtils {

    public static void decodeBitmapInBackground(Context context, Uri inputUri, Uri outputUri, BitmapLoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Bitmap bitmap = decode(context, inputUri);
                String inputPath = PathUtils.INSTANCE.getFilePath(context, inputUri);
                // When the URI has no file path, its string form stands in as the input path.
                String input = inputPath != null ? inputPath : inputUri.toString();
                // With no output URI, the callback's output path is null.
                String output = outputUri != null ? outputUri.getPath() : null;
                main.post(() -> callback.onBitmapLoaded(bitmap, input, output));
            } catch (Exception e) {
                // Any exception here, including one thrown by decode, reaches onFailure on the
                // main thread instead of ending the thread.
                main.post(() -> callback.onFailure(e));
            }
        }).start();
    }

    static Bitmap decode(Context context, Uri uri) throws Exception {
        int maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // The sample size doubles while the longest side, divided by twice the current sample,
        // still reaches the screen's longer side. With a screen side of 2400 and an 8000-pixel
        // image: 8000/2 ≥ 2400 gives 2, then 8000/4 < 2400 stops, so the image decodes at about
        // 4000. A 4000-pixel image stays at 1, since 4000/2 < 2400.
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // A stream that BitmapFactory cannot decode returns null, and this turns that case into an
        // exception for the caller.
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + uri);
        }
        return bitmap;
    }
}

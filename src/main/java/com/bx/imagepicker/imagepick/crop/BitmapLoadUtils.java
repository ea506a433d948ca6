/*
 * Loads a crop image in three reads of the Uri: a bounds-only decode to pick a power-of-two sample
 * size, then the real decode, then an EXIF read whose orientation picks a rotation. Each
 * loadBitmap call does this work on a new background thread and posts the outcome on the main
 * looper.
 */
package com.bx.imagepicker.imagepick.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image for the crop screen off the main thread: scaled down to fit the size asked for
 * and turned upright by its EXIF orientation.
 */
public class BitmapLoadUtils {
    /** Larger bitmaps than this can't be drawn by most devices' GPUs. */
    private static final int MAX_TEXTURE_SIZE = 4096;

    /** The screen's diagonal, at most MAX_TEXTURE_SIZE. */
    public static int getMaxBitmapSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 x 1920 screen gives sqrt(1080² + 1920²), which is about 2202; the max with 1
        // keeps the cap positive when the metrics report zero.
        int diagonal = (int) Math.sqrt(Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2));
        return Math.min(Math.max(diagonal, 1), MAX_TEXTURE_SIZE);
    }

    public static void loadBitmap(Context context, Uri inputUri, Uri outputUri, int requiredWidth, int requiredHeight,
                                  BitmapLoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // A new executor for each call; the shutdown below still lets the queued task run, and its
        // thread ends once the task returns.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // This pass only fills outWidth and outHeight. It uses up the stream, so decode
                // opens the Uri again for the real pass.
                decode(context, inputUri, options);
                options.inSampleSize = sampleSize(options.outWidth, options.outHeight, requiredWidth, requiredHeight);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = decode(context, inputUri, options);
                // decodeStream gives null for data it can't read; throwing here turns that into an
                // onFailure call.
                if (bitmap == null) {
                    throw new IOException("Can't decode " + inputUri);
                }
                // A third read of the Uri; a failed read gives orientation 0 and so no turn.
                int orientation = readOrientation(context, inputUri);
                int degrees = exifToDegrees(orientation);
                if (degrees != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degrees);
                    // For 90 and 270 degrees the new bitmap's width and height are swapped.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                Bitmap result = bitmap;
                ExifInfo exifInfo = new ExifInfo(orientation, degrees);
                String outputPath = outputUri == null ? null : outputUri.getPath();
                main.post(() -> callback.onBitmapLoaded(result, exifInfo, inputUri.getPath(), outputPath));
            } catch (Exception e) {
                // Any Exception from opening, decoding or rotating, including the IOException
                // above, reaches the callback on the main thread.
                main.post(() -> callback.onFailure(e));
            }
        });
        executor.shutdown();
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that won't close
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            closeSilently(stream);
        }
    }

    private static int sampleSize(int width, int height, int requiredWidth, int requiredHeight) {
        int sampleSize = 1;
        // Doubles until both sides fit: 4000 x 3000 into 1080 x 1920 goes 1, 2, 4, giving 1000 x
        // 750. A failed bounds decode leaves outWidth at -1, so the size stays 1 and the real
        // decode then fails.
        while (width / sampleSize > requiredWidth || height / sampleSize > requiredHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static int readOrientation(Context context, Uri uri) {
        InputStream stream = null;
        try {
            stream = context.getContentResolver().openInputStream(uri);
            return stream == null ? 0 : new ImageHeaderParser(stream).getOrientation();
        } catch (IOException e) {
            return 0;
        } finally {
            closeSilently(stream);
        }
    }

    private static int exifToDegrees(int orientation) {
        // Orientation tags 6 and 7 turn 90 degrees, 3 and 4 turn 180, and 5 and 8 turn 270; 1, 2
        // and any other value turn none.
        switch (orientation) {
            case 6:
            case 7:
                return 90;
            case 3:
            case 4:
                return 180;
            case 5:
            case 8:
                return 270;
            default:
                return 0;
        }
    }
}

package com.yalantis.ucrop.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for uCrop's BitmapCropTask (com.github.yalantis:ucrop, not served by the registry): only
 * its static cropCImg, which uCrop does natively; here the platform's Bitmap does the same work.
 * The source is scaled by resizeScale and rotated by angle, the rectangle (left, top, width, height)
 * of the result is cut out and written to outputPath in the given Bitmap.CompressFormat (its
 * ordinal) and quality. Returns whether the file was written.
 */
public class BitmapCropTask {

    public static boolean cropCImg(String inputPath, String outputPath, int left, int top,
                                   int width, int height, float angle, float resizeScale,
                                   int format, int quality, int exifDegrees, int exifTranslation)
            throws IOException, OutOfMemoryError {
        Bitmap source = BitmapFactory.decodeFile(inputPath);
        if (source == null || width <= 0 || height <= 0) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(resizeScale, resizeScale);
        matrix.postRotate(angle + exifDegrees);
        if (exifTranslation == -1) {
            matrix.postScale(-1, 1);
        }
        Bitmap transformed = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        int x = Math.max(0, Math.min(left, transformed.getWidth() - 1));
        int y = Math.max(0, Math.min(top, transformed.getHeight() - 1));
        Bitmap cropped = Bitmap.createBitmap(transformed, x, y,
                Math.min(width, transformed.getWidth() - x), Math.min(height, transformed.getHeight() - y));
        try (OutputStream out = new FileOutputStream(outputPath)) {
            return cropped.compress(Bitmap.CompressFormat.values()[format], quality, out);
        }
    }
}

package com.yalantis.ucrop.util;

import android.content.Context;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Bitmap helpers of the image tools. */
public class BitmapLoadUtils {

    /**
     * The EXIF orientation tag of the image (a content or file Uri, or a bare path);
     * ExifInterface.ORIENTATION_UNDEFINED (0) when it has none or can't be read.
     */
    public static int getExifOrientation(Context context, Uri imageUri) {
        String scheme = imageUri.getScheme();
        try (InputStream stream = scheme == null ? new FileInputStream(imageUri.getPath())
                : context.getContentResolver().openInputStream(imageUri)) {
            if (stream == null) {
                return ExifInterface.ORIENTATION_UNDEFINED;
            }
            return new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException | RuntimeException e) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }
}

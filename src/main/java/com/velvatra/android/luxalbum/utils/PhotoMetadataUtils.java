package com.velvatra.android.luxalbum.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * The size an image is shown at full screen: its own size, fitted to the screen's width.
 */
public class PhotoMetadataUtils {

    /** The image's own size at the address; 0 x 0 if it can't be read. */
    public static Point getSizeFromUri(ContentResolver resolver, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new Point(0, 0);
        }
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    /** The image file's own size (a file needs no resolver); 0 x 0 if it can't be read. */
    public static Point getSizeFromPath(ContentResolver resolver, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0));
    }

    public static Point getBitmapSize(Uri uri, Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenWidth = Math.max(metrics.widthPixels, 1);
        int screenHeight = Math.max(metrics.heightPixels, 1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return new Point(screenWidth, screenHeight);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return new Point(screenWidth, screenHeight);
        }
        if (options.outWidth <= screenWidth) {
            return new Point(options.outWidth, options.outHeight);
        }
        return new Point(screenWidth, Math.max(1, (int) ((long) options.outHeight * screenWidth / options.outWidth)));
    }
}

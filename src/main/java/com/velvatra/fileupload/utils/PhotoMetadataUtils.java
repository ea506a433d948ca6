/*
 * Reads a local photo's or video's width, height and rotation into a MediaInfo without decoding
 * pixels or frames. Each failed reading is caught rather than thrown. Photos use BitmapFactory
 * bounds and EXIF; videos use MediaMetadataRetriever.
 */
package com.velvatra.fileupload.utils;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import androidx.exifinterface.media.ExifInterface;

import com.velvatra.fileupload.repository.model.MediaInfo;

/**
 * A local photo's or video's size and rotation; a file that can't be read gives zeros.
 */
public class PhotoMetadataUtils {

    public static MediaInfo getPhotoMetadata(String path) {
        MediaInfo info = new MediaInfo();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // When decoding fails, outWidth and outHeight are -1, so max turns them into 0.
        info.width = Math.max(options.outWidth, 0);
        info.height = Math.max(options.outHeight, 0);
        try {
            // Gives 0, 90, 180 or 270 from the EXIF orientation; a missing or unreadable file
            // throws here and is caught as 0.
            info.rotation = new ExifInterface(path).getRotationDegrees();
        } catch (Exception e) {
            info.rotation = 0;
        }
        return info;
    }

    public static MediaInfo getVideoMetadata(String path) {
        MediaInfo info = new MediaInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A failure at setDataSource skips all three reads below.
            retriever.setDataSource(path);
            info.width = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            // unreadable: zeros
        } finally {
            try {
                // Runs whether reading failed or not, to free the retriever's native resources;
                // its own failure is swallowed so it can't replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    private static int toInt(String value) {
        try {
            // extractMetadata returns null for a missing key; null and non-numeric text both
            // become 0, e.g. "90" gives 90 and "abc" gives 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

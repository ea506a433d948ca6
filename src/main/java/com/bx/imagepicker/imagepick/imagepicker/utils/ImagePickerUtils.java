/*
 * Static helpers that turn failures into plain answers: the existence check gives false and the
 * two video probes give null rather than throwing. The existence check reads local paths from disk
 * and opens any other uri through the content resolver of the app context from EnvironmentService.
 * Both video probes load a MediaMetadataRetriever from their own source, read it through mediaInfo
 * and always release it in finally.
 */
package com.bx.imagepicker.imagepick.imagepicker.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.bx.soraka.Soraka;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.io.InputStream;

/**
 * The picker's helpers (in no file, written from their callers): whether a picked file is still
 * there, the size and rotation of a video, and an error report to the app's log.
 */
public class ImagePickerUtils {

    /** A video's frame size and rotation, in degrees. */
    public static class MediaInfo {
        public int width;
        public int height;
        public int rotation;
    }

    /** Whether the file behind the uri can still be read. */
    public static boolean uriExists(Uri uri) {
        if (uri == null) {
            return false;
        }
        // A file uri, or one with no scheme, is tested as a path on disk; any other scheme, such
        // as content, is tried by opening a stream, which try-with-resources closes.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath() != null && new File(uri.getPath()).exists();
        }
        Context context = EnvironmentService.getInstance().getContext();
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return stream != null;
        } catch (Exception e) {
            // Any failure to open the stream counts as absent.
            return false;
        }
    }

    public static boolean isUriExists(Uri uri) {
        return uriExists(uri);
    }

    public static boolean isImgExists(Uri uri) {
        return uriExists(uri);
    }

    public static void reportEvent(String event, String reason, String content) {
        Soraka.INSTANCE.error("imagepicker", event, reason, content);
    }

    public static MediaInfo getMediaInfoFromUri(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(EnvironmentService.getInstance().getContext(), uri);
            return mediaInfo(retriever);
        } catch (Exception e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    public static MediaInfo getMediaInfoFromPath(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return mediaInfo(retriever);
        } catch (Exception e) {
            return null;
        } finally {
            release(retriever);
        }
    }

    private static MediaInfo mediaInfo(MediaMetadataRetriever retriever) {
        MediaInfo info = new MediaInfo();
        // Width and height must both be present: Integer.parseInt of a missing value throws, and
        // the caller turns that into null; a missing rotation reads as 0.
        info.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        info.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        info.rotation = rotation == null ? 0 : Integer.parseInt(rotation);
        return info;
    }

    private static void release(MediaMetadataRetriever retriever) {
        // Errors from release are swallowed so they can't replace the result or the exception of
        // the probe in progress.
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}

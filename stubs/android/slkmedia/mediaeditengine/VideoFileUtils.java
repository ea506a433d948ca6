/*
 * Stand-in for the slkmedia media edit engine's video file helpers (not served by the registry), on the
 * platform's MediaMetadataRetriever: a video's length, and one frame at a position scaled to a size and
 * written as a PNG.
 */
package android.slkmedia.mediaeditengine;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;

public class VideoFileUtils {

    public static long getVideoFileDurationMs(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Writes the frame at positionMs (the closest one when accurate, else the sync frame before it); false when there is none. */
    public static boolean getScaledThumbnailImage(String path, int positionMs, boolean accurate, String outputPath,
                                                  int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(positionMs * 1000L,
                    accurate ? MediaMetadataRetriever.OPTION_CLOSEST : MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
            if (frame == null) {
                return false;
            }
            Bitmap scaled = width > 0 && height > 0 ? Bitmap.createScaledBitmap(frame, width, height, true) : frame;
            try (FileOutputStream out = new FileOutputStream(outputPath)) {
                return scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

/*
 * Stand-in for the slkmedia media edit engine's thumbnail task (not served by the registry): takes
 * count frames spread over the video with the platform's MediaMetadataRetriever, writes each as a
 * JPEG of the given size into the folder and names it to the listener. A frame the platform
 * can't give is skipped.
 */
package android.slkmedia.mediaeditengine;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

public class VideoThumbnailTaskGL {

    public interface VideoThumbnailTaskListener {
        void onVideoThumbnail(int index, int count, String path);
    }

    private final String videoPath;
    private final int count;
    private final String outputDir;
    private final int width;
    private final int height;
    private volatile boolean released;
    private VideoThumbnailTaskListener listener;

    public VideoThumbnailTaskGL(String videoPath, int count, String outputDir, int width, int height) {
        this.videoPath = videoPath;
        this.count = count;
        this.outputDir = outputDir;
        this.width = width;
        this.height = height;
    }

    public void setVideoThumbnailTaskListenr(VideoThumbnailTaskListener listener) {
        this.listener = listener;
    }

    public void startWork() {
        new Thread(this::work, "video-thumbnails").start();
    }

    public void release() {
        released = true;
    }

    private void work() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationMs = duration == null ? 0 : Long.parseLong(duration);
            for (int i = 0; i < count && !released; i++) {
                Bitmap frame = retriever.getFrameAtTime(durationMs * 1000 * i / count);
                if (frame == null) {
                    continue;
                }
                File file = new File(outputDir, "thumbnail_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createScaledBitmap(frame, width, height, true).compress(Bitmap.CompressFormat.JPEG, 80, out);
                }
                if (listener != null && !released) {
                    listener.onVideoThumbnail(i, count, file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // no thumbnails for a video the platform can't read
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

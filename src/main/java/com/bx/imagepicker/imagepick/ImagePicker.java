package com.bx.imagepicker.imagepick;

import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;

/**
 * The picker's settings for one process: the longest video (in seconds) that may be picked whole,
 * set from the server's content config. Durations of picked items are in milliseconds.
 */
public class ImagePicker {

    public static final int DEFAULT_VIDEO_DURATION = 60;

    private static final ImagePicker INSTANCE = new ImagePicker();

    private int videoDuration = DEFAULT_VIDEO_DURATION;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public void setVideoDuration(int seconds) {
        videoDuration = seconds;
    }

    public int getMaxVideoDuration() {
        return videoDuration;
    }

    /** How many pictures may be picked at once: the selection spec's limit. */
    public int getSelectLimit() {
        return SelectionSpec.getSharedInstance().maxSelectable;
    }

    /**
     * A video may be picked whole when it lasts no longer than the max duration.
     */
    public boolean isDurationAllowed(long durationMs) {
        return durationMs > 0 && durationMs <= videoDuration * 1000L;
    }
}

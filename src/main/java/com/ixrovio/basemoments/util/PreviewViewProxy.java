package com.ixrovio.basemoments.util;

/**
 * Stands between a moment's player and the preview shown over it: keeps the playing video's
 * duration and position (in milliseconds), as the player reports them, for the preview.
 */
public class PreviewViewProxy {
    private int duration;
    private int progress;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

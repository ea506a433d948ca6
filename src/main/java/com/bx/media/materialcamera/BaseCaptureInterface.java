package com.bx.media.materialcamera;

/**
 * The capture screen hosting the playback review: the review's button texts and icons, when the
 * review's countdown ends, and where the review tells that the recording is ready or dismissed.
 */
public interface BaseCaptureInterface {
    int getSubmitTextRes();

    int getRetryTextRes();

    int getPlayIconRes();

    int getPauseIconRes();

    long getCountdownEndMillis();

    void onPlaybackReady(String outputUri);

    void onPlaybackDismissed(String outputUri);
}

/*
 * Hears audio playback events: prepared, playing position, completion, interruption and errors.
 */
package com.velvatra.imservice.media;

public interface OnPlayListener {
    void onPrepared();

    void onCompletion();

    void onInterrupt();

    void onError(String error);

    void onPlaying(long position);
}

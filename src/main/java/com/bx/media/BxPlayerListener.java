package com.bx.media;

/**
 * Callbacks from BXPlayerView info events; each fires only when a listener is set.
 */
public interface BxPlayerListener {
    /** Rendering has started; cover and loading indicator are hidden. */
    void onRenderStart();

    /** Buffering has finished. */
    void onBufferingEnd();

    /** Buffering has started. */
    void onBufferingStart();
}

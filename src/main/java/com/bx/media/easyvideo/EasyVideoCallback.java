package com.bx.media.easyvideo;

import android.net.Uri;

/**
 * What an {@link EasyVideoPlayer} tells its owner as its video is prepared, played, paused and
 * finished.
 */
public interface EasyVideoCallback {
    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onPrepared(EasyVideoPlayer player, Uri stream);

    void onReset(EasyVideoPlayer player);

    void onStopped(EasyVideoPlayer player);

    void onComplete(EasyVideoPlayer player, Uri stream);
}

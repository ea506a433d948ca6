/*
 * Callback interface through which an EasyVideoPlayer reports its lifecycle to a host: preparing
 * and prepared, started, paused, buffering, completion and errors, plus onRetry and onSubmit,
 * which also pass the Uri involved.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.net.Uri;

import com.bx.media.easyvideo.EasyVideoPlayer;

/**
 * Listener for EasyVideoPlayer events. Every callback except onBuffering receives the
 * player that raised it.
 */
public interface EasyVideoCallback {
    void onBuffering(int i);

    void onCompletion(EasyVideoPlayer easyVideoPlayer);

    void onError(EasyVideoPlayer easyVideoPlayer, Exception exc);

    void onPaused(EasyVideoPlayer easyVideoPlayer);

    void onPrepared(EasyVideoPlayer easyVideoPlayer);

    void onPreparing(EasyVideoPlayer easyVideoPlayer);

    void onRetry(EasyVideoPlayer easyVideoPlayer, Uri uri);

    void onStarted(EasyVideoPlayer easyVideoPlayer);

    void onSubmit(EasyVideoPlayer easyVideoPlayer, Uri uri);
}

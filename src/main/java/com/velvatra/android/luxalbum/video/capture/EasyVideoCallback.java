package com.velvatra.android.luxalbum.video.capture;

import android.net.Uri;

/**
 * Listener for LuxAlbumEasyVideoPlayer events. Every callback except onBuffering receives the
 * player that raised it.
 */
public interface EasyVideoCallback {
    void onBuffering(int i);

    void onCompletion(LuxAlbumEasyVideoPlayer easyVideoPlayer);

    void onError(LuxAlbumEasyVideoPlayer easyVideoPlayer, Exception exc);

    void onPaused(LuxAlbumEasyVideoPlayer easyVideoPlayer);

    void onPrepared(LuxAlbumEasyVideoPlayer easyVideoPlayer);

    void onPreparing(LuxAlbumEasyVideoPlayer easyVideoPlayer);

    void onRetry(LuxAlbumEasyVideoPlayer easyVideoPlayer, Uri uri);

    void onStarted(LuxAlbumEasyVideoPlayer easyVideoPlayer);

    void onSubmit(LuxAlbumEasyVideoPlayer easyVideoPlayer, Uri uri);
}

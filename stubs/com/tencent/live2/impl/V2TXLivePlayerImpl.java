// Stand-in for Tencent's live SDK v2 player (a player that is not rebuilt; the registry doesn't
// serve it). It decodes nothing: a started URL plays when a pusher of this process publishes its
// stream or the URL serves one (TXLiveStreams); the player tells its observer on the main thread
// that the audio (and, with video, the video) plays for the first time and the video's size, or an
// error when no stream is there.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.TXLiveStreams;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    /** The error told when no stream is at the played URL. */
    public static final int ERROR_DISCONNECTED = -8;

    private final Handler main = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver observer;
    private String url;
    private int volume = 100;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        return 0;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        return 0;
    }

    @Override
    public int enableReceiveSeiMessage(boolean enable, int payloadType) {
        return 0;
    }

    @Override
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -2;
        this.url = url;
        V2TXLivePlayerObserver o = observer;
        if (o == null) return 0;
        TXLiveStreams.find(url, stream -> {
            if (!url.equals(this.url)) return; // stopped or started again while the URL answered
            if (stream == null) {
                main.post(() -> o.onError(this, ERROR_DISCONNECTED, "no stream", new Bundle()));
                return;
            }
            main.post(() -> {
                o.onAudioPlaying(this, true, new Bundle());
                if (stream[0] > 0 && stream[1] > 0) {
                    o.onVideoPlaying(this, true, new Bundle());
                    o.onVideoResolutionChanged(this, stream[0], stream[1]);
                }
            });
        });
        return 0;
    }

    @Override
    public int stopPlay() {
        url = null;
        return 0;
    }

    @Override
    public int isPlaying() {
        return url != null ? 1 : 0;
    }

    @Override
    public int pauseAudio() {
        return 0;
    }

    @Override
    public int resumeAudio() {
        return 0;
    }

    @Override
    public int setPlayoutVolume(int volume) {
        this.volume = volume;
        return 0;
    }
}

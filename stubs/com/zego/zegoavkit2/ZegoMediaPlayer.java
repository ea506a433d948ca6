// Stand-in for the Zego AV kit's media player (a player that is not rebuilt): it plays nothing;
// it keeps the file, the volume and whether it plays, and tells its callback of start and stop
// on the main thread.
package com.zego.zegoavkit2;

import android.os.Handler;
import android.os.Looper;

public class ZegoMediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerWithIndexCallback callback;
    private int index;
    private int volume = 100;
    private int loopCount;
    private String path;
    private boolean playing;

    public void init(int type, int index) {
        this.index = index;
    }

    public void uninit() {
        stop();
        callback = null;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        this.callback = callback;
    }

    public void setAudioPlayCallback(IZegoMediaPlayerAudioPlayCallback callback) {
    }

    public void setLoopCount(int count) {
        loopCount = count;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public void start(String path, boolean repeat) {
        start(path, repeat ? -1L : 0L);
    }

    public void start(String path, long startPosition) {
        this.path = path;
        playing = true;
        IZegoMediaPlayerWithIndexCallback cb = callback;
        if (cb != null) main.post(() -> cb.onPlayStart(index));
    }

    public void stop() {
        if (!playing) return;
        playing = false;
        IZegoMediaPlayerWithIndexCallback cb = callback;
        if (cb != null) main.post(() -> cb.onPlayStop(index));
    }

    public void pause() {
        playing = false;
    }

    public void seekTo(long millisecond) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public String path() {
        return path;
    }
}

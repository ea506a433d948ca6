// Stand-in for Tencent's recorded-video player (a player that is not rebuilt; the registry doesn't
// serve it). It decodes nothing: a started URL tells playing (2004) and first frame (2003) on the
// main thread; the position is what seek sets.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private String url;
    private boolean playing;
    private boolean paused;
    private boolean muted;
    private float position;
    private boolean loop;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -1;
        this.url = url;
        playing = true;
        paused = false;
        position = 0f;
        tell(2004);
        tell(2003);
        return 0;
    }

    private void tell(int event) {
        ITXVodPlayListener l = listener;
        String playing = url;
        if (l != null) main.post(() -> {
            if (playing != null && playing.equals(url)) l.onPlayEvent(this, event, Bundle.EMPTY);
        });
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void seek(float seconds) {
        position = seconds;
    }

    /** The stream's length in seconds: this player decodes nothing, so it never learns one (0). */
    public float getDuration() {
        return 0f;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /** How the picture fills the view; the stand-in draws no picture and keeps nothing. */
    public void setRenderMode(int mode) {
    }

    public boolean isLoop() {
        return loop;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }
}

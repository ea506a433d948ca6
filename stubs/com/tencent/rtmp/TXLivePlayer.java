// Stand-in for Tencent's live player (a player that is not rebuilt; the registry doesn't serve
// it). It decodes nothing: a started URL plays when a pusher of this process publishes its stream
// or the URL serves one (TXLiveStreams), and the player tells its listener, on the main thread, what
// the SDK tells: connected (2001), stream begun (2002), prepared (2028), playing (2004), first frame
// (2003, with video), resolution (2009); a URL with no stream ends in a disconnect (-2301).
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LIVE_RTMP_ACC = 5;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

    public interface ITXAudioRawDataListener {
        void onPcmDataAvailable(byte[] data, long timestamp);

        void onAudioInfoChanged(int sampleRate, int channels, int bitDepth);
    }

    public interface ITXLivePlayVideoRenderListener {
        void onRenderVideoFrame(TXLiteAVTexture texture);
    }

    /** A rendered frame's texture. */
    public static class TXLiteAVTexture {
        public int textureId;
        public int width;
        public int height;
        public Object eglContext;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView view;
    private TXLivePlayConfig config;
    private String url;
    private boolean playing;
    private boolean paused;
    private boolean muted;
    private int renderMode;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void enableHardwareDecode(boolean enable) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setAudioRawDataListener(ITXAudioRawDataListener listener) {
    }

    public void setVideoRenderListener(ITXLivePlayVideoRenderListener listener, Object context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** 0 when the play starts; -1 for an empty URL or an unknown type. */
    public int startPlay(String url, int type) {
        if (url == null || url.isEmpty() || type < PLAY_TYPE_LIVE_RTMP || type > PLAY_TYPE_LIVE_RTMP_ACC) return -1;
        this.url = url;
        playing = true;
        paused = false;
        TXLiveStreams.find(url, stream -> {
            if (!url.equals(this.url)) return; // stopped or started again while the URL answered
            if (stream == null) {
                tell(-2301, Bundle.EMPTY);
                playing = false;
                return;
            }
            tell(2001, Bundle.EMPTY);
            tell(2002, Bundle.EMPTY);
            tell(2028, Bundle.EMPTY);
            tell(2004, Bundle.EMPTY);
            if (stream[0] > 0 && stream[1] > 0) {
                tell(2003, Bundle.EMPTY);
                Bundle size = new Bundle();
                size.putInt("EVT_PARAM1", stream[0]);
                size.putInt("EVT_PARAM2", stream[1]);
                tell(2009, size);
            }
        });
        return 0;
    }

    private void tell(int event, Bundle param) {
        ITXLivePlayListener l = listener;
        String playing = url;
        if (l != null) main.post(() -> {
            if (playing != null && playing.equals(url)) l.onPlayEvent(event, param);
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

    public boolean isPlaying() {
        return playing && !paused;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    /** 0 fills the view (cropping), 1 fits the picture inside it. */
    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    /** The URL playing now, or null. */
    public String playingUrl() {
        return url;
    }

    public void snapshot(ITXSnapshotListener listener) {
        if (listener != null) main.post(() -> listener.onSnapshot(null));
    }
}

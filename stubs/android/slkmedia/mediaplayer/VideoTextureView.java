package android.slkmedia.mediaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Stand-in for the slkmedia player SDK (not served by the registry). This host has no video
 * decoder: the view keeps the player's state (source, scaling, looping, volume, playing) and
 * answers prepareAsync with onPrepared on the main thread once it has been initialized and given
 * a source (else onError); start plays nothing, since no frame is ever rendered.
 */
public class VideoTextureView extends TextureView implements VideoViewInterface {
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer.MediaPlayerOptions options;
    private VideoViewListener listener;
    private String dataSource;
    private int scalingMode;
    private boolean looping;
    private float volume = 1f;
    private boolean playing;
    private int position;

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        this.options = options;
    }

    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String path, int type) {
        dataSource = path;
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void prepareAsync() {
        final VideoViewListener target = listener;
        final boolean ready = options != null && dataSource != null;
        main.post(() -> {
            if (target == null) {
                return;
            }
            if (ready) {
                target.onPrepared();
            } else {
                target.onError(-1, 0);
            }
        });
    }

    public void prepareAsyncWithStartPos(int startPositionMs) {
        position = startPositionMs;
        prepareAsync();
    }

    public void seekTo(int positionMs, boolean accurate) {
        position = positionMs;
    }

    public int getCurrentPosition() {
        return position;
    }

    public void pause() {
        playing = false;
    }

    public void start() {
        if (options != null && dataSource != null) {
            playing = true;
        }
    }

    public void stop(boolean blackDisplay) {
        playing = false;
    }

    public void release() {
        playing = false;
        options = null;
    }
}

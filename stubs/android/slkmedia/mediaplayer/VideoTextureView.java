/*
 * The view keeps one platform MediaPlayer, which the first prepare creates and release drops.
 * Until the player is prepared, position holds the requested start or seek, and getCurrentPosition
 * returns it. After that the player answers instead. A stop, a release or a player error clears
 * prepared again.
 */
package android.slkmedia.mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Stand-in for the slkmedia player SDK (not served by the registry): a player view over the
 * platform's MediaPlayer, drawing on this TextureView once its surface is there. It plays only once
 * initialized and given a source (else prepareAsync answers onError); stop and release drop the
 * prepared source, and a released view is initialized again before its next prepare.
 */
public class VideoTextureView extends TextureView implements VideoViewInterface, TextureView.SurfaceTextureListener {
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaPlayer.MediaPlayerOptions options;
    private VideoViewListener listener;
    private android.media.MediaPlayer player;
    private Surface surface;
    private String dataSource;
    private boolean looping;
    private float volume = 1f;
    private boolean prepared;
    private int position;
    /** Set by a prepare that plays: the player starts once prepared. */
    protected boolean startWhenPrepared;

    public VideoTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSurfaceTextureListener(this);
    }

    public void initialize(MediaPlayer.MediaPlayerOptions options) {
        this.options = options;
    }

    /** The SEI data of the played video; the platform player reads none, so none is told. */
    public void setMediaDataListener(MediaDataListener listener) {
    }

    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String path, int type) {
        dataSource = path;
    }

    /** Scaling of the picture to the view; the platform player here draws the whole frame. */
    public void setVideoScalingMode(int mode) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public void prepareAsync() {
        prepareAsyncWithStartPos(0);
    }

    public void prepareAsyncWithStartPos(int startPositionMs) {
        position = startPositionMs;
        prepared = false;
        startWhenPrepared = false;
        if (options == null || dataSource == null) {
            postError();
            return;
        }
        android.media.MediaPlayer mp = player();
        try {
            mp.reset();
            mp.setDataSource(dataSource);
            mp.setLooping(looping);
            mp.setVolume(volume, volume);
            mp.prepareAsync();
        } catch (Exception e) {
            postError();
        }
    }

    private void postError() {
        final VideoViewListener target = listener;
        main.post(() -> {
            if (target != null) {
                target.onError(-1, 0);
            }
        });
    }

    private android.media.MediaPlayer player() {
        if (player == null) {
            player = new android.media.MediaPlayer();
            if (surface != null) {
                player.setSurface(surface);
            }
            player.setOnPreparedListener(mp -> {
                prepared = true;
                if (position > 0) {
                    mp.seekTo(position);
                }
                if (startWhenPrepared) {
                    mp.start();
                }
                if (listener != null) {
                    listener.onPrepared();
                }
            });
            player.setOnCompletionListener(mp -> {
                if (listener != null) {
                    listener.onCompletion();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                prepared = false;
                if (listener != null) {
                    listener.onError(what, extra);
                }
                return true;
            });
            player.setOnInfoListener((mp, what, extra) -> {
                if (listener != null) {
                    listener.onInfo(what, extra);
                }
                return false;
            });
            player.setOnBufferingUpdateListener((mp, percent) -> {
                if (listener != null) {
                    listener.onBufferingUpdate(percent);
                }
            });
            player.setOnSeekCompleteListener(mp -> {
                if (listener != null) {
                    listener.OnSeekComplete();
                }
            });
            player.setOnVideoSizeChangedListener((mp, width, height) -> {
                if (listener != null) {
                    listener.onVideoSizeChanged(width, height);
                }
            });
        }
        return player;
    }

    public void seekTo(int positionMs) {
        seekTo(positionMs, false);
    }

    public void seekTo(int positionMs, boolean accurate) {
        position = positionMs;
        if (prepared) {
            player.seekTo(positionMs);
        }
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : position;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void start() {
        if (prepared) {
            player.start();
        }
    }

    public void stop(boolean blackDisplay) {
        if (player != null) {
            player.reset();
        }
        prepared = false;
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        options = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

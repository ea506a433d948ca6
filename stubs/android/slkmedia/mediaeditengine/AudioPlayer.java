package android.slkmedia.mediaeditengine;

import java.io.IOException;

/**
 * Stand-in for the slkmedia media edit engine's audio player (a native media engine the registry
 * does not serve): the platform's MediaPlayer with the members the app calls. prepareAsyncToPlay
 * prepares the source and starts it once prepared; the listener hears prepared, completion, info,
 * seeks and errors.
 */
public class AudioPlayer {
    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private AudioPlayerListener listener;

    public AudioPlayer() {
        player.setOnPreparedListener(mp -> {
            mp.start();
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
        player.setOnSeekCompleteListener(mp -> {
            if (listener != null) {
                listener.OnSeekComplete();
            }
        });
    }

    public void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String url) throws IOException {
        player.reset();
        player.setDataSource(url);
    }

    public void prepareAsyncToPlay() {
        player.prepareAsync();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public int getDurationMs() {
        return player.getDuration();
    }

    public int getCurrentPositionMs() {
        return player.getCurrentPosition();
    }
}

package android.slkmedia.mediaplayer;

import java.io.IOException;

/**
 * Stand-in for the slkmedia player SDK (not served by the registry): an audio player over the
 * platform's MediaPlayer, with the members the app calls. prepareAsyncToPlay prepares the source
 * and starts it once prepared; the listener hears prepared, completion and errors.
 */
public class AudioPlayer {
    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private AudioPlayerListener listener;
    private SoundLevelListener soundLevelListener;
    private android.slkmedia.mediaplayer.listener.AudioSeiListener seiListener;
    private int soundLevelCycle = 500;

    /** A player for a context; the options object is the SDK's and isn't read. */
    public AudioPlayer(android.content.Context context, Object options) {
        this();
    }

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
        player.setDataSource(url);
    }

    /** type names the source's protocol in the SDK; the platform player reads the URL alone. */
    public void setDataSource(String url, int type) throws IOException {
        setDataSource(url);
    }

    public void resetDataSource() {
        player.reset();
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setVolume(float volume) {
        player.setVolume(volume, volume);
    }

    public void setIsParsingSecondaryMediaInfo(boolean parsing) {
    }

    public void setNetReconnect(boolean reconnect) {
    }

    public void setSoundLevelCycle(int ms) {
        soundLevelCycle = ms;
    }

    /** The sound levels inside a mixed stream; the platform player reads none, so none are told. */
    public void setSoundLevelListener(SoundLevelListener listener) {
        soundLevelListener = listener;
    }

    /** The side information inside a mixed stream; the platform player reads none. */
    public void setAudioSeiListener(android.slkmedia.mediaplayer.listener.AudioSeiListener listener) {
        seiListener = listener;
    }

    public void prepareAsyncToPlay() {
        player.prepareAsync();
    }

    public void play() {
        player.start();
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public long getDurationMs() {
        return player.getDuration();
    }

    public long getCurrentPositionMs() {
        return player.getCurrentPosition();
    }
}

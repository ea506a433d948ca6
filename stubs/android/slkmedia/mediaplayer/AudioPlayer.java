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
            setState(STATE_PLAYING);
            if (listener != null) {
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(mp -> {
            setState(STATE_COMPLETED);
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
        setState(STATE_PLAYING);
    }

    /** A completed player has nothing left to stop: it stays completed until it is played again. */
    public void stop() {
        if (state == STATE_COMPLETED) {
            return;
        }
        player.stop();
        setState(STATE_STOPPED);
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

    /** The SDK's player states as it reports them. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_STOPPED = 7;
    /** The info code of a state change or, while playing, of the progress ticks. */
    public static final int INFO_PROGRESS = 1001;

    private int state = STATE_IDLE;
    private boolean progressUpdate;
    private final android.os.Handler progressHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onInfo(INFO_PROGRESS, 0);
            }
            if (state == STATE_PLAYING) {
                progressHandler.postDelayed(this, 500);
            }
        }
    };

    /** With it on, the listener hears an info event on each state change and every half second while playing. */
    public void setIsAudioProgressUpdate(boolean update) {
        progressUpdate = update;
    }

    public int getPlayerState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void seekTo(int positionMs) {
        player.seekTo(positionMs);
    }

    private void setState(int newState) {
        state = newState;
        progressHandler.removeCallbacks(progressTick);
        if (progressUpdate) {
            progressTick.run();
        }
    }
}

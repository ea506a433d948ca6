/*
 * Plays one audio source through a MediaPlayer and reports start, progress, stop, completion and
 * errors to a PlayListener. prepare builds a player, routes sound to speaker or earpiece by
 * streamType, requests transient audio focus and starts asynchronous preparation. Once the player
 * is prepared, progressHandler posts the playback position every progressInterval ms. Focus loss,
 * completion and errors all end in release, which abandons focus and sets mediaPlayer to null.
 * isPlaying and stopAndNotify therefore treat null as stopped.
 */
package com.bx.im.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

import java.util.Locale;

public final class BXAudioPlayer {

    public static interface PlayListener {
        void onStart(String dataSource);

        void onProgress(String dataSource, long elapsedTime);

        void onStop(String dataSource);

        void onComplete(String dataSource);

        void onError(String dataSource, String error);
    }

    public PlayListener listener;

    public AudioManager audioManager;
    public MediaPlayer mediaPlayer;
    public String dataSource;

    /**
     * Delay in milliseconds between progress reports; onProgress receives the player's current
     * position in milliseconds.
     */
    public long progressInterval = 500;
    /**
     * Defaults to the voice-call stream, which prepare pairs with the speakerphone off; only
     * STREAM_MUSIC turns it on.
     */
    public int streamType = AudioManager.STREAM_VOICE_CALL;

    public BXAudioPlayer(Context context) {
        this(context, null, null);
    }

    public BXAudioPlayer(Context context, String dataSource, PlayListener listener) {
        AppMethodBeat.i(40783);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.dataSource = dataSource;
        this.listener = listener;
        AppMethodBeat.o(40783);
    }

    /**
     * A released player is null, so this returns false after completion, error or stop, as well as
     * before the first prepare.
     */
    public boolean isPlaying() {
        AppMethodBeat.i(40787);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            AppMethodBeat.o(40787);
            return true;
        }
        AppMethodBeat.o(40787);
        return false;
    }

    public final void release() {
        AppMethodBeat.i(40794);
        // Focus is abandoned even when no player exists.
        audioManager.abandonAudioFocus(audioFocusListener);
        if (mediaPlayer != null) {
            // stop throws IllegalStateException when the player is in a state that forbids it,
            // such as after an error; the exception is logged and release still runs.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtil.e("BXAudioPlayer", "player:stop " + e.toString());
            }
            mediaPlayer.release();
            mediaPlayer = null;
            // Removing message 0 ends the self-reposting progress loop; this only happens when a
            // player existed.
            progressHandler.removeMessages(0);
        }
        AppMethodBeat.o(40794);
    }

    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AppMethodBeat.i(40782);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Regaining focus restores full volume, and CAN_DUCK lowers it to 0.1. Both a
                    // full and a transient loss stop playback and notify onStop.
                    if (isPlaying()) {
                        mediaPlayer.setVolume(1, 1);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    stopAndNotify();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    stopAndNotify();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (isPlaying()) {
                        mediaPlayer.setVolume(0.1f, 0.1f);
                    }
                    break;
            }
            AppMethodBeat.o(40782);
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(40778);
            switch (msg.what) {
                // Message 0 reports the position and reposts itself after progressInterval, a loop
                // that only release breaks by removing pending 0 messages; message 1 runs prepare
                // and message 2 only logs.
                case 0:
                    if (listener != null) {
                        listener.onProgress(dataSource, mediaPlayer.getCurrentPosition());
                    }
                    this.sendEmptyMessageDelayed(0, progressInterval);
                    break;
                case 1:
                    prepare();
                    break;
                case 2:
                    LogUtil.e("BXAudioPlayer", "convert() error: " + dataSource);
                    break;
            }
            AppMethodBeat.o(40778);
        }
    };


    /**
     * Notifies only when a player exists, so a second call after release sends no duplicate
     * onStop.
     */
    public void stopAndNotify() {
        AppMethodBeat.i(40786);
        if (mediaPlayer != null) {
            release();
            if (listener != null) {
                listener.onStop(dataSource);
            }
        }
        AppMethodBeat.o(40786);
    }

    public final void prepare() {
        AppMethodBeat.i(40795);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mediaPlayer.setAudioStreamType(streamType);
        if (streamType == AudioManager.STREAM_MUSIC) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);//关闭扬声器
        }
        // Transient focus is requested for the same stream, so focus changes reach
        // audioFocusListener while this clip plays.
        audioManager.requestAudioFocus(audioFocusListener, streamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // All three listeners are attached before prepareAsync, so no prepared, completion or
        // error event can arrive before a handler is in place.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                AppMethodBeat.i(40779);
                progressHandler.sendEmptyMessage(0);
                if (listener != null) {
                    listener.onStart(dataSource);
                }
                mp.start();
                AppMethodBeat.o(40779);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AppMethodBeat.i(40780);
                // Releases before notifying, so inside onComplete isPlaying is already false and
                // mediaPlayer is null.
                release();
                if (listener != null) {
                    listener.onComplete(dataSource);
                }
                AppMethodBeat.o(40780);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppMethodBeat.i(40781);
                String error = String.format("player:onOnError what:%d extra:%d", what, extra);
                LogUtil.e("BXAudioPlayer", error);
                release();
                if (listener != null) {
                    listener.onError(dataSource, String.format(Locale.getDefault(), "%s what:%d extra:%d", "OnErrorListener", what, extra));
                }
                AppMethodBeat.o(40781);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            // A null dataSource fails at once with "no datasource" after release; failures from
            // setDataSource or prepareAsync land in the catch, which releases and passes the
            // exception text to onError.
            if (dataSource != null) {
                mediaPlayer.setDataSource(dataSource);
                mediaPlayer.prepareAsync();
            } else {
                release();
                if (listener != null) {
                    listener.onError(dataSource, "no datasource");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("BXAudioPlayer", "player:onOnError " + "Exception\n" + e.toString());
            release();
            if (listener != null) {
                listener.onError(dataSource, "Exception\n" + e.toString());
            }
        }
        AppMethodBeat.o(40795);
    }
}

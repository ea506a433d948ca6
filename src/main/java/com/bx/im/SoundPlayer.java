package com.bx.im;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The call screens' ringer: the incoming ring, the caller's ringback while connecting and the
 * hang-up tone, played as the phone's own call tones.
 */
public class SoundPlayer {

    public enum RingerTypeEnum {
        CONNECTING,
        RING,
        HUNGUP
    }

    private static SoundPlayer instance;

    private ToneGenerator toneGenerator;

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    public synchronized void play(RingerTypeEnum type) {
        stop();
        int stream = type == RingerTypeEnum.RING ? AudioManager.STREAM_RING : AudioManager.STREAM_VOICE_CALL;
        try {
            toneGenerator = new ToneGenerator(stream, ToneGenerator.MAX_VOLUME);
        } catch (RuntimeException e) {
            return;
        }
        if (type == RingerTypeEnum.HUNGUP) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_PROMPT, 500);
        } else {
            // the ring and the ringback repeat until stop()
            toneGenerator.startTone(ToneGenerator.TONE_SUP_RINGTONE);
        }
    }

    public synchronized void stop() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}

package com.app.audio;

/**
 * The audio mixer that a link's voice capture runs each frame through: 16-bit PCM of the voice, the
 * background music and a second PCM source mixed (summed and clipped) into the pushed frame and the
 * ear return. Its voice changer (sound touch) is an effect engine that is not rebuilt here: the type
 * is kept and the voice passes unchanged.
 */
public class IAudioMixer {
    private static boolean ready;
    private static boolean audioEffect;
    private static boolean soundTouch;
    private static double soundTouchType;

    private IAudioMixer() {
    }

    /** Channels of the voice, the music and the output, the sample rate, samples a frame and bytes a sample. */
    public static synchronized void init(int voiceChannels, int musicChannels, int outChannels, int sampleRate,
                                         int frameSamples, int bytesPerSample) {
        ready = bytesPerSample == 2 && sampleRate > 0;
    }

    public static synchronized void unInit() {
        ready = false;
    }

    public static synchronized void enableAudioEffect(boolean enable) {
        audioEffect = enable;
    }

    public static synchronized void enableSoundTouch(boolean enable) {
        soundTouch = enable;
    }

    public static synchronized void setSoundTouchDouble(double type) {
        soundTouchType = type;
    }

    /** Mixes voice, music and pcm into out and into the ear return; does nothing before init. */
    public static synchronized void process2(byte[] voice, byte[] music, byte[] pcm, byte[] out, byte[] earReturn) {
        if (!ready) return;
        for (int i = 0; i + 1 < out.length; i += 2) {
            int sum = sample(voice, i) + sample(music, i) + sample(pcm, i);
            int clipped = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
            out[i] = (byte) clipped;
            out[i + 1] = (byte) (clipped >> 8);
            if (earReturn != null && i + 1 < earReturn.length) {
                earReturn[i] = out[i];
                earReturn[i + 1] = out[i + 1];
            }
        }
    }

    private static int sample(byte[] buffer, int index) {
        if (buffer == null || index + 1 >= buffer.length) return 0;
        return (short) ((buffer[index] & 0xff) | (buffer[index + 1] << 8));
    }
}

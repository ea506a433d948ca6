package com.velvatra.android.record;

import android.util.Size;

/**
 * What YppMediaRecorder records into: the output file (.m4a for audio, .mp4 for video), the audio
 * and video quality, and the longest recording (0: no limit).
 */
public class RecordConfig {
    private final String filePath;
    private final int maxDuration = 0;
    private final int audioChannels = 1;
    private final int audioSampleRate = 44100;
    private final int audioBitRate = 64000;
    private final Size videoSize = new Size(1280, 720);
    private final int videoBitRate = 2000000;

    private RecordConfig(String filePath) {
        this.filePath = filePath;
    }

    public static RecordConfig create(String filePath) {
        return new RecordConfig(filePath);
    }

    public String getFilePath() {
        return filePath;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioBitRate() {
        return audioBitRate;
    }

    public Size getVideoSize() {
        return videoSize;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }
}

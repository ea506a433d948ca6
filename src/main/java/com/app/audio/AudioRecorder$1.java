/*
 * Timer tick that reads 1280 bytes into a new array and appends it to the recorder's record data
 * unless read returns a negative code; once the AudioRecord is null, it disposes the timer.
 */
package com.app.audio;

import io.reactivex.functions.Consumer;

public class AudioRecorder$1 implements Consumer<Long> {
    public AudioRecorder recorder;

    AudioRecorder$1(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    @Override
    public void accept(Long duration) throws Exception {
        if (AudioRecorder.getAudioRecord(this.recorder) != null) {
            byte[] buffer = new byte[1280];
            if (AudioRecorder.getAudioRecord(this.recorder).read(buffer, 0, 1280) >= 0) {
                AudioRecorder.getRecordData(this.recorder).add(buffer);
            }
            return;
        }
        AudioRecorder.disposeTimer(this.recorder);
    }
}

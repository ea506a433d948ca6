/*
 * Hears an audio recording's stages: ready, started, then success with file and length, failure,
 * cancel or time cap.
 */
package com.velvatra.imservice.media;

import java.io.File;

public interface IAudioRecordCallback {
    void onRecordReady();

    void onRecordStart(File audioFile, RecordType recordType);

    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    void onRecordReachedMaxTime(int maxTime);
}

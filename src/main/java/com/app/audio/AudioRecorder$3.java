/*
 * Writes the recorder's raw capture to a file in a blocking loop. It deletes any old file at
 * AudioRecorder.getRecordFilePath and opens a new stream. It then reads 1280-byte blocks from the
 * AudioRecord and appends them as long as that recorder exists and isRecording reports true. The
 * calling thread is held until that state changes, and the stream is closed afterwards.
 */
package com.app.audio;

import com.dianping.logan.Logan;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder$3 implements FlowableOnSubscribe<Object> {
    public AudioRecorder recorder;

    AudioRecorder$3(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    @Override
    public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
        FileOutputStream fileOutputStream = null;
        byte[] data = new byte[1280];
        boolean status = false;
        try {
            File file = new File(AudioRecorder.getRecordFilePath());
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            status = true;
        } catch (IllegalStateException e) {
        } catch (FileNotFoundException e) {
        }
        // If the file could not be opened, the loop is skipped and only a log line is written.
        if (status) {
            while (AudioRecorder.getAudioRecord(this.recorder) != null && AudioRecorder.isRecording(this.recorder)) {
                int readSize = AudioRecorder.getAudioRecord(this.recorder).read(data, 0, data.length);
                // -3 is AudioRecord.ERROR_INVALID_OPERATION; error codes and empty reads are skipped,
                // and only the bytes read are written.
                if ((readSize > 0) && fileOutputStream != null) {
                    try {
                        // A failed write is logged and the loop keeps reading, so an IOException
                        // loses only that block.
                        fileOutputStream.write(data, 0, readSize);
                    } catch (IOException e) {
                        Logan.n("AudioRecorderreadRecordBuffer---file write exception = " + e.getMessage(), 3);
                    }
                }
            }
        } else {
            Logan.n("AudioRecorderreadRecordBuffer---create file failed", 3);
        }
        if (fileOutputStream != null) {
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

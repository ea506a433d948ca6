package com.velvatra.android.h5container.plugin.audio;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the page's audio with the platform's MediaRecorder into an AAC file of the app's cache
 * folder, one recording at a time: start, pause and resume, stop. The file stays after stop for the
 * upload; reset drops the recording in progress and its file.
 */
public class AudioController {

    private final File folder;
    private MediaRecorder recorder;
    private File file;
    private boolean paused;

    public AudioController(Activity activity) {
        this.folder = activity == null ? null : activity.getApplicationContext().getCacheDir();
    }

    public void start() {
        if (recorder != null || folder == null) {
            return;
        }
        File target = new File(folder, "h5_record_" + System.currentTimeMillis() + ".aac");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            // the recorder writes into the file it is given
            target.createNewFile();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(target.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            target.delete();
            return;
        }
        recorder = mediaRecorder;
        file = target;
        paused = false;
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public String getFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public void togglePause() {
        if (recorder == null) {
            return;
        }
        if (paused) {
            recorder.resume();
        } else {
            recorder.pause();
        }
        paused = !paused;
    }

    public void stop() {
        MediaRecorder mediaRecorder = recorder;
        if (mediaRecorder == null) {
            return;
        }
        recorder = null;
        paused = false;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stopped before any sound came in: the file stays empty
        } finally {
            mediaRecorder.release();
        }
    }

    public void reset() {
        stop();
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}

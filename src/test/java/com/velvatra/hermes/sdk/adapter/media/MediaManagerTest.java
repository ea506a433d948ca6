/*
 * Drives an audio recorder made by the media manager's singleton, with a listener that logs each
 * callback as a word so the order of events can be compared as one string. Time moves only when
 * Robolectric's main looper is idled, so the recorded length and the limit are checked against
 * that simulated clock. The first test stops a recording by hand, twice. The second lets a
 * one-second limit end a recording and then cancels a fresh one.
 */
package com.velvatra.hermes.sdk.adapter.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.velvatra.hermes.sdk.adapter.interfaces.IAudioRecorder;
import com.velvatra.imservice.media.RecordType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A voice message recorded through the media manager, as the chat's voice action records it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaManagerTest {

    /**
     * Adds every callback to heard in call order. The file and length are set only by
     * onRecordStopped and maxTime only by onRecordReachedMaxTime, so they stay null or zero when
     * those never fire.
     */
    private static class Events implements VoiceRecordListener {
        final List<String> heard = new ArrayList<>();
        File stopped;
        long length;
        int maxTime;

        @Override public void onRecordReady() { heard.add("ready"); }
        @Override public void onRecordFail() { heard.add("fail"); }
        @Override public void onRecordCancel() { heard.add("cancel"); }
        @Override public void onRecordSuccess(File audioFile, RecordType recordType) { heard.add("started " + recordType); }
        @Override public void onRecordStopped(File audioFile, long audioLength, RecordType recordType) {
            heard.add("stopped");
            stopped = audioFile;
            length = audioLength;
        }
        @Override public void onRecordReachedMaxTime(int maxTime) { heard.add("max"); this.maxTime = maxTime; }
    }

    @Test
    public void recordingIsStoppedWithItsFileAndLength() {
        Events events = new Events();
        IAudioRecorder recorder = MediaManager.Companion.getInstance()
                .createAudioRecorder(RuntimeEnvironment.getApplication(), 60, events);
        recorder.startRecording();
        // Idling the main looper for 1500 ms is the only time that passes between start and stop.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        recorder.stopRecording(false);
        // The second stop must do nothing: the expected list below holds a single stopped entry.
        recorder.stopRecording(false);

        assertEquals("[ready, started AAC, stopped]", events.heard.toString());
        assertNotNull(events.stopped);
        // The 1500 ms of idled looper time comes back as the reported length.
        assertEquals(1500, events.length);
    }

    @Test
    public void recordingStopsAtTheLimitAndACancelReportsNoFile() {
        Events events = new Events();
        // The limit is passed as 1 here, and onRecordReachedMaxTime is expected to report it as
        // 1000.
        IAudioRecorder recorder = MediaManager.Companion.getInstance()
                .createAudioRecorder(RuntimeEnvironment.getApplication(), 1, events);
        recorder.startRecording();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // At the limit, stopped arrives before max, so the listener has the file before it hears
        // why recording ended.
        assertEquals("[ready, started AAC, stopped, max]", events.heard.toString());
        assertEquals(1000, events.maxTime);

        Events cancelled = new Events();
        recorder = MediaManager.Companion.getInstance()
                .createAudioRecorder(RuntimeEnvironment.getApplication(), 60, cancelled);
        recorder.startRecording();
        // Cancelling right after start, with no looper time, must report cancel instead of stopped
        // and hand over no file.
        recorder.stopRecording(true);
        assertEquals("[ready, started AAC, cancel]", cancelled.heard.toString());
        assertNull(cancelled.stopped);
    }
}

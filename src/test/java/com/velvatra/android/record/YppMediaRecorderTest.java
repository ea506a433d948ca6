/*
 * Builds YppMediaRecorder from a RecordConfig holding a cache-dir file path, starts it and reads
 * the shadow of its underlying MediaRecorder. The one-argument constructor records audio into an
 * .m4a path. Given an .mp4 path, it starts nothing and creates no MediaRecorder. The constructor
 * that also takes a camera implementation records video from the Camera that CameraView opened.
 * The preview therefore starts before the recorder does, and the video size comes from the
 * registered 720p profile.
 */
package com.velvatra.android.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

/**
 * The recorder of the recording screens: audio into an .m4a file, video from the camera the
 * preview opened into an .mp4 file; a file of the other kind records nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YppMediaRecorderTest {

    private static String file(String name) {
        // Absolute path in the app's cache dir; both the config and the expected output path come
        // from this helper, so they match.
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getAbsolutePath();
    }

    @Test
    public void audioIsRecordedIntoItsFileUntilStopped() {
        YppMediaRecorder recorder = new YppMediaRecorder(RecordConfig.create(file("voice.m4a")));
        recorder.start();

        assertTrue(recorder.recording);
        ShadowMediaRecorder shadow = shadowOf(recorder.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
        assertEquals(file("voice.m4a"), shadow.getOutputPath());
        // Audio is taken from the microphone source.
        assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());

        recorder.stop();
        assertFalse(recorder.recording);
        // Stopping returns the shadowed MediaRecorder to its initial state and clears recording.
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadow.getState());
    }

    @Test
    public void aFileOfTheOtherKindRecordsNothing() {
        YppMediaRecorder recorder = new YppMediaRecorder(RecordConfig.create(file("voice.mp4")));
        recorder.start();

        assertFalse(recorder.recording);
        assertNull(recorder.mediaRecorder);
    }

    @Test
    public void videoIsRecordedFromTheCameraThePreviewOpened() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_720P, 2, 2, 2000000, 30, 1280, 720, 3, 64000, 44100, 1));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraView preview = new CameraView(activity);
        activity.setContentView(preview);
        // start opens the camera registered above; the recorder built next uses that same Camera
        // object rather than opening one of its own.
        preview.start();

        YppMediaRecorder recorder = new YppMediaRecorder(preview.getCameraImpl(), RecordConfig.create(file("clip.mp4")));
        recorder.start();

        assertTrue(recorder.recording);
        ShadowMediaRecorder shadow = shadowOf(recorder.mediaRecorder);
        assertSame(preview.getCameraImpl().getCamera(), shadow.getCamera());
        assertEquals(MediaRecorder.VideoSource.CAMERA, shadow.getVideoSource());
        // 1280 is the width of the 720p profile registered above.
        assertEquals(1280, shadow.getVideoWidth());
        assertEquals(file("clip.mp4"), shadow.getOutputPath());
    }
}

/*
 * Starts RecordVideoActivity the way a caller does: through ARouter's /luxalbum/record route, with
 * request code 3035, from a plain host activity. Recording is then driven with clicks and by
 * advancing the main looper's clock. setUp gives the shadows what recording needs: granted camera
 * and audio permissions, one back camera at id 0 and a 720p camcorder profile for it. A take
 * starts and stops with two clicks on the record button, and between them idleFor lets its time
 * count. After the stop, a 5 s take reaches the review with use and retake, while a 1 s take is
 * dropped with a toast.
 */
package com.velvatra.android.luxalbum.video.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.android.luxalbum.R;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The album's recorder as a page opens it through its route: a take of the camera is reviewed and
 * handed back to the page that asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordVideoActivityTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_720P, 2, 2, 2000000, 30, 1280, 720, 3, 64000, 44100, 1));
        // The host only issues the navigation; its shadow records the started intent for
        // openRecorder to read.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RecordVideoActivity openRecorder() {
        // Given an activity and a request code, navigation starts the target for result from host.
        ARouter.getInstance().build("/luxalbum/record").navigation(host, 3035);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(3035, started.requestCode);
        assertEquals(RecordVideoActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric records but does not launch started activities, so the recorder screen is
        // built from the captured intent.
        RecordVideoActivity recorder = Robolectric.buildActivity(RecordVideoActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    private RecordVideoFragment record(RecordVideoActivity screen, Duration length) {
        // The fragment is looked up in R.id.q so that callers can read its recorder and its
        // counted seconds.
        RecordVideoFragment page = (RecordVideoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.q);
        screen.findViewById(R.id.album_record_button).performClick();
        // Advances the looper clock by length so the delayed tasks of the running take fire; the
        // take keeps running until the caller clicks the button again.
        shadowOf(Looper.getMainLooper()).idleFor(length);
        return page;
    }

    @Test
    public void aReviewedTakeGoesBackToThePageThatAsked() {
        RecordVideoActivity screen = openRecorder();

        RecordVideoFragment page = record(screen, Duration.ofSeconds(5));
        // Read while the take is still running; the result must carry this same path.
        String recorded = shadowOf(page.recorder.mediaRecorder).getOutputPath();
        // recordedSeconds counts seconds, but the result carries milliseconds, so the value is
        // scaled and cut to an int, e.g. 5.0 becomes 5000.
        int counted = (int) (page.recordedSeconds * 1000);
        assertTrue(counted >= 3000);
        screen.findViewById(R.id.album_record_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Use on the review finishes the screen with RESULT_OK for the host's request.
        screen.findViewById(R.id.album_review_use).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(recorded, result.getStringExtra("VIDEO_PATH"));
        assertEquals(counted, result.getIntExtra("VIDEO_DURATION", 0));
    }

    @Test
    public void aTakeUnderThreeSecondsIsDroppedAndRetakeRecordsAgain() {
        RecordVideoActivity screen = openRecorder();

        record(screen, Duration.ofSeconds(1));
        screen.findViewById(R.id.album_record_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The one-second take ends with a toast as its only outcome, and no review view exists to
        // be found.
        assertEquals(screen.getString(R.string.album_record_too_short), ShadowToast.getTextOfLatestToast());
        assertNull(screen.findViewById(R.id.album_review_use));
        assertFalse(screen.isFinishing());

        record(screen, Duration.ofSeconds(5));
        screen.findViewById(R.id.album_record_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retake puts a RecordVideoFragment back in the container, ready for another take.
        screen.findViewById(R.id.album_review_retake).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.q) instanceof RecordVideoFragment);
        assertFalse(screen.isFinishing());
    }
}

/*
 * Drives the recorder end to end under Robolectric. A plain host activity opens the /album/record
 * route for a result, and the intent it records is used to build RecordVideoActivity. Two clicks
 * five seconds apart make a take, and the preview's answer is then fed back. The test first grants
 * camera and audio permissions and registers one back-facing camera with a 720p camcorder profile,
 * because the screen is set up against them. The assertions follow the take from the DATA extra of
 * the VideoEditActivity intent to the recorder's own result, which must carry the same path.
 */
package com.bx.album.ui.activity;

import static org.junit.Assert.assertEquals;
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
import com.bx.album.R;
import com.bx.imagepicker.imagepick.video.VideoEditActivity;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

/**
 * The picker's recorder, opened through its route as the picker's video page opens it: a take goes
 * to the clip preview, and the preview's answer goes back to the page that asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordVideoActivityTest {

    @Test
    public void aTakeGoesThroughThePreviewBackToThePicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        // Granted before the recorder is built, so setup finds both camera and microphone
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing, and the profile below is added for the same id
        // so the two line up.
        ShadowCamera.addCameraInfo(0, back);
        // A 720p profile for camera 0: 1280x720 video at 30 fps and 2,000,000 bit/s, with mono
        // audio at 64,000 bit/s and 44,100 Hz.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_720P, 2, 2, 2000000, 30, 1280, 720, 3, 64000, 44100, 1));
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();

        // navigation(picker, 8193) starts the route for a result from picker. Robolectric records
        // the start instead of launching it, so the next line can read it back.
        ARouter.getInstance().build("/album/record").withString("sourceType", "timeline")
                .withBoolean("isFromPublish", true).navigation(picker, 8193);
        ShadowActivity.IntentForResult opened = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(8193, opened.requestCode);
        // The recorder is built from the very intent the route produced, so the sourceType and
        // isFromPublish extras arrive as they would through the route.
        RecordVideoActivity screen = Robolectric.buildActivity(RecordVideoActivity.class, opened.intent).setup().get();
        // Runs the posted main-looper work so the screen finishes its startup before the first
        // click.
        shadowOf(Looper.getMainLooper()).idle();

        // Clicks b, lets five seconds of looper time pass, then clicks b again. The later check
        // that the take lasts at least 3000 ms rests on this gap.
        screen.findViewById(R.id.b).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        screen.findViewById(R.id.b).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The take is handed to VideoEditActivity for a result, and the intent's DATA extra is an
        // AlbumItem.
        ShadowActivity.IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(VideoEditActivity.class.getName(), preview.intent.getComponent().getClassName());
        AlbumItem take = preview.intent.getParcelableExtra("DATA");
        assertTrue(take.duration >= 3000);
        Intent chosen = new Intent().putExtra("DATA", take);
        // Delivers the preview's OK answer, built with the same AlbumItem, to the recorder as if
        // the preview had returned it.
        shadowOf(screen).receiveResult(preview.intent, Activity.RESULT_OK, chosen);

        // On that answer the recorder finishes with RESULT_OK and passes the item on. The item is
        // compared by its path.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(take.path, ((AlbumItem) shadowOf(screen).getResultIntent().getParcelableExtra("DATA")).path);
    }
}

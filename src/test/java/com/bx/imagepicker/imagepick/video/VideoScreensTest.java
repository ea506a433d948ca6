/*
 * Drives the video edit, crop and cover screens with a 30-second AlbumItem whose file path is in
 * the app's files directory. The first test opens the edit screen through its route and follows it
 * to the crop screen. There it drags the start of the range bar a fifth of the way in and passes
 * the crop result back to the edit screen. It then resets the range and checks that the untrimmed
 * video comes back. The second test gives the metadata shadow a frame at 5 s and checks that the
 * cover screen writes a decodable image.
 */
package com.bx.imagepicker.imagepick.video;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.imagepicker.R;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.imagepicker.model.AlbumItem;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * The picked video's screens: the edit screen (reached through its route) sends the video to the crop
 * screen, whose range comes back and is kept; an untrimmed video is handed back as it is; the cover
 * screen writes the frame at the chosen start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoScreensTest {

    private Application app;
    private AlbumItem video;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        // The shared ImagePicker keeps its video duration across tests, so it is set back to the
        // default before each one.
        ImagePicker.getInstance().setVideoDuration(ImagePicker.DEFAULT_VIDEO_DURATION);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video = new AlbumItem();
        video.id = 42;
        // No file is written at this path; the cover test registers its frame under this same
        // path.
        video.setFilePath(new File(app.getFilesDir(), "clip.mp4").getAbsolutePath());
        // 30000 ms is the whole video, and it is the end that the crop range keeps in the first
        // test.
        video.duration = 30000;
    }

    /**
     * Sends down, move and up events 10 ms apart at the view's vertical middle, so the view sees
     * one drag from x = from to x = to.
     */
    private static void drag(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to, y, 0));
    }

    /**
     * Idles the main looper after the click so any work the click posts has run before the next
     * assert.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theEditScreenCropsThroughTheCropScreenAndHandsBackAnUntrimmedVideo() {
        // The route is started without a context, so the intent lands on the application's shadow
        // and the activity is built from it.
        ARouter.getInstance().build("/mediaPick/videoPreview")
                .withInt("activity_type_key", 0)
                .withParcelable("DATA", video)
                .navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, started).setup().get();

        tap(edit.findViewById(R.id.crop));
        // The crop screen is started for a result; its request intent is reused to build the
        // screen and later to deliver its result.
        ShadowActivity.IntentForResult toCrop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(VideoCropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, toCrop.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = crop.findViewById(R.id.video_crop_range);
        int width = bar.getWidth();
        // Before any drag the range covers the whole video, and this view is disabled.
        assertFalse(crop.findViewById(R.id.Z).isEnabled());
        // Moves the start a fifth of the bar's width. A fifth of 30000 ms is 6000 ms, which leaves
        // 24000 ms, shown in the label as 24 seconds.
        drag(bar, 5, 5 + width / 5f);
        assertTrue(crop.findViewById(R.id.Z).isEnabled());
        assertEquals("时长24秒", ((TextView) crop.findViewById(R.id.video_crop_time)).getText().toString());
        tap(crop.findViewById(R.id.j));
        assertTrue(crop.isFinishing());
        Intent range = shadowOf(crop).getResultIntent();
        // The 150 ms tolerance allows for pixel rounding when the drag distance is turned into
        // milliseconds.
        assertEquals(6000, range.getLongExtra("start_position_key", -1), 150);
        assertEquals(30000, range.getLongExtra("end_position_key", -1), 150);

        // receiveResult feeds the range into the edit screen's result handling, which must keep
        // the start.
        shadowOf(edit).receiveResult(toCrop.intent, Activity.RESULT_OK, range);
        assertEquals(range.getLongExtra("start_position_key", -1), edit.startPositionMs);

        // Reset in the crop screen gives the whole video back, which the edit screen hands back untouched.
        edit.startPositionMs = 0;
        // Sets the range back to 0 through the full duration, which is the whole video.
        edit.endPositionMs = video.duration;
        tap(edit.toolbar.getRightItem(0).getView());
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        AlbumItem handed = shadowOf(edit).getResultIntent().getParcelableExtra("DATA");
        // The handed-back item's URI points at the original file, so no trimmed copy was made.
        assertEquals(video.getFilePath(), handed.uri.getPath());
    }

    @Test
    public void theCoverScreenWritesTheFrameAtTheChosenStart() {
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        // Fills the frame with a solid color so the written image has content.
        frame.eraseColor(0xFF3366CC);
        // MediaMetadataRetriever times are in microseconds, so 5_000_000 matches the 5000 ms start
        // passed below.
        ShadowMediaMetadataRetriever.addFrame(video.getFilePath(), 5_000_000L, frame);
        Intent intent = new Intent(app, VideoCoverActivity.class)
                .putExtra("DATA", video)
                .putExtra("start_position_key", 5000L);
        VideoCoverActivity cover = Robolectric.buildActivity(VideoCoverActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        tap(cover.toolbar.getRightItem(0).getView());
        // The cover is written after the click returns, so the test waits for the screen to
        // finish.
        waitFor(cover::isFinishing);

        Intent result = shadowOf(cover).getResultIntent();
        assertEquals(5000, result.getLongExtra("start_position_key", -1));
        // The written file's path comes back under cover_image_key, and decoding it checks that a
        // real image was saved.
        Bitmap written = BitmapFactory.decodeFile(result.getStringExtra("cover_image_key"));
        assertTrue(written != null && written.getWidth() > 0);
    }
}

/*
 * Opens VideoCropActivity on a 60000 ms video item, moves its range with synthetic touch drags on
 * the view under R.id.i0, then taps R.id.p and reads the result the activity set. The
 * is_from_preview extra chooses the route. With it true, the activity finishes itself with the
 * start, end and handle offsets. With it false, it starts VideoEditActivity for result, and the
 * editor's result is handed back by hand. Every asserted position is a fraction of the view's
 * width applied to the 60 s duration.
 */
package com.velvatra.android.luxalbum.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.model.AlbumItem;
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

import java.io.File;

/**
 * The video crop screen, opened on a one-minute video: the range chosen with its two handles goes
 * back to the caller, straight from the preview or through the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCropActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
    }

    private VideoCropActivity open(boolean fromPreview) {
        AlbumItem video = new AlbumItem();
        video.mimeType = "video/mp4";
        video.uri = Uri.fromFile(new File(app.getFilesDir(), "clip.mp4"));
        // Duration in milliseconds; the asserted positions are fractions of it, so a quarter of
        // the width is 60000 / 4 = 15000.
        video.duration = 60000;
        Intent intent = new Intent(app, VideoCropActivity.class)
                .putExtra("DATA", video)
                .putExtra("is_from_preview", fromPreview);
        // setup() drives create, start and resume; idling the main looper afterwards runs any work
        // the activity posted during them, before view widths are read.
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    /**
     * Sends one down, one move and one up at the view's vertical middle, all with the same down
     * time; with a single move the view sees one jump from from to to rather than a gradual slide.
     */
    private static void drag(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** A tap, then the main looper runs, which lets the next tap through the views' debouncing. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long extra(Intent data, String key) {
        // The default of -1 keeps a missing extra apart from a real start position of 0, which the
        // reset case expects.
        return data.getLongExtra(key, -1);
    }

    @Test
    public void theRangeBetweenTheHandlesGoesBackToThePreview() {
        VideoCropActivity crop = open(true);
        View bar = crop.findViewById(R.id.i0);
        int width = bar.getWidth();
        // The view must be exactly cropAreaWidth wide for the quarter-width drags below to map to
        // quarters of the video.
        assertEquals(VideoCropActivity.cropAreaWidth, width);

        // The start moves from 5 px to 5 + w/4, a quarter of the width, giving 15000 ms; the next
        // drag pulls the end in by the same quarter to 45000 ms, leaving 30000 ms, which the label
        // shows as 30s.
        drag(bar, 5, 5 + width / 4f);
        drag(bar, width - 5, width - 5 - width / 4f);
        tap(crop.findViewById(R.id.p));

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Intent data = shadowOf(crop).getResultIntent();
        // The delta of 1 allows off-by-one rounding in the converted positions.
        assertEquals(15000, extra(data, "start_position_key"), 1);
        assertEquals(45000, extra(data, "end_position_key"), 1);
        // Offsets are in pixels: the start offset sits a quarter of the width in.
        VideoCropSeekBarBean offsets = data.getParcelableExtra("crop_seekbar_offset");
        assertEquals(width / 4f, offsets.seekBarStartOffset, 0.01);
        assertEquals("时长30s", ((TextView) crop.findViewById(R.id.q0)).getText().toString());
    }

    @Test
    public void anUntouchedOrResetRangeIsTheWholeVideo() {
        VideoCropActivity crop = open(true);
        // Nothing has moved yet, so the view under R.id.k0 starts disabled; a single drag enables
        // it.
        assertEquals(false, crop.findViewById(R.id.k0).isEnabled());

        View bar = crop.findViewById(R.id.i0);
        drag(bar, 5, 5 + bar.getWidth() / 3f);
        assertTrue(crop.findViewById(R.id.k0).isEnabled());
        // Tapping R.id.k0 before R.id.p brings the range back to 0 to 60000, exactly as if nothing
        // had moved.
        tap(crop.findViewById(R.id.k0));
        tap(crop.findViewById(R.id.p));

        Intent data = shadowOf(crop).getResultIntent();
        assertEquals(0, extra(data, "start_position_key"));
        assertEquals(60000, extra(data, "end_position_key"));
        assertEquals("时长60s", ((TextView) crop.findViewById(R.id.q0)).getText().toString());
    }

    @Test
    public void outsideThePreviewTheRangeGoesThroughTheEditor() {
        VideoCropActivity crop = open(false);
        View bar = crop.findViewById(R.id.i0);
        // Only the start moves here, so the start becomes 15000 ms and the end stays at the full
        // 60000 ms.
        drag(bar, 5, 5 + bar.getWidth() / 4f);
        tap(crop.findViewById(R.id.p));

        // Without the preview flag, tapping R.id.p starts the editor for result with request code
        // 8193 instead of finishing.
        ShadowActivity.IntentForResult edit = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(8193, edit.requestCode);
        assertEquals(VideoEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so the editor is built
        // from the recorded intent and its result is passed back through receiveResult.
        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, edit.intent).setup().get();
        tap(editor.findViewById(R.id.album_video_edit_done));
        assertTrue(editor.isFinishing());
        shadowOf(crop).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        assertTrue(crop.isFinishing());
        Intent data = shadowOf(crop).getResultIntent();
        assertEquals(15000, extra(data, "start_position_key"), 1);
        assertEquals(60000, extra(data, "end_position_key"), 1);
        // The item passed in comes back under DATA with its uri unchanged.
        assertEquals("clip.mp4", ((AlbumItem) data.getParcelableExtra("DATA")).uri.getLastPathSegment());
    }
}

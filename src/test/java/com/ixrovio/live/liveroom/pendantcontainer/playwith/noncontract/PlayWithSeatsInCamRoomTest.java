/*
 * Checks that a play-with room whose anchor is on camera shows its seats through a floating window
 * rather than a panel. The test seeds the stub server with a four-seat play-with room, puts a user
 * named Bob in seat 2, marks the room camera-live and enters it. It then taps the floating window
 * and expects the seats dialog to show Bob on seat 2. Each test gets a fresh LiveRoomEntry from
 * setUp, and tearDown closes it before idling the main looper.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.pendantcontainer.playwith.view.EnLiveFloatingView;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A play-with room whose anchor is on camera stays upright: its seats sit in a floating window over the
 * room, which opens them in the seats dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayWithSeatsInCamRoomTest {

    /**
     * A new entry is made for each test, so stub server state and the entered room never carry
     * over between tests.
     */
    private LiveRoomEntry entry;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
    }

    @After
    public void tearDown() {
        entry.close();
        // the floating window leaves the room's content once the main thread runs
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFloatingWindowOpensTheSeats() {
        entry.server.liveroom2.addPlayWithRoom("10001", "王者荣耀", 4);
        entry.server.liveroom2.takeSeat("10001", 2, "5002", "Bob");
        entry.server.liveroom1.rooms.get("10001").addProperty("cameraLive", true);
        entry.enter("10001");
        // Polls frames until the floating window exists and its seat state reads taken seats over
        // total seats: one taken seat of four gives "1/4".
        TestEnvironment.waitForFrames(() -> entry.view(EnLiveFloatingView.class) != null
                && "1/4".contentEquals(((TextView) entry.view(EnLiveFloatingView.class).findViewById(R.id.tvLandScapeSeatState)).getText()));
        // In a camera-live room the seats live only in the floating window, so the play-with panel
        // must not be attached at all.
        assertNull(entry.view(PlayWithPanelView.class));

        EnLiveFloatingView window = entry.view(EnLiveFloatingView.class);
        // The down and up events share one timestamp and one point (10, 10), so the window
        // receives a tap with no movement and no long press.
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0));

        // The dialog is added through a fragment transaction, so the test polls until the seat
        // view can be found rather than reading it at once.
        TestEnvironment.waitForFrames(() -> seat("2") != null);
        assertEquals("Bob", ((TextView) seat("2").findViewById(R.id.tvNickname)).getText().toString());
    }

    private View seat(String seatId) {
        // Returns null while the seats dialog is not yet added, which lets the wait above keep
        // polling. Seat views are found by tag, so the "2" passed in must match the seat number
        // given to takeSeat.
        PlayWithSeatsInCamDialog dialog = entry.fragment(PlayWithSeatsInCamDialog.class);
        return dialog == null ? null : dialog.requireView().findViewWithTag(seatId);
    }
}

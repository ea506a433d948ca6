/*
 * Opens room 10001 through LiveRoomEntry and exercises the user card that a click on the anchor
 * panel brings up. The first test reads the card's name and ID, presses follow, and then waits
 * until the stub server records the follow and the button's label changes. The second test clicks
 * while a plain Activity is in front, and then requires that a later click still opens the card.
 * Both tests wait for the room's own ID text before any click, so the anchor's data has reached
 * the room first.
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.ixrovio.app.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** A user's card in the room: the anchor tapped in the top panel opens it with their name and number, and it follows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XYZUserCardComponentTest {

    /**
     * Created in setUp and closed in tearDown, once per test.
     */
    private LiveRoomEntry entry;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
    }

    @After
    public void tearDown() {
        entry.close();
    }

    @Test
    public void theTappedAnchorsCardShowsThemAndFollowsThem() {
        LiveRoomActivity room = entry.enter("10001").get();
        // Waiting for this text means the anchor's info is on screen before the panel is tapped.
        TestEnvironment.waitForFrames(() -> entry.shownText("ID:10001") != null);
        room.findViewById(R.id.anchorVerticalPanel).performClick();

        LivePeopleInfoDialog card = entry.shown(LivePeopleInfoDialog.class);
        // The username fills in asynchronously, so it is polled; the ID is read once afterwards
        // and compared directly.
        TestEnvironment.waitForFrames(() -> "小鹿".contentEquals(((TextView) card.requireView().findViewById(R.id.tvUsername)).getText()));
        assertEquals("ID:10001", ((TextView) card.requireView().findViewById(R.id.tvUserID)).getText().toString());
        card.requireView().findViewById(R.id.btnFollow).performClick();

        // The follow is checked on both sides: the stub's follows set must hold the viewer UID and
        // the anchor joined by '>', and the button's label must also change.
        TestEnvironment.waitForFrames(() -> entry.server.state.follows.contains(LiveRoomEntry.UID + ">10001")
                && "已关注".contentEquals(((TextView) card.requireView().findViewById(R.id.btnFollow)).getText()));
    }

    @Test
    public void aTapWithNoScreenToShowTheCardOnLetsTheNextTapOpenIt() {
        // The controller is kept here, unlike in the first test, because the room is later paused
        // and resumed through it.
        ActivityController<LiveRoomActivity> room = entry.enter("10001");
        TestEnvironment.waitForFrames(() -> entry.shownText("ID:10001") != null);
        // a screen without fragments on top: the card has nowhere to show
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        room.get().findViewById(R.id.anchorVerticalPanel).performClick();
        // No card fragment may be attached after this tap, since the front screen has no fragment
        // manager for it.
        assertNull(entry.fragment(LivePeopleInfoDialog.class));

        // Destroying the other activity and then pausing and resuming the room puts the room back
        // in the front.
        other.pause().stop().destroy();
        room.pause().resume();
        // past the panel's one-second click throttle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // This second tap must open the card, so the tap that failed must not have left anything
        // that blocks it.
        room.get().findViewById(R.id.anchorVerticalPanel).performClick();
        // Finding the dialog is the whole assertion here; the card's content is covered by the
        // first test.
        entry.shown(LivePeopleInfoDialog.class);
    }
}

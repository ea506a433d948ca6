/*
 * The stub server holds a play-with room with the viewer on seat 2, and LiveInit runs as module
 * init would. The test enters the room and waits until LivePreference reports the viewer on the
 * accompany seat. It then pauses and stops the room, starts another FragmentActivity, and waits
 * for a PlayWithBackDialog with view to show there, checking its texts. Teardown undoes state
 * shared across tests: lifecycle listeners added during the test, LiveInit's EventBus
 * registration, CheckStatusHelper's instance state and the two activities.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixrovio.application.init.LiveInit;
import com.ixrovio.baselive.LivePreference;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.common.helper.CheckStatusHelper;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * A viewer who left a play-with room on its seat and comes back to the app on another screen is
 * offered the way back to that room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayWithBackRoomTest {

    private LiveRoomEntry entry;
    /**
     * Kept as a field so tearDown unregisters the same instance that init registered.
     */
    private final LiveInit liveInit = new LiveInit();
    private Set<AppLifecycleManager.AppStatusListener> listenersBefore;
    private ActivityController<LiveRoomActivity> room;
    private ActivityController<FragmentActivity> other;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
        // Copied before LiveInit runs, so retainAll in teardown drops exactly the listeners added
        // during the test.
        listenersBefore = new HashSet<>(AppLifecycleManager.getInstance().listeners);
        // as the app's delayed module init does
        liveInit.init(entry.app);
    }

    @After
    public void tearDown() {
        // Pending main-looper work runs first, so it cannot fire after the cleanup below.
        shadowOf(Looper.getMainLooper()).idle();
        AppLifecycleManager.getInstance().listeners.retainAll(listenersBefore);
        EventBus.getDefault().unregister(liveInit);
        CheckStatusHelper.Companion.getInstance().clear();
        // other is null if the test failed before starting it; otherwise it is destroyed and the
        // room is brought back to resumed before entry.close runs.
        if (other != null) {
            other.pause().stop().destroy();
            room.restart().resume();
        }
        entry.close();
    }

    @Test
    public void comingBackOffersTheRoomOfTheSeat() {
        entry.server.liveroom2.addPlayWithRoom("10001", "王者荣耀", 4);
        entry.server.liveroom2.takeSeat("10001", 2, LiveRoomEntry.UID, "Ann");
        room = entry.enter("10001");
        // Seat state arrives over later frames; waiting on the flag makes sure the viewer leaves
        // while seated.
        TestEnvironment.waitForFrames(() -> LivePreference.getInstance().isOnAccompanySeat());

        // Pausing and stopping without destroying leaves the room in the background while another
        // screen takes the front.
        room.pause().stop();
        other = Robolectric.buildActivity(FragmentActivity.class).setup();

        // The dialog is looked up on the other activity, not on the room.
        TestEnvironment.waitForFrames(() -> back() != null);
        assertEquals("小鹿", ((TextView) back().requireView().findViewById(R.id.tvAnchorName)).getText().toString());
        assertEquals("回到直播间", ((TextView) back().requireView().findViewById(R.id.tvEnterLive)).getText().toString());
    }

    private Fragment back() {
        // Only fragments with a view count, so a dialog that is added but not yet created is not
        // returned.
        for (Fragment fragment : other.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PlayWithBackDialog && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }
}

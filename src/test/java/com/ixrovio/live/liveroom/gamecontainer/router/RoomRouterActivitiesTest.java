/*
 * Launches each router activity through Robolectric, with or without intent extras. It then checks
 * the first LiveEvent a subscriber on the default EventBus received and that the activity is
 * already finishing. The subscriber is registered after the environment starts in setUp and
 * removed in tearDown, so each test sees only the events its own activity posted.
 */
package com.ixrovio.live.liveroom.gamecontainer.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixrovio.baselive.livebus.LiveEvent;
import com.ixrovio.live.liveroom.giftcontainer.gift.GiftRouterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's router screens: each turns its route's extras into a room event, then closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomRouterActivitiesTest {

    public static class Room {
        final List<LiveEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(LiveEvent event) {
            events.add(event);
        }
    }

    /**
     * JUnit makes a new test instance for each test, so every test starts with an empty event
     * list.
     */
    private final Room room = new Room();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // Registered before any activity is built, because the events are posted during setup().
        EventBus.getDefault().register(room);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(room);
    }

    @Test
    public void giftRouterOpensThePanelOnTheRoutedGift() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftRouterActivity.class)
                .putExtra("tabId", 3).putExtra("giftId", 77).putExtra("giftNum", 10);
        Activity activity = Robolectric.buildActivity(GiftRouterActivity.class, intent).setup().get();
        // Compared by equals, so every field must match: gift 77, tab 3 and count 10 come from the
        // extras, while the leading 0 and the trailing empty string are not set by the intent.
        assertEquals(new LiveEvent.OpenGiftPanelEvent(0, 77, 3, 10, ""), room.events.get(0));
        // The router finishes itself during its own setup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gobangRouterOpensThePanelForTheRoutedRoom() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GobangRouterActivity.class)
                .putExtra("liveRoomId", "room-9");
        Activity activity = Robolectric.buildActivity(GobangRouterActivity.class, intent).setup().get();
        assertEquals("room-9", ((LiveEvent.OpenGoBangPanelEvent) room.events.get(0)).getLiveRoomId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawRouterOpensTheDoodlePanel() {
        // No intent is given, and the doodle event still carries the fixed value 1.
        Activity activity = Robolectric.buildActivity(DrawRouterActivity.class).setup().get();
        assertEquals(new LiveEvent.DoodleClickEvent(1), room.events.get(0));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Registers a subscriber on the default EventBus, starts ChatRouterActivity through Robolectric's
 * full setup, and checks three things: exactly one LiveEvent arrived, it is the ChatClickEvent
 * singleton, and the activity is finishing. The subscriber is registered before setup so that the
 * post made while the activity starts is captured. It is unregistered in finally because the
 * default bus is shared and outlives the test.
 */
package com.ixrovio.live.liveroom.chatcontainer.barrage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixrovio.baselive.livebus.LiveEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The chat router screen: opening it asks the room for its chat input, then it closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRouterActivityTest {

    public static class Room {
        /**
         * Events are kept in arrival order so the test can check both how many came and which came
         * first.
         */
        final List<LiveEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(LiveEvent event) {
            events.add(event);
        }
    }

    @Test
    public void openingPostsChatClickAndCloses() {
        Room room = new Room();
        EventBus.getDefault().register(room);
        try {
            ActivityController<ChatRouterActivity> controller =
                    Robolectric.buildActivity(ChatRouterActivity.class).setup();
            assertEquals(1, room.events.size());
            // This compares identity, not equals: the event must be the shared INSTANCE object
            // itself.
            assertTrue(room.events.get(0) == LiveEvent.ChatClickEvent.INSTANCE);
            assertTrue(controller.get().isFinishing());
        } finally {
            EventBus.getDefault().unregister(room);
        }
    }
}

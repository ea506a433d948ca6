/*
 * Checks that a hint request from the pet script reaches the room as an event. A subscriber is
 * registered on the default EventBus, openHintDialog is called with a JS object holding a type and
 * content, and the first LiveEvent collected is checked. It must be a BokePetEvent with action 11
 * whose payload text carries both values. Registration comes before the call and is undone in a
 * finally block.
 */
package com.ixrovio.live.liveroom.gamecontainer.bokepet.briralio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.github.pengfeizhou.jscore.JSNumber;
import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSString;
import com.ixrovio.baselive.livebus.LiveEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import pub.doric.DoricContext;

/** The pet script's hint request: the room hears the pet event 11 with the hint's type and content. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BokePetPluginTest {

    public static class Room {
        final List<LiveEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(LiveEvent event) {
            events.add(event);
        }
    }

    @Test
    public void hintReachesTheRoom() {
        Room room = new Room();
        // The default bus is shared across tests, so the subscriber is removed in finally even
        // when an assertion fails.
        EventBus.getDefault().register(room);
        try {
            // The plugin gets a DoricContext built on the Robolectric application with a null
            // second argument.
            BokePetPlugin plugin = new BokePetPlugin(new DoricContext(RuntimeEnvironment.getApplication(), null));
            JSObject argument = new JSObject();
            argument.setProperty("type", new JSNumber(2));
            argument.setProperty("content", new JSString("feed me"));
            plugin.openHintDialog(argument);
            // Reading the event right after the call relies on EventBus's default posting mode,
            // which delivers on the posting thread before post returns.
            LiveEvent.BokePetEvent event = (LiveEvent.BokePetEvent) room.events.get(0);
            assertEquals(11, event.getAction());
            // Only the payload's string form is checked, so any format that carries "feed me" and
            // 2 passes.
            assertTrue(event.getAny().toString().contains("feed me") && event.getAny().toString().contains("2"));
        } finally {
            EventBus.getDefault().unregister(room);
        }
    }
}

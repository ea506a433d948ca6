/*
 * Captures every LiveEvent posted on the default EventBus while a time box component handles three
 * script events, then checks which events the component posted in reply. The test environment is
 * started before the test registers as a subscriber. Teardown unregisters it so later tests on the
 * shared bus don't feed this list.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixrovio.baselive.livebus.LiveEvent;
import com.velvatra.environment.TestEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The time box's script events: sending a gift and using a noble experience card reach the room's
 * gift component as its events, with the fields the script names; other keys are ignored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XYZTimeBoxComponentTest {

    /**
     * Filled by onEvent and read only after the component's calls return.
     */
    private final List<LiveEvent> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(LiveEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void scriptGiftAndCardEventsReachTheGiftComponent() throws Exception {
        XYZTimeBoxComponent component = new XYZTimeBoxComponent();
        component.onReceiveEvent(new LiveEvent.BriralioEvent("XYZLiveGiftEventSendGift", "{\"giftId\":7,\"giftType\":3}"));
        component.onReceiveEvent(new LiveEvent.BriralioEvent("XYZLiveNobleEventNobleExpCard",
                "{\"giftId\":9,\"type\":2,\"hasSeenNobleDesc\":true}"));
        component.onReceiveEvent(new LiveEvent.BriralioEvent("unknown", "{}"));
        // onEvent accepts every LiveEvent subtype, so any BriralioEvent that reached the bus is
        // dropped here. What is left is only what the component posted in reply.
        posted.removeIf(e -> e instanceof LiveEvent.BriralioEvent);
        // Two replies for three inputs: the unknown key must post nothing.
        assertEquals(2, posted.size());
        // The comparisons depend on these event types comparing by value. The order depends on the
        // events being posted in the order the inputs were handled.
        assertEquals(new LiveEvent.RewardGiftEvent(7, 3), posted.get(0));
        assertEquals(new LiveEvent.UseNobleExpCardEvent(9, 2, true), posted.get(1));
    }
}

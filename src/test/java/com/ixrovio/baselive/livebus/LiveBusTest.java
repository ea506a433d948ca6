/*
 * Checks that components built by a container receive bus events and room messages while the
 * container is alive, and receive nothing more after onDestroy. It also checks that the shared
 * Provider keeps one object per class for components and tells observers when a value is set. Room
 * lists Listening twice, so onCreate builds two instances, and each constructor records itself in
 * the static created list that the first test reads. tearDown clears that list and the shared
 * Provider instance, so no component or provided object carries over into the next test.
 */
package com.ixrovio.baselive.livebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;

import com.ixrovio.baselive.base.BaseComponent;
import com.ixrovio.baselive.base.BaseContainer;
import com.ixrovio.baselive.base.Provider;
import com.ixrovio.baselive.constant.LiveType;
import com.ixrovio.baselive.constant.RefreshType;
import com.ixrovio.baselive.constant.RoomType;
import com.ixrovio.baselive.constant.WhereType;
import com.ixrovio.baselive.im.core.IMSdk;
import com.ixrovio.baselive.im.msg.CRoomMessage;
import com.ixrovio.baselive.im.msg.CRoomExitMessage;
import com.ixrovio.baselive.user.UserRelationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Events, room messages and shared objects passed between the live room's components. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveBusTest {

    /** A component that keeps what reaches it, as the room's components do. */
    public static class Listening extends BaseComponent {
        /**
         * Static because the container creates the instances itself, and this list is the test's
         * only way to reach them; tearDown empties it so counts start at zero.
         */
        static final List<Listening> created = new ArrayList<>();
        final List<LiveEvent> events = new ArrayList<>();
        final List<CRoomMessage> messages = new ArrayList<>();

        public Listening() {
            created.add(this);
        }

        @Override
        public void onReceiveEvent(LiveEvent event) {
            events.add(event);
        }

        @Override
        public void onReceiveMsg(CRoomMessage message) {
            messages.add(message);
        }

        @Override
        public void onRoomReset(WhereType type) {
        }

        @Override
        public void onRoomRefresh(RefreshType type, RoomType roomType, LiveType liveType) {
        }

        @Override
        public void onRoomExit(WhereType type) {
        }
    }

    /** A container whose children the room builds through their no-arg constructors. */
    public static class Room extends BaseContainer {
        @Override
        public List<Class<? extends BaseComponent>> components() {
            // The same class listed twice gives two separate instances, which is why the test
            // expects two created components and checks each one.
            return Arrays.asList(Listening.class, Listening.class);
        }
    }

    @After
    public void tearDown() {
        Listening.created.clear();
        Provider.instance.clear();
    }

    @Test
    public void eventsAndMessagesReachTheCreatedComponentsUntilTheyAreDestroyed() {
        Room room = new Room();
        room.setup(new FrameLayout(RuntimeEnvironment.getApplication()));
        room.onCreate();
        assertEquals(2, Listening.created.size());

        // Following a user is expected to post a FollowResultEvent to each live component; the
        // comparison below uses list equality, so the event must compare by its values.
        UserRelationManager.getInstance().follow("anchor-7");
        CRoomExitMessage exit = new CRoomExitMessage();
        // A locally added message is expected at each component's onReceiveMsg; assertSame below
        // requires that the very same object arrives.
        IMSdk.getInstance().addLocalMessage(exit);

        for (Listening component : Listening.created) {
            assertEquals(Arrays.asList(new LiveEvent.FollowResultEvent("anchor-7", true, true)), component.events);
            assertEquals(1, component.messages.size());
            assertSame(exit, component.messages.get(0));
        }

        // After onDestroy, both a direct post through LiveHelper and a second local message must
        // reach no component, so each count stays at one.
        room.onDestroy();
        LiveHelper.INSTANCE.postEvent(new LiveEvent.FollowResultEvent("anchor-7", false, true));
        IMSdk.getInstance().addLocalMessage(new CRoomExitMessage());
        for (Listening component : Listening.created) {
            assertEquals(1, component.events.size());
            assertEquals(1, component.messages.size());
        }
    }

    @Test
    public void theProviderSharesObjectsByClassAndTellsObserversOfASet() {
        Listening component = new Listening();
        List<String> seen = new ArrayList<>();
        // The observer is registered before anything is provided; the final assertion shows
        // provide("first") did not add to seen, and only the set call did.
        component.observe(String.class).addObserver(seen::add);

        component.provide("first");
        assertEquals("first", component.acquire(String.class));
        // set takes a function of the current value, so "first" becomes "first+second".
        component.observe(String.class).set(current -> current + "+second");

        // Reading straight from Provider.instance shows that the component's provide and set work
        // on the shared instance, not on a store held by the component.
        assertEquals("first+second", Provider.instance.acquire(String.class));
        assertEquals(Arrays.asList("first+second"), seen);
        // Removing the class drops its entry, so a later acquire returns null.
        component.remove(String.class);
        assertNull(component.acquire(String.class));
    }
}

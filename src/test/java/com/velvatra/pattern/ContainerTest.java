/*
 * Checks Container messaging and object sharing using RoomContainer, whose only board class is
 * ChatBoard. ChatBoard accepts only what 1 and appends the delivering thread's name and the data
 * to a static list. The test sends one message the board refuses and one it takes, then polls that
 * list for up to five seconds. The same container then stores a String by its class, returns it
 * through acquire, and returns null once it is removed.
 */
package com.velvatra.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A container hands each message to the boards that take its what, on its worker thread, and shares objects by class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContainerTest {

    /**
     * Static because the test never holds the ChatBoard the container builds. Copy-on-write
     * because the message thread writes while the test thread reads.
     */
    static final List<String> received = new CopyOnWriteArrayList<>();

    public static class ChatBoard extends Board {
        public ChatBoard(Container container) {
            super(container);
        }

        @Override
        public boolean canHandleMessage(int what) {
            return what == 1;
        }

        @Override
        public void onReceiveMessage(int what, Object data) {
            // The thread name shows which thread delivered the message.
            received.add(Thread.currentThread().getName() + ":" + data);
        }
    }

    static class RoomContainer extends Container {
        RoomContainer(Context context) {
            super(context);
        }

        @Override
        public List<Class<? extends Board>> getBoardClasses() {
            return Collections.singletonList(ChatBoard.class);
        }
    }

    @Test
    public void aMessageReachesTheBoardsThatTakeItAndObjectsAreSharedByClass() throws Exception {
        RoomContainer container = new RoomContainer(RuntimeEnvironment.getApplication());

        // Sent first and taken by no board, so if it were delivered it would come before "hello".
        container.sendMessage(2, "seat");
        container.sendMessage(1, "hello");
        long end = System.currentTimeMillis() + 5_000;
        while (received.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        // Exactly one entry, delivered on the thread named MessageThread.
        assertEquals(Collections.singletonList("MessageThread:hello"), received);
        container.provide("room 7");
        // acquire looks the object up by class, here String.class for "room 7".
        assertEquals("room 7", container.acquire(String.class));
        container.remove(String.class);
        assertNull(container.acquire(String.class));
    }
}

/*
 * Checks ChannelService's state and its observers. An observer added twice is notified once for
 * each change. Setting the same state again notifies no one. After removal the observer hears
 * nothing more, while the state itself keeps changing.
 */
package com.velvatra.hermes.channel.ichannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A channel's state: its observers hear each change once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelServiceTest {

    @Test
    public void observersHearOnlyRealChangesUntilRemoved() {
        // An empty anonymous subclass is enough, because the state and observer handling under
        // test belongs to ChannelService.
        ChannelService channel = new ChannelService() { };
        List<ChannelState> heard = new ArrayList<>();
        IChannelStateObserver observer = heard::add;
        channel.addObserver(observer);
        // Adding the same observer a second time must not double the notifications. The size check
        // below would be 4 if it did.
        channel.addObserver(observer);
        assertSame(ChannelStateInvalid.INSTANCE, channel.getState());

        channel.setState(ChannelStateConnecting.INSTANCE);
        // Repeating Connecting is not a change, so it reaches no observer.
        channel.setState(ChannelStateConnecting.INSTANCE);
        channel.setState(ChannelStateConnected.INSTANCE);
        channel.removeObserver(observer);
        // This change is made after removal. It updates getState but is not heard.
        channel.setState(ChannelStateNetError.INSTANCE);

        // Connecting once, then Connected: two events, despite the duplicate add and the repeated
        // state.
        assertEquals(2, heard.size());
        assertSame(ChannelStateConnecting.INSTANCE, heard.get(0));
        assertSame(ChannelStateConnected.INSTANCE, heard.get(1));
        assertSame(ChannelStateNetError.INSTANCE, channel.getState());
    }
}

/*
 * Checks that a viewer can answer an anchor's greeting. The test enters room 10001 and posts a
 * greeting to this device's UID, as the anchor's device would. It waits for the reply dialog's
 * list to lay out three rows, then taps the second row. Finally it waits until the stub backend
 * has stored reply type 2 for greeting "1" and the dialog has closed.
 */
package com.ixrovio.live.liveroom.giftcontainer.greet;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.giftcontainer.greet.dialog.GreetReplyDialog;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The anchor greets a viewer in the room: the viewer is offered the replies, and the one tapped reaches the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GreetReplyRoomTest {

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
    public void aGreetedViewersTappedReplyReachesTheBackend() throws Exception {
        entry.enter("10001");
        // The anchor's chat popup greets the viewer.
        entry.post("10001", "/live/greeting/send", "{\"sendType\":1,\"targetUids\":[\"" + LiveRoomEntry.UID + "\"]}");

        // replies() is called twice in each poll, and each call measures and lays the list out
        // again. It returns null while the dialog is absent, so the null check must come first.
        TestEnvironment.waitForFrames(() -> replies() != null && replies().getChildCount() == 3);
        View second = replies().getChildAt(1);
        // The second row must carry this exact reply text before it is tapped.
        assertEquals("来啦", ((TextView) second.findViewById(R.id.tvGreetReplyContent)).getText().toString());
        second.performClick();

        // replyType is a boxed value that stays null until a reply is stored. The poll also waits
        // for the dialog to close after the tap.
        TestEnvironment.waitForFrames(() -> entry.server.liveroom2.greetings.get("1").replyType != null
                && entry.fragment(GreetReplyDialog.class) == null);
        // Tapping the row at index 1 must store reply type 2.
        assertEquals(2, (int) entry.server.liveroom2.greetings.get("1").replyType);
    }

    /** The shown greeting's reply list, laid out, or null. */
    private RecyclerView replies() {
        GreetReplyDialog dialog = entry.fragment(GreetReplyDialog.class);
        if (dialog == null) {
            return null;
        }
        RecyclerView list = dialog.requireView().findViewById(R.id.rvGreetReply);
        // A RecyclerView binds its rows only once it is measured and laid out. An exact 1080 × 600
        // spec lets all three rows appear.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        return list;
    }
}

/*
 * Enters a room and delivers two guess results: one for another uid, then one for
 * LiveRoomEntry.UID. It checks that the GuessResultDialog lists exactly one row, carrying the
 * viewer's title and amount. It then dismisses the dialog and waits for the fragment to go. The
 * rows helper forces a layout pass, because nothing lays out views in this test.
 */
package com.ixrovio.live.liveroom.pendantcontainer.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.netease.nimlib.LocalChatRoom;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's guess: a round's result told to the room shows the viewer it names what they won, and no one else. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuessResultRoomTest {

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
    public void theViewersResultShowsToThemAlone() {
        entry.enter("10001");
        String im = entry.sonaRoom("10001").imRoomId;
        // This result names a different uid, so it must add neither a dialog nor a row.
        LocalChatRoom.INSTANCE.deliverText(im, "a10001", "{\"type\":11447,\"data\":{\"liveRoomId\":\"10001\","
                + "\"uid\":\"5002\",\"result\":[{\"title\":\"今晚能否上榜\",\"desc\":\"猜中\",\"amount\":\"+100\"}]}}");
        // Same title, a different amount: the amount shows which result ended up in the row.
        LocalChatRoom.INSTANCE.deliverText(im, "a10001", "{\"type\":11447,\"data\":{\"liveRoomId\":\"10001\","
                + "\"uid\":\"" + LiveRoomEntry.UID + "\",\"result\":[{\"title\":\"今晚能否上榜\",\"desc\":\"猜中\",\"amount\":\"+200\"}]}}");

        // Waiting for exactly one child means the other uid's result produced no row.
        TestEnvironment.waitForFrames(() -> rows() != null && rows().getChildCount() == 1);
        View row = rows().getChildAt(0);
        assertEquals("今晚能否上榜", ((TextView) row.findViewById(R.id.tvCellGuessContent)).getText().toString());
        assertEquals("+200", ((TextView) row.findViewById(R.id.tvGuessDiamond)).getText().toString());
        // The dialog's own dismiss button is clicked rather than removing the fragment, so the
        // button's handler is what closes it.
        entry.fragment(GuessResultDialog.class).requireView().findViewById(R.id.btnDismiss).performClick();
        TestEnvironment.waitForFrames(() -> entry.fragment(GuessResultDialog.class) == null);
        assertNull(entry.fragment(GuessResultDialog.class));
    }

    /** The shown result dialog's list, laid out, or null. */
    private RecyclerView rows() {
        GuessResultDialog dialog = entry.fragment(GuessResultDialog.class);
        // Stays null until the dialog is added, which keeps the wait polling.
        if (dialog == null) {
            return null;
        }
        RecyclerView list = dialog.requireView().findViewById(R.id.rvGuessResult);
        // A RecyclerView creates its rows only once measured and laid out. Each call therefore
        // forces an 800 by 800 pass; without it getChildCount stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 800);
        return list;
    }
}

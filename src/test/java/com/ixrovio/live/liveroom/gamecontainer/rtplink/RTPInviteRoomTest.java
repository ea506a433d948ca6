/*
 * Enters room 10001, then has the server send a voice-link invite for viewer 5001. It polls frames
 * until an RTPInviteDialog with a created view is among the room activity's fragments. It then
 * checks that the dialog's "briralio_data" argument carries the invite's link id as a JSON string,
 * along with an anchorName key. A fresh LiveRoomEntry is made before the test and closed after it.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.Fragment;

import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The anchor's voice link invite: its message raises the invite panel for the invited viewer, on the invite's link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTPInviteRoomTest {

    private LiveRoomEntry entry;
    private StubServer server;
    /**
     * Set by enter in the test, so the wait below can reach the room activity's fragment manager.
     */
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
        server = entry.server;
    }

    @After
    public void tearDown() {
        entry.close();
    }

    @Test
    public void theAnchorsInviteRaisesTheInvitePanel() {
        room = entry.enter("10001");

        // Returns the link id the server assigned, which the dialog's data must echo.
        long linkId = server.liveroom2.inviteToVoiceLink("10001", "5001");
        RTPInviteDialog[] invite = new RTPInviteDialog[1];
        // Returns false until a dialog is found, so waitForFrames keeps running frames; the loop
        // keeps the last matching fragment.
        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
                // Only a dialog whose view has been created counts, since one that is merely added
                // may not be showing yet.
                if (fragment instanceof RTPInviteDialog && fragment.getView() != null) {
                    invite[0] = (RTPInviteDialog) fragment;
                }
            }
            return invite[0] != null;
        });
        String data = invite[0].requireArguments().getString("briralio_data");
        // The id is expected in quotes, that is as a JSON string, and the data itself is the
        // failure message so a mismatch shows what arrived.
        assertTrue(data, data.contains("\"linkId\":\"" + linkId + "\"") && data.contains("\"anchorName\""));
    }
}

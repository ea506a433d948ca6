/*
 * Enters a room and has the stub server start a CP love for it. It waits until the flCpLove view
 * is shown, climbs to the enclosing CpLoveView, clicks it, and waits until a LiveCpLoveDialog
 * fragment has a view. There are no assertions of its own: the test relies on both waits being
 * met.
 */
package com.ixrovio.live.liveroom.pendantcontainer.cplove;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.pendantcontainer.cplove.view.CpLoveView;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The room's CP love: its message raises the couple's pendant, and a tap on it opens the CP love dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpLoveRoomTest {

    private LiveRoomEntry entry;
    private StubServer server;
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
    public void theCpLoveMessageRaisesThePendantWhoseTapOpensTheDialog() {
        room = entry.enter("10001");

        server.liveroom2.startCpLove("10001", "5001");
        // The pendant appears only after the server's message is handled over later frames, so
        // both presence and isShown are polled.
        TestEnvironment.waitForFrames(() -> {
            View couple = room.get().findViewById(R.id.flCpLove);
            return couple != null && couple.isShown();
        });
        View pendant = room.get().findViewById(R.id.flCpLove);
        // The click is sent to the CpLoveView holding flCpLove, not to flCpLove itself, so the
        // loop walks up parents until it reaches one.
        while (!(pendant instanceof CpLoveView)) {
            pendant = (View) pendant.getParent();
        }
        pendant.performClick();
        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
                // Requiring a view means the dialog has got past creating its layout, not just
                // been added to the manager.
                if (fragment instanceof LiveCpLoveDialog && fragment.getView() != null) {
                    return true;
                }
            }
            return false;
        });
    }
}

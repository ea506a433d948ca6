/*
 * Runs a red packet end to end against the stub server. The test enters room 10001 and routes to
 * the create page. Because the router's start is only recorded, it builds CreateRedPacketActivity
 * from that intent, and the room is paused while the page is open. The page's create request is
 * posted directly, and the wallet drops from 1000 to 700. Back in the room, the test taps the
 * pendant, opens the packet in DelayRpDialog, and checks that the share the stub recorded for user
 * 5001 is shown and added to the balance. tearDown closes the entry and clears H5Manager's static
 * page view factory.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.h5container.H5Helper;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Liveroom2Routes;

/**
 * The room's red packet: the create page opens on the room and its anchor, the packet it makes is
 * paid from the wallet and shows as the room's pendant; opened from the pendant, a share is taken
 * and paid into the wallet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPacketTest {

    private LiveRoomEntry entry;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
        // The H5 container has to be set up before the create page, which is an H5 activity, can
        // be built.
        H5Helper.initH5Container(entry.app);
        // Starting from 1000 makes the arithmetic checkable: 1000 - 300 leaves 700, and the share
        // taken later brings it to 700 + share.
        entry.setBalance(1000);
    }

    @After
    public void tearDown() {
        entry.close();
        H5Manager.setPageViewFactory(null);
    }

    @Test
    public void aCreatedPacketIsPaidFromTheWalletAndItsShareIntoIt() throws Exception {
        ActivityController<LiveRoomActivity> room = entry.enter("10001");

        // The game box's red packet entry: the create page on the room and its anchor.
        ARouter.getInstance().build("/live/redpacket").withString("uid", "a10001")
                .withString("liveRoomId", "10001").navigation(room.get());
        // Under Robolectric, navigation only records the started intent. The create activity is
        // built from that intent by hand on the next line.
        Intent page = shadowOf(room.get()).getNextStartedActivity();
        room.pause();
        ActivityController<CreateRedPacketActivity> create = Robolectric.buildActivity(CreateRedPacketActivity.class, page).setup();
        // The URL carries the room id and uid passed to the router, and fansClubName and coverId
        // stay empty because none were passed.
        assertEquals("https://h5.app.example/redpacket/create?liveRoomId=10001&uid=a10001&fansClubName=&coverId=",
                create.get().getIntent().getStringExtra("url"));
        // What the page posts: 300 diamonds in three shares.
        entry.post(LiveRoomEntry.UID, "/draw/redpacket/create", "{\"liveRoomId\":\"10001\",\"amount\":300,\"count\":3}");
        assertEquals(700, entry.balance());
        create.get().finish();
        // The create activity is torn down before the room resumes, so the room comes back to the
        // front as it would after the page closes.
        create.pause().stop().destroy();
        room.resume();

        TestEnvironment.waitForFrames(() -> {
            View pendant = room.get().findViewById(R.id.ivRedPacket);
            return pendant != null && pendant.isShown();
        });
        room.get().findViewById(R.id.ivRedPacket).performClick();
        ShadowLooper.idleMainLooper();
        // A one-element array lets the wait lambda store the dialog it finds while the variable
        // itself stays effectively final.
        DelayRpDialog[] dialog = new DelayRpDialog[1];
        // Waits both for the dialog and for its tap button to become visible, so the click below
        // lands on a ready dialog.
        TestEnvironment.waitForFrames(() -> (dialog[0] = entry.fragment(DelayRpDialog.class)) != null
                && dialog[0].requireView().findViewById(R.id.tvTap).getVisibility() == View.VISIBLE);
        // The title is the sender's name from the stub, "Ann", followed by the red packet suffix.
        assertEquals("Ann的红包", ((TextView) dialog[0].requireView().findViewById(R.id.tvName)).getText().toString());

        dialog[0].requireView().findViewById(R.id.ivGoldBg).performClick();
        TestEnvironment.waitForFrames(() -> dialog[0].requireView().findViewById(R.id.tvReceiveStar) != null);
        // "rp1" is the packet the create call above made in the stub, and received maps uid 5001
        // to the share it was paid.
        Liveroom2Routes.RedPacket packet = entry.server.liveroom2.redPackets.get("rp1");
        long share = packet.received.get("5001");
        assertTrue(share > 0);
        assertEquals(String.valueOf(share),
                ((TextView) dialog[0].requireView().findViewById(R.id.tvReceiveStar)).getText().toString());
        assertEquals(700 + share, entry.balance());
    }
}

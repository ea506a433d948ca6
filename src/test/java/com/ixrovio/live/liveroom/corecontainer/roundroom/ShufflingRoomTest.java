package com.ixrovio.live.liveroom.corecontainer.roundroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.ixrovio.app.R;
import com.ixrovio.baselive.base.Provider;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.common.entity.RoundRoomPreviewState;
import com.ixrovio.live.liveroom.corecontainer.roundroom.view.MicSequencePartView;
import com.ixrovio.live.liveroom.dialogcontainer.guide.GuideAirTicketDialog;
import com.ixrovio.router.UniverseRoutesFixture;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The round room's messages in a room entered by its route: a viewer the admin adds to the mic order gets
 * the order's part view, whose prepare opens the prepare dialog (the choice kept for the stream screen);
 * an air ticket opens its dialog, whose button enters the ticket's room; a round room's header counts its mic
 * order and opens the order's panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShufflingRoomTest {

    private LiveRoomEntry entry;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
        // the app's providers: its path replacer leads a link that names no route to the app's route screen
        UniverseRoutesFixture.load();
    }

    @After
    public void tearDown() {
        entry.close();
        // the room's shared state (the viewer's place in the mic order among it) lives for the JVM
        Provider.instance.clear();
    }

    @Test
    public void addedToTheMicOrderTheViewersPrepareOpensThePrepareDialog() {
        entry.enter("10001");
        deliver(10211, "{\"roundList\":[{\"uid\":\"" + LiveRoomEntry.UID + "\"}]}");
        TestEnvironment.waitForFrames(() -> entry.view(MicSequencePartView.class) != null
                && entry.view(MicSequencePartView.class).getVisibility() == View.VISIBLE);
        MicSequencePartView part = entry.view(MicSequencePartView.class);
        assertEquals("No.1", ((TextView) part.findViewById(R.id.tvMicSequence)).getText().toString());
        part.findViewById(R.id.llPrepare).performClick();

        ShufflingMicroPrepareDialog dialog = entry.shown(ShufflingMicroPrepareDialog.class);
        dialog.requireView().findViewById(R.id.tv_shuffling_prepare_dialog_app).performClick();
        TestEnvironment.waitForFrames(() -> !dialog.isAdded());
        RoundRoomPreviewState state = Provider.instance.acquire(RoundRoomPreviewState.class);
        assertEquals("10001", state.getLiveRoomId());
        assertFalse(state.isLandscape());
    }

    @Test
    public void anAirTicketsButtonEntersItsRoom() {
        entry.enter("10001");
        deliver(11482, "{\"uid\":\"a10002\",\"username\":\"阿杰\",\"avatar\":\"\",\"liveRoomId\":\"10002\",\"source\":\"1\"}");
        GuideAirTicketDialog dialog = entry.shown(GuideAirTicketDialog.class);
        assertEquals("阿杰", ((TextView) dialog.requireView().findViewById(R.id.tvName)).getText().toString());
        dialog.requireView().findViewById(R.id.btnOperate).performClick();

        Intent next = shadowOf(entry.app).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(ARouter.RAW_URI).contains("liveRoomId=10002"));
        TestEnvironment.waitForFrames(() -> !dialog.isAdded());
    }

    @Test
    public void aRoundRoomsHeaderCountsItsMicOrderAndOpensItsPanel() {
        entry.server.liveroom1.rooms.get("10001").addProperty("roomType", "ROUND");
        JsonArray order = new JsonArray();
        order.add("3602");
        order.add("3603");
        entry.server.liveroom1.rooms.get("10001").add("micOrder", order);
        LiveRoomActivity room = entry.enter("10001").get();
        TestEnvironment.waitForFrames(() -> room.findViewById(R.id.tv_shuffling_room_micro_seq) != null
                && "2".contentEquals(((TextView) room.findViewById(R.id.tv_shuffling_room_micro_seq)).getText())
                && "小鹿".contentEquals(((TextView) room.findViewById(R.id.tv_shuffling_anchorName)).getText()));
        room.findViewById(R.id.ll_shuffling_micro_seq_container).performClick();

        // a viewer's panel: the order's script panel in the dialog
        MicSequenceDialog dialog = entry.shown(MicSequenceDialog.class);
        assertTrue(dialog.requireView().findViewById(R.id.briralioPanel).isShown());
        assertFalse(dialog.requireArguments().getBoolean("is_admin"));
    }

    /** A message of the round room from the room service, as its IM room hands it to the viewers. */
    private void deliver(int type, String data) {
        entry.deliver("10001", "a10001", "{\"type\":" + type + ",\"data\":" + data + "}");
    }
}

package com.ixrovio.live.liveroom.corecontainer.roundroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.app.R;
import com.ixrovio.baselive.base.Provider;
import com.ixrovio.baselive.user.LiveUserManager;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.common.entity.RoundRoomPreviewState;
import com.ixrovio.live.liveroom.corecontainer.roundroom.view.MicSequencePartView;
import com.ixrovio.live.liveroom.dialogcontainer.guide.GuideAirTicketDialog;
import com.ixrovio.router.UniverseRoutesFixture;
import com.netease.nimlib.LocalChatRoom;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.MediaRoutes;
import stubserver.StubServer;

/**
 * The round room's messages in a room entered by its route: a viewer the admin adds to the mic order gets
 * the order's part view, whose prepare opens the prepare dialog (the choice kept for the stream screen);
 * an air ticket opens its dialog, whose button enters the ticket's room; a round room's header counts its mic
 * order and opens the order's panel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShufflingRoomTest {

    private StubServer server;
    private Application app;
    private ActivityController<LiveRoomActivity> opened;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        com.velvatra.lux.Lux.init(app, null);
        server.unibase.signIn("3601", "Ann");
        server.unibase.sessions.put("token-3601", "3601");
        AccountService.getInstance().login("3601", LoginType.Login);
        // the live module keeps the signed-in user for the JVM: it reloads the one signed in here
        LiveUserManager.setUserInfo(LiveUserManager.getInstance(), null);
    }

    @After
    public void tearDown() {
        if (opened != null && !opened.get().isDestroyed()) {
            opened.pause().stop().destroy();
        }
        // the room's shared state (the viewer's place in the mic order among it) lives for the JVM
        Provider.instance.clear();
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void addedToTheMicOrderTheViewersPrepareOpensThePrepareDialog() {
        LiveRoomActivity room = enter();
        deliver(10211, "{\"roundList\":[{\"uid\":\"3601\"}]}");
        MicSequencePartView[] part = new MicSequencePartView[1];
        TestEnvironment.waitForFrames(() -> (part[0] = find(room.getWindow().getDecorView(), MicSequencePartView.class)) != null
                && part[0].getVisibility() == View.VISIBLE);
        assertEquals("No.1", ((TextView) part[0].findViewById(R.id.tvMicSequence)).getText().toString());
        part[0].findViewById(R.id.llPrepare).performClick();

        ShufflingMicroPrepareDialog dialog = shown(room, ShufflingMicroPrepareDialog.class);
        dialog.requireView().findViewById(R.id.tv_shuffling_prepare_dialog_app).performClick();
        TestEnvironment.waitForFrames(() -> !dialog.isAdded());
        RoundRoomPreviewState state = Provider.instance.acquire(RoundRoomPreviewState.class);
        assertEquals("10001", state.getLiveRoomId());
        assertFalse(state.isLandscape());
    }

    @Test
    public void anAirTicketsButtonEntersItsRoom() {
        LiveRoomActivity room = enter();
        deliver(11482, "{\"uid\":\"a10002\",\"username\":\"阿杰\",\"avatar\":\"\",\"liveRoomId\":\"10002\",\"source\":\"1\"}");
        GuideAirTicketDialog dialog = shown(room, GuideAirTicketDialog.class);
        assertEquals("阿杰", ((TextView) dialog.requireView().findViewById(R.id.tvName)).getText().toString());
        dialog.requireView().findViewById(R.id.btnOperate).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(ARouter.RAW_URI).contains("liveRoomId=10002"));
        TestEnvironment.waitForFrames(() -> !dialog.isAdded());
    }

    @Test
    public void aRoundRoomsHeaderCountsItsMicOrderAndOpensItsPanel() {
        server.liveroom1.rooms.get("10001").addProperty("roomType", "ROUND");
        com.google.gson.JsonArray order = new com.google.gson.JsonArray();
        order.add("3602");
        order.add("3603");
        server.liveroom1.rooms.get("10001").add("micOrder", order);
        LiveRoomActivity room = enter();
        TestEnvironment.waitForFrames(() -> room.findViewById(R.id.tv_shuffling_room_micro_seq) != null
                && "2".contentEquals(((TextView) room.findViewById(R.id.tv_shuffling_room_micro_seq)).getText())
                && "小鹿".contentEquals(((TextView) room.findViewById(R.id.tv_shuffling_anchorName)).getText()));
        room.findViewById(R.id.ll_shuffling_micro_seq_container).performClick();

        // a viewer's panel: the order's script panel in the dialog
        MicSequenceDialog dialog = shown(room, MicSequenceDialog.class);
        assertTrue(dialog.requireView().findViewById(R.id.briralioPanel).isShown());
        assertFalse(dialog.requireArguments().getBoolean("is_admin"));
    }

    private LiveRoomActivity enter() {
        ARouter.getInstance().build(Uri.parse("/live/entry?liveRoomId=10001")).navigation(app);
        opened = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible();
        TestEnvironment.waitForFrames(() -> sonaRoom() != null && sonaRoom().members.contains("3601")
                && opened.get().findViewById(R.id.tvVerticalChat) != null);
        return opened.get();
    }

    /** A message of the round room from the room service, as its IM room hands it to the viewers. */
    private void deliver(int type, String data) {
        LocalChatRoom.INSTANCE.deliverText(sonaRoom().imRoomId, "a10001", "{\"type\":" + type + ",\"data\":" + data + "}");
    }

    /** The room's dialog of the given type, once it shows. */
    private static <T extends Fragment> T shown(LiveRoomActivity room, Class<T> type) {
        Object[] dialog = new Object[1];
        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    dialog[0] = fragment;
                }
            }
            return dialog[0] != null;
        });
        return type.cast(dialog[0]);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private MediaRoutes.Room sonaRoom() {
        for (MediaRoutes.Room room : server.media.rooms.values()) {
            if (room.bizRoomId.equals("10001")) {
                return room;
            }
        }
        return null;
    }
}

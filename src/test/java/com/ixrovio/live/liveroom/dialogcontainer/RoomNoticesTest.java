package com.ixrovio.live.liveroom.dialogcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.app.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.dialogcontainer.championnotice.ChampionNoticeDialog;
import com.ixrovio.router.UniverseRoutesFixture;
import com.netease.nimlib.LocalChatRoom;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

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

/** The room's notices from its messages: a champion's notice, whose button leads to the champion's room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomNoticesTest {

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
        // as the app's init does: notices show over the current screen
        AppLifecycleManager.getInstance().register(app);
    }

    @After
    public void tearDown() {
        if (opened != null && !opened.get().isDestroyed()) {
            opened.pause().stop().destroy();
        }
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aChampionsNoticeLeadsToTheChampionsRoom() {
        ARouter.getInstance().build(Uri.parse("/live/entry?liveRoomId=10001")).navigation(app);
        opened = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible();
        LiveRoomActivity room = opened.get();
        MediaRoutes.Room[] sona = new MediaRoutes.Room[1];
        TestEnvironment.waitForFrames(() -> (sona[0] = server.media.rooms.values().stream().filter(r -> r.bizRoomId.equals("10001")
                && r.members.contains("3601")).findFirst().orElse(null)) != null && room.findViewById(R.id.tvVerticalChat) != null);

        LocalChatRoom.INSTANCE.deliverText(sona[0].imRoomId, "a10001", "{\"type\":11486,\"data\":{\"anchorUid\":\"a10002\","
                + "\"anchorName\":\"阿杰\",\"anchorAvatar\":\"\",\"anchorContent\":\"荣获本周冠军\","
                + "\"nextUrl\":\"xiaoxingqiu://plugin/LivePlugin?liveRoomId=10002\"}}");
        ChampionNoticeDialog[] notice = new ChampionNoticeDialog[1];
        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ChampionNoticeDialog && fragment.getView() != null) {
                    notice[0] = (ChampionNoticeDialog) fragment;
                }
            }
            return notice[0] != null;
        });
        assertEquals("阿杰", ((TextView) notice[0].requireView().findViewById(R.id.championNoticeNickname)).getText().toString());
        assertEquals("荣获本周冠军", ((TextView) notice[0].requireView().findViewById(R.id.championNoticeContent)).getText().toString());
        notice[0].requireView().findViewById(R.id.championNoticeBtn).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(ARouter.RAW_URI).contains("liveRoomId=10002"));
        TestEnvironment.waitForFrames(() -> !notice[0].isAdded());
    }
}

package com.ixrovio.live.liveroom.gamecontainer.rtplink;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$universe;
import com.ixrovio.config.CoreModule;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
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

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/** The anchor's voice link invite: its message raises the invite panel for the invited viewer, on the invite's link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTPInviteRoomTest {

    private StubServer server;
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        UnibaseRoutesFixture.load();
        Field groups = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("groupsIndex");
        groups.setAccessible(true);
        new ARouter$$Root$$universe().loadInto((Map) groups.get(null));
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
        server.unibase.signIn("5001", "Ann");
        server.unibase.sessions.put("token-5001", "5001");
        AccountService.getInstance().login("5001", LoginType.Login);
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theAnchorsInviteRaisesTheInvitePanel() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(Uri.parse("xyz://live/live/entry?liveRoomId=10001")).navigation(app);
        room = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestEnvironment.waitForFrames(() -> room.get().findViewById(R.id.btnPanelGift) != null
                && server.media.rooms.values().stream().anyMatch(sona -> sona.bizRoomId.equals("10001") && sona.members.contains("5001")));

        long linkId = server.liveroom2.inviteToVoiceLink("10001", "5001");
        RTPInviteDialog[] invite = new RTPInviteDialog[1];
        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof RTPInviteDialog && fragment.getView() != null) {
                    invite[0] = (RTPInviteDialog) fragment;
                }
            }
            return invite[0] != null;
        });
        String data = invite[0].requireArguments().getString("briralio_data");
        assertTrue(data, data.contains("\"linkId\":\"" + linkId + "\"") && data.contains("\"anchorName\""));
    }
}

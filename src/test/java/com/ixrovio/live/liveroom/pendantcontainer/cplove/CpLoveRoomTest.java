package com.ixrovio.live.liveroom.pendantcontainer.cplove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$universe;
import com.ixrovio.config.CoreModule;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.pendantcontainer.cplove.view.CpLoveView;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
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

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/** The room's CP love: its message raises the couple's pendant, and a tap on it opens the CP love dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpLoveRoomTest {

    private StubServer server;
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // The app's init registers the screens' lifecycle: the pendant's dialog opens on the top screen.
        AppLifecycleManager.getInstance().register(app);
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
    public void theCpLoveMessageRaisesThePendantWhoseTapOpensTheDialog() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(Uri.parse("xyz://live/live/entry?liveRoomId=10001")).navigation(app);
        room = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestEnvironment.waitForFrames(() -> room.get().findViewById(R.id.btnPanelGift) != null
                && server.media.rooms.values().stream().anyMatch(sona -> sona.bizRoomId.equals("10001") && sona.members.contains("5001")));

        server.liveroom2.startCpLove("10001", "5001");
        TestEnvironment.waitForFrames(() -> {
            View couple = room.get().findViewById(R.id.flCpLove);
            return couple != null && couple.isShown();
        });
        View pendant = room.get().findViewById(R.id.flCpLove);
        while (!(pendant instanceof CpLoveView)) {
            pendant = (View) pendant.getParent();
        }
        pendant.performClick();
        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LiveCpLoveDialog && fragment.getView() != null) {
                    return true;
                }
            }
            return false;
        });
    }
}

package com.ixrovio.live.liveroom.giftcontainer.highlight;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$universe;
import com.ixrovio.baselive.LivePreference;
import com.ixrovio.config.CoreModule;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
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

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import stubserver.MediaRoutes;
import stubserver.StubServer;

/**
 * A gift highlight told to the room: its images downloaded, it shows over the room, and a viewer who
 * has seen two highlights before is shown the highlight guide once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomHighLightTest {

    private StubServer server;
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        // The room counts its frames by asking for one on every frame: frames come as the clock moves.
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
    public void aHighlightShowsOverTheRoomAndTheGuideOnTheThird() {
        LivePreference.getInstance().setGuideShowCount(2);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.state.files.put("gift.png", png.toByteArray());
        server.state.files.put("bg.png", png.toByteArray());

        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(Uri.parse("xyz://live/live/entry?liveRoomId=10001")).navigation(app);
        room = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        MediaRoutes.Room[] sona = new MediaRoutes.Room[1];
        TestEnvironment.waitForFrames(() -> room.get().findViewById(R.id.btnPanelGift) != null
                && (sona[0] = server.media.rooms.values().stream().filter(r -> r.bizRoomId.equals("10001")
                && r.members.contains("5001")).findFirst().orElse(null)) != null);

        LocalChatRoom.INSTANCE.deliverText(sona[0].imRoomId, "a10001", "{\"type\":11467,\"data\":{\"priority\":1,"
                + "\"highLightType\":1,\"giftHighLightInfo\":{\"giftId\":\"13\",\"giftType\":1,\"img\":\""
                + server.baseUrl() + "/files/gift.png\",\"diamond\":520},\"show\":{\"showImgUrl\":\""
                + server.baseUrl() + "/files/bg.png\",\"animationType\":0}}}");
        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof GiftHighLightGuideDialog && fragment.isAdded()) {
                    return room.get().findViewById(R.id.giftDiamond) != null
                            && room.get().findViewById(R.id.giftDiamond).isShown();
                }
            }
            return false;
        });
        assertFalse(LivePreference.getInstance().isGuideDialogPending());
    }
}

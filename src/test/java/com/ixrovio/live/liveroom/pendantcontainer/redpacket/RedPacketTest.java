package com.ixrovio.live.liveroom.pendantcontainer.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$universe;
import com.google.gson.JsonObject;
import com.ixrovio.config.CoreModule;
import com.ixrovio.h5container.H5Helper;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.H5Manager;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.Liveroom2Routes;
import stubserver.StubServer;

/**
 * The room's red packet: the create page opens on the room and its anchor, the packet it makes is
 * paid from the wallet and shows as the room's pendant; opened from the pendant, a share is taken
 * and paid into the wallet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RedPacketTest {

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
        H5Helper.initH5Container(app);
        AppLifecycleManager.getInstance().register(app);
        server.unibase.signIn("5001", "Ann");
        server.unibase.sessions.put("token-5001", "5001");
        AccountService.getInstance().login("5001", LoginType.Login);
        JsonObject account = new JsonObject();
        account.addProperty("balance", 1000);
        server.unibase.accounts.put("5001", account);
    }

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        H5Manager.setPageViewFactory(null);
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aCreatedPacketIsPaidFromTheWalletAndItsShareIntoIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(Uri.parse("xyz://live/live/entry?liveRoomId=10001")).navigation(app);
        room = Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        TestEnvironment.waitForFrames(() -> room.get().findViewById(R.id.btnPanelGift) != null
                && server.media.rooms.values().stream().anyMatch(sona -> sona.bizRoomId.equals("10001") && sona.members.contains("5001")));

        // The game box's red packet entry: the create page on the room and its anchor.
        ARouter.getInstance().build("/live/redpacket").withString("uid", "a10001")
                .withString("liveRoomId", "10001").navigation(room.get());
        Intent page = shadowOf(room.get()).getNextStartedActivity();
        room.pause();
        ActivityController<CreateRedPacketActivity> create = Robolectric.buildActivity(CreateRedPacketActivity.class, page).setup();
        assertEquals("https://h5.app.example/redpacket/create?liveRoomId=10001&uid=a10001&fansClubName=&coverId=",
                create.get().getIntent().getStringExtra("url"));
        // What the page posts: 300 diamonds in three shares.
        post("/draw/redpacket/create", "{\"liveRoomId\":\"10001\",\"amount\":300,\"count\":3}");
        assertEquals(700, balance());
        create.get().finish();
        create.pause().stop().destroy();
        room.resume();

        TestEnvironment.waitForFrames(() -> {
            View pendant = room.get().findViewById(R.id.ivRedPacket);
            return pendant != null && pendant.isShown();
        });
        room.get().findViewById(R.id.ivRedPacket).performClick();
        ShadowLooper.idleMainLooper();
        DelayRpDialog[] dialog = new DelayRpDialog[1];
        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DelayRpDialog && fragment.getView() != null) {
                    dialog[0] = (DelayRpDialog) fragment;
                }
            }
            return dialog[0] != null && dialog[0].requireView().findViewById(R.id.tvTap).getVisibility() == View.VISIBLE;
        });
        assertEquals("Ann的红包", ((TextView) dialog[0].requireView().findViewById(R.id.tvName)).getText().toString());

        dialog[0].requireView().findViewById(R.id.ivGoldBg).performClick();
        TestEnvironment.waitForFrames(() -> dialog[0].requireView().findViewById(R.id.tvReceiveStar) != null);
        Liveroom2Routes.RedPacket packet = server.liveroom2.redPackets.get("rp1");
        long share = packet.received.get("5001");
        assertTrue(share > 0);
        assertEquals(String.valueOf(share),
                ((TextView) dialog[0].requireView().findViewById(R.id.tvReceiveStar)).getText().toString());
        assertEquals(700 + share, balance());
    }

    private long balance() {
        return server.unibase.accounts.get("5001").get("balance").getAsLong();
    }

    private void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-AccessToken", "token-5001");
        connection.setRequestProperty("X-UserId", "5001");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}

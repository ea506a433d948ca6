package com.ixrovio.live.liveroom.giftcontainer.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$universe;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.ixrovio.config.CoreModule;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftNumDialog;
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
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.StubServer;

/**
 * The room's gift panel: opened from the room's gift button, a chosen gift sent at a chosen number
 * (a preset one, or one typed into the number dialog) is paid from the wallet on the backend, and the
 * panel shows the balance left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveGiftSendTest {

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
        JsonObject account = new JsonObject();
        account.addProperty("balance", 1000);
        server.unibase.accounts.put("5001", account);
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
    public void aGiftSentAtAChosenNumberIsPaidFromTheWallet() throws Exception {
        LiveGiftPanel panel = openPanel();
        // The rose, 10 diamonds, ten of them.
        cells(panel).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        panel.requireView().findViewById(R.id.llGiftCount).performClick();
        PopupWindow numbers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = numbers.getContentView().findViewById(R.id.rlvGiftNum);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("10", text(panel, R.id.tvRewardCount));

        panel.requireView().findViewById(R.id.tvRewardSend).performClick();
        TestEnvironment.waitForFrames(() -> "900".equals(text(panel, R.id.tvPanelDiamond)));
        assertEquals(900, server.unibase.accounts.get("5001").get("balance").getAsInt());
        JsonObject reward = server.liveroom2.rewards.get(0);
        assertEquals(12, reward.get("giftId").getAsInt());
        assertEquals(10, reward.get("count").getAsInt());
        assertEquals("10001", reward.get("liveRoomId").getAsString());
    }

    /** The room as a list opens it, its gift button tapped: the panel once it shows the balance and the gifts. */
    private LiveGiftPanel openPanel() {
        ARouter.getInstance().build(Uri.parse("xyz://live/live/entry?liveRoomId=10001"))
                .navigation(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        room = Robolectric.buildActivity(LiveRoomActivity.class, started).setup();
        TestEnvironment.waitForFrames(() -> room.get().findViewById(R.id.btnPanelGift) != null);
        room.get().findViewById(R.id.btnPanelGift).performClick();
        ShadowLooper.idleMainLooper();

        LiveGiftPanel[] panel = new LiveGiftPanel[1];
        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LiveGiftPanel && fragment.getView() != null) {
                    panel[0] = (LiveGiftPanel) fragment;
                }
            }
            return panel[0] != null && "1000".equals(text(panel[0], R.id.tvPanelDiamond))
                    && cells(panel[0]) != null && cells(panel[0]).getChildCount() == 3;
        });
        return panel[0];
    }

    @Test
    public void aTypedNumberIsSentAtThatNumber() throws Exception {
        LiveGiftPanel panel = openPanel();
        cells(panel).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        panel.requireView().findViewById(R.id.llGiftCount).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvCustomNum).performClick();
        ShadowLooper.idleMainLooper();
        GiftNumDialog[] dialog = new GiftNumDialog[1];
        TestEnvironment.waitForFrames(() -> {
            for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof GiftNumDialog && fragment.getView() != null) {
                    dialog[0] = (GiftNumDialog) fragment;
                }
            }
            return dialog[0] != null;
        });
        ((EditText) dialog[0].requireView().findViewById(R.id.etCustomGiftNum)).setText("25");
        dialog[0].requireView().findViewById(R.id.tvSureGiftNum).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("25", text(panel, R.id.tvRewardCount));

        panel.requireView().findViewById(R.id.tvRewardSend).performClick();
        TestEnvironment.waitForFrames(() -> "750".equals(text(panel, R.id.tvPanelDiamond)));
        assertEquals(25, server.liveroom2.rewards.get(0).get("count").getAsInt());
    }

    private static FlexboxLayout cells(LiveGiftPanel panel) {
        return panel.requireView().findViewById(R.id.flGiftPage);
    }

    private static String text(LiveGiftPanel panel, int id) {
        return ((TextView) panel.requireView().findViewById(id)).getText().toString();
    }
}

package com.ixrovio.live.liveroom.giftcontainer.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge.NewFirstRechargeDialog;
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge.RechargeCompleteDialog;
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftNumDialog;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.pay.WxPayProxyActivity;
import com.velvatra.pay.XxqPayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The room's gift panel: opened from the room's gift button, a chosen gift sent at a chosen number
 * (a preset one, or one typed into the number dialog) is paid from the wallet on the backend, and the
 * panel shows the balance left. Short of diamonds, a viewer who never recharged is offered the first recharge,
 * and once it is paid the room shows what it gave back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveGiftSendTest {

    private LiveRoomEntry entry;
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
        entry.setBalance(1000);
    }

    @After
    public void tearDown() {
        XxqPayManager.Companion.getInstance().reset();
        entry.close();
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
        assertEquals(900, entry.balance());
        JsonObject reward = entry.server.liveroom2.rewards.get(0);
        assertEquals(12, reward.get("giftId").getAsInt());
        assertEquals(10, reward.get("count").getAsInt());
        assertEquals("10001", reward.get("liveRoomId").getAsString());
    }

    /** The room as a list opens it, its gift button tapped: the panel once it shows the balance and the gifts. */
    private LiveGiftPanel openPanel() {
        room = entry.enter("10001");
        room.get().findViewById(R.id.btnPanelGift).performClick();
        ShadowLooper.idleMainLooper();
        TestEnvironment.waitForFrames(() -> {
            LiveGiftPanel panel = entry.fragment(LiveGiftPanel.class);
            return panel != null && "1000".equals(text(panel, R.id.tvPanelDiamond))
                    && cells(panel) != null && cells(panel).getChildCount() == 3;
        });
        return entry.fragment(LiveGiftPanel.class);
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
        TestEnvironment.waitForFrames(() -> entry.fragment(GiftNumDialog.class) != null);
        GiftNumDialog dialog = entry.fragment(GiftNumDialog.class);
        ((EditText) dialog.requireView().findViewById(R.id.etCustomGiftNum)).setText("25");
        dialog.requireView().findViewById(R.id.tvSureGiftNum).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("25", text(panel, R.id.tvRewardCount));

        panel.requireView().findViewById(R.id.tvRewardSend).performClick();
        TestEnvironment.waitForFrames(() -> "750".equals(text(panel, R.id.tvPanelDiamond)));
        assertEquals(25, entry.server.liveroom2.rewards.get(0).get("count").getAsInt());
    }

    @Test
    public void aViewerWhoNeverRechargedIsOfferedTheFirstRechargeWhenShort() throws Exception {
        LiveGiftPanel panel = openPanel();
        cells(panel).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        entry.setBalance(5);
        panel.requireView().findViewById(R.id.tvRewardSend).performClick();
        // the room's dialogs show one at a time: the offer, asked for on the answer, waits for the panel to close
        TestEnvironment.waitForFrames(() -> entry.server.requests().contains("GET /trade/firstRecharge/reward/v3"));
        panel.dismiss();
        TestEnvironment.waitForFrames(() -> entry.fragment(NewFirstRechargeDialog.class) != null);
        NewFirstRechargeDialog offer = entry.fragment(NewFirstRechargeDialog.class);
        TestEnvironment.waitForFrames(() -> "限时6元 18元".equals(
                ((TextView) offer.requireView().findViewById(R.id.tvRechargeGearsDesc)).getText().toString()));
        assertEquals(5, entry.balance());

        // WeChat pays nothing here: the test marks the order paid and answers as WeChat's answer screen would
        offer.requireView().findViewById(R.id.btnWxPay).performClick();
        TestEnvironment.waitForFrames(() -> entry.server.media.payOrders.containsKey("XO1"));
        entry.server.media.payOrders.get("XO1").put("status", "PAID");
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WxPayProxyActivity.class).setup().get().onResp(paid);
        // the room restarts itself to report the recharge, as the system hands it its own intent
        TestEnvironment.waitForFrames(() -> shadowOf(room.get()).peekNextStartedActivity() != null);
        Intent restart = shadowOf(room.get()).getNextStartedActivity();
        assertEquals(100, restart.getIntExtra("RESTART_KEY", -1));
        offer.dismiss();
        room.newIntent(restart);
        TestEnvironment.waitForFrames(() -> entry.fragment(RechargeCompleteDialog.class) != null
                && entry.fragment(RechargeCompleteDialog.class).getView() != null);
        assertEquals("首充奖励已发放", ((TextView) entry.fragment(RechargeCompleteDialog.class)
                .requireView().findViewById(R.id.tvNote)).getText().toString());
    }

    private static FlexboxLayout cells(LiveGiftPanel panel) {
        return panel.requireView().findViewById(R.id.flGiftPage);
    }

    private static String text(LiveGiftPanel panel, int id) {
        return ((TextView) panel.requireView().findViewById(id)).getText().toString();
    }
}

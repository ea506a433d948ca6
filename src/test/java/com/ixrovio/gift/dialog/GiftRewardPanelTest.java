/*
 * Drives the gift reward panel against a local stub server that plays the account and gift
 * backends. User 5001 is signed in, and the seeded account holds a balance of 15. setUp shows the
 * panel on a fresh activity and waits until the gift list has an adapter and the balance label
 * reads 15, so every test starts from a loaded panel. tearDown logs out, stops the server and
 * clears the host override that setUp made.
 */
package com.ixrovio.gift.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixrovio.app.R;
import com.ixrovio.config.CoreModule;
import com.ixrovio.lux.widget.dialog.BalanceTipDialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The gift reward panel as the private chat opens it (module 2): a chosen gift is sent from the
 * diamond balance, a balance too short for it sends nothing, and the tip shows the balance's parts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftRewardPanelTest {

    private StubServer server;
    private GiftRewardPanel panel;
    /**
     * Counts calls of the reward listener. Each send that succeeds adds one.
     */
    private int rewarded;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        UnibaseRoutesFixture.load();
        server = StubServer.start();
        // Sends the app's requests to the stub's base URL.
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
        // The stub knows user 5001 and its session token. login then makes 5001 the local account,
        // which is the fromUid that the recorded rewards carry.
        server.unibase.signIn("5001", "Ann");
        server.unibase.sessions.put("token-5001", "5001");
        AccountService.getInstance().login("5001", LoginType.Login);
        JsonObject account = new JsonObject();
        // The panel label shows the balance of 15. The general 12 and nobility 3 parts (12 + 3 =
        // 15) and the instruction text are what the tip dialog shows.
        account.addProperty("balance", 15);
        account.addProperty("currencySwitch", 1);
        account.addProperty("balanceDiamondGeneral", 12);
        account.addProperty("balanceDiamondNobility", 3);
        account.addProperty("balanceInstruction", "贵族返钻优先消耗");
        server.unibase.accounts.put("5001", account);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opens module 2 for receiver Bob, uid 6001. The first flag is passed as false and the
        // last string as empty.
        panel = GiftRewardPanel.Companion.newInstance(false, 2, "Bob", "6001", "");
        panel.setRewardListener(() -> rewarded++);
        panel.show(activity.getSupportFragmentManager(), "reward");
        // Waits for three things: the view, the gift adapter, and the balance fetched from the
        // stub.
        TestEnvironment.waitFor(() -> panel.getView() != null && gifts().getAdapter() != null
                && "15".equals(text(R.id.tvPanelDiamond)));
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    private RecyclerView gifts() {
        return panel.requireView().findViewById(R.id.rvGiftPanel);
    }

    private String text(int id) {
        return ((TextView) panel.requireView().findViewById(id)).getText().toString();
    }

    private void send() throws InterruptedException {
        // Both the real clock (by sleeping) and the main looper's clock (by advancing it) move on
        // by 1100 ms before the click. Time-based checks on either clock therefore see more than a
        // second since the previous send.
        Thread.sleep(1100);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        panel.requireView().findViewById(R.id.btnRewardSend).performClick();
    }

    @Test
    public void theChosenGiftIsSentFromTheBalanceAndAShortBalanceSendsNothing() throws Exception {
        assertEquals("送给 Bob", text(R.id.tvPanelName));
        // RecyclerView only creates view holders during layout, so the list is measured and laid
        // out by hand at 1080 by 300. Without this, position 1 would have no holder to click.
        gifts().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        gifts().layout(0, 0, 1080, 300);
        // Position 1, the module's second gift, is the one chosen. The recorded reward carries
        // giftId 2.
        gifts().findViewHolderForAdapterPosition(1).itemView.performClick();

        send();
        // 15 minus the gift's price leaves 5, so this gift costs 10.
        TestEnvironment.waitFor(() -> "5".equals(text(R.id.tvPanelDiamond)));
        assertEquals(1, server.livebase.rewards.size());
        JsonObject reward = server.livebase.rewards.get(0);
        assertEquals(2, reward.get("giftId").getAsInt());
        assertEquals("6001", reward.get("receiveUid").getAsString());
        assertEquals("5001", reward.get("fromUid").getAsString());
        assertEquals(1, rewarded);

        // The second send has only 5 left against a cost of 10.
        send();
        // The stub logs every request, so this waits for the second reward call to reach it rather
        // than for a second reward to be recorded.
        TestEnvironment.waitFor(() -> server.requests().stream()
                .filter(path -> path.contains("/trade/module/gift/reward")).count() == 2);
        ShadowLooper.idleMainLooper();
        // The short balance sends nothing. There is still one reward, the balance is 5 both on the
        // server and in the label, and the listener did not run again.
        assertEquals(1, server.livebase.rewards.size());
        assertEquals(5, server.unibase.accounts.get("5001").get("balance").getAsInt());
        assertEquals("5", text(R.id.tvPanelDiamond));
        assertEquals(1, rewarded);
    }

    @Test
    public void aModuleWithoutGiftsOpensAnEmptyPanel() {
        // The panel opens for module 9, and the count below expects no gifts for it. The panel
        // still opens with an empty list and the receiver's name.
        GiftRewardPanel empty = GiftRewardPanel.Companion.newInstance(false, 9, "Bob", "6001", "");
        // Shown on the same fragment manager as the panel that setUp opened.
        empty.show(panel.getParentFragmentManager(), "empty");
        TestEnvironment.waitFor(() -> empty.getView() != null
                && ((RecyclerView) empty.requireView().findViewById(R.id.rvGiftPanel)).getAdapter() != null);
        RecyclerView list = empty.requireView().findViewById(R.id.rvGiftPanel);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("送给 Bob", ((TextView) empty.requireView().findViewById(R.id.tvPanelName)).getText().toString());
    }

    @Test
    public void theTipShowsTheBalancesParts() {
        panel.requireView().findViewById(R.id.tvDiamondTip).performClick();
        ShadowLooper.idleMainLooper();
        BalanceTipDialog tip = null;
        // Takes the last BalanceTipDialog among the manager's fragments. If none opened, tip stays
        // null and requireView fails.
        for (Fragment fragment : panel.getParentFragmentManager().getFragments()) {
            if (fragment instanceof BalanceTipDialog) {
                tip = (BalanceTipDialog) fragment;
            }
        }
        View view = tip.requireView();
        // 12 and 3 are the balanceDiamondGeneral and balanceDiamondNobility that setUp seeded. The
        // content line is that account's balanceInstruction.
        assertEquals("12", ((TextView) view.findViewById(R.id.tvGeneralDiamond)).getText().toString());
        assertEquals("3", ((TextView) view.findViewById(R.id.tvNobilityDiamond)).getText().toString());
        assertEquals("贵族返钻优先消耗", ((TextView) view.findViewById(R.id.tvTipContent)).getText().toString());
        // The confirm button closes the tip.
        view.findViewById(R.id.btnIGet).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!tip.isAdded());
    }
}

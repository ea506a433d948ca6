/*
 * Opens a P2P chat through its router path and sends a gift to the peer from the chat's gift
 * panel. setUp logs user 7301 in and waits for the remote config flag isShowImGiftTab. The test
 * then clicks the gift action, picks the first gift, presses send, and checks the reward and the
 * balance on the stub backend.
 */
package com.bx.im.gift.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.core.utils.FastClickLimitUtil;
import com.bx.im.ImTestLogin;
import com.bx.im.InputActionFactory;
import com.bx.im.P2PMessageActivity;
import com.bx.im.R;
import com.bx.im.view.InputView;
import com.velvatra.configservice.ConfigService;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** In a P2P chat the gift tab opens the chat's gift panel: the gift picked from its list is sent to the peer and paid from the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxImGiftContainerFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = ImTestLogin.start("7301");
        ConfigService.getInstance().refresh();
        // Waits for isShowImGiftTab to read true before any chat is opened.
        TestEnvironment.waitFor(() -> ConfigService.getInstance().getBoolean("isShowImGiftTab", false));
    }

    @After
    public void tearDown() {
        ImTestLogin.stop(server);
    }

    @Test
    public void theGiftPickedInThePanelIsPaidForThePeer() throws Exception {
        // Maps user 7302 to IM account acc7302, the peer of the chat opened below.
        server.state.imAccounts.put("7302", "acc7302");
        server.state.cashBalances.put("7301", 100.0);

        ARouter.getInstance().build(Uri.parse("/message/messagePage?userToken=acc7302&userName=peer"))
                .navigation(RuntimeEnvironment.getApplication());
        // Robolectric records the started intent without launching it, so the activity is built
        // from that intent by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        P2PMessageActivity chat = Robolectric.buildActivity(P2PMessageActivity.class, started).setup().get();
        TestEnvironment.waitFor(() -> chat.messageViewModel.getSessionInfo() != null);
        InputView input = chat.messageFragment.inputView;
        // The gift button is found by the index of gift_action in the private action list, which
        // relies on the container's children following that list's order.
        input.itemContainer.getChildAt(InputActionFactory.indexOfAction(InputActionFactory.buildPrivateInputActions(), "gift_action")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        BxImGiftContainerFragment panel = (BxImGiftContainerFragment) chat.messageFragment.getChildFragmentManager().findFragmentByTag("gift_action");
        ViewPager tabs = panel.getView().findViewById(R.id.giftTabViewPager);
        TestEnvironment.waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 1);
        RecyclerView gifts = panel.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.f2);
        TestEnvironment.waitFor(() -> gifts.getChildCount() > 0);
        gifts.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Resetting the last click time keeps the send click from being dropped as coming too soon
        // after the gift item click.
        FastClickLimitUtil.lastClickTime = 0;
        panel.getView().findViewById(R.id.lbSendGift).performClick();

        TestEnvironment.waitFor(() -> !server.bxchat.giftRewards.isEmpty());
        assertEquals("7301>acc7302:rose", server.bxchat.giftRewards.get(0));
        // 100.0 less the gift's price leaves 99.0, so rose costs 1.0 from the balance here.
        assertEquals(99.0, server.state.cashBalances.get("7301"), 0.001);
    }
}

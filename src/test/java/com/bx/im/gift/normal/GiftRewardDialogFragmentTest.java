/*
 * Runs a web page in the H5 container with the gift reward plugin and sends a bridge call that
 * opens the gift reward dialog for open id open-9 in app game-1. setUp seeds the stub backend with
 * the app, a balance-priced Rose at 30, the offered gift list and a balance of 50.0. The test
 * sends the gift, then checks the script returned to the page, the backend's record and the new
 * balance.
 */
package com.bx.im.gift.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bx.core.utils.FastClickLimitUtil;
import com.bx.h5.H5PageRule;
import com.bx.h5.pluginext.GiftRewardPlugin;
import com.bx.im.R;
import com.bx.repository.UserManager;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** A game page asks for a gift: the reward dialog names whom it is for, lists the balance gifts, and the one sent is paid for the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftRewardDialogFragmentTest {

    @Rule
    public final H5PageRule page = new H5PageRule();
    private StubServer server;
    private H5Activity activity;

    @Before
    public void setUp() throws Exception {
        server = page.startServer();
        AccountService.getInstance().login("8201", LoginType.Login);
        server.state.openApps.put("game-1", "https://game.example/back");
        Map<String, Object> rose = new LinkedHashMap<>();
        rose.put("name", "Rose");
        rose.put("price", 30);
        rose.put("currency", "balance");
        server.state.openGifts.put("rose", rose);
        Map<String, Object> offered = new LinkedHashMap<>();
        offered.put("giftId", "rose");
        offered.put("title", "Rose");
        offered.put("amount", "30");
        offered.put("currencyType", 1);
        offered.put("giftImg", "");
        // The offered list is stored under key 4, the entry the dialog's gift pages are filled
        // from.
        server.bxchat.tradeGifts.put(4, Collections.singletonList(offered));
        server.state.cashBalances.put("8201", 50.0);
        page.addPlugin(GiftRewardPlugin.class);
        page.init(new H5Manager.Builder());
        activity = page.open(H5Activity.class, "https://game.example/play");
    }

    @Test
    public void theGiftSentFromTheDialogIsPaidForThePage() {
        // The JSON is what the page's bridge sends. callbackId cb5 ties the reply script back to
        // this call, and nickName is what the dialog's title must show.
        page.call("{\"action\":\"openGiftRewardDialog\",\"callbackId\":\"cb5\","
                + "\"params\":{\"appId\":\"game-1\",\"toOpenId\":\"open-9\",\"type\":\"balance\",\"nickName\":\"Ann\"}}");

        TestEnvironment.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("GiftRewardDialogFragment") != null);
        GiftRewardDialogFragment dialog = (GiftRewardDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("GiftRewardDialogFragment");
        assertTrue(((TextView) dialog.getView().findViewById(R.id.r7)).getText().toString().contains("Ann"));
        ViewPager gifts = dialog.getView().findViewById(R.id.vpGiftContainer);
        TestEnvironment.waitFor(() -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0);
        // Cleared so the send click is not dropped as a fast repeat.
        FastClickLimitUtil.lastClickTime = 0;
        dialog.getView().findViewById(R.id.btnSendGift).performClick();

        TestEnvironment.waitFor(() -> page.lastScript().contains("cb5"));
        // Backslashes are stripped because the result JSON is escaped inside the script string;
        // the reply carries the gift name and success 1.
        assertTrue(page.lastScript(), page.lastScript().replace("\\", "").contains("\"result\":{\"gift\":\"Rose\",\"success\":1}"));
        // Recorded as user>app:openId:giftId.
        assertEquals("8201>game-1:open-9:rose", server.state.openGiftsGiven.get(0));
        // 50.0 minus Rose's price of 30 leaves 20.0.
        assertEquals("20.0", UserManager.getInstance().getBalanceAmount());
        TestEnvironment.waitFor(() -> !dialog.isAdded());
    }
}

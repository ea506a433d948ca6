/*
 * Calls GiftRewardPlugin.sendGift directly, with a built openGiftRewardDialog event and a selected
 * gift, instead of going through the gift panel. The stub server holds the app game-1 and the gift
 * rose, priced at 30 in balance currency. Each test sets the account's balance, sends the gift,
 * and checks the callback, the balance and the server's list of given gifts. The activity kept
 * from setUp is where the recharge dialog is looked for when the balance falls short.
 */
package com.bx.h5.pluginext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.baseim.model.gift.BxGiftInfo;
import com.bx.basewallet.recharge.WalletRechargeDialogFragment;
import com.bx.h5.H5PageRule;
import com.bx.repository.UserManager;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** A gift picked on a game page: paid from the balance, or, when the wallet is short, refused with the recharge dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftRewardPluginTest {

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
        // A price of 30 against balances of 50 and 10 decides the two cases: 50 pays and leaves
        // 20.0, while 10 is short.
        rose.put("price", 30);
        rose.put("currency", "balance");
        server.state.openGifts.put("rose", rose);
        page.init(new H5Manager.Builder());
        activity = page.open(H5Activity.class, "https://game.example/play");
    }

    @Test
    public void aPaidGiftAnswersItsNameAndTheBalanceFollows() {
        server.state.cashBalances.put("8201", 50.0);

        sendRose("cb2");

        TestEnvironment.waitFor(() -> page.lastScript().contains("cb2"));
        // Success is reported as the number 1. The name Rose is never set on the gift object, so
        // it comes from the server's gift record.
        assertTrue(page.lastScript(), page.lastScript().replace("\\", "").contains("\"result\":{\"gift\":\"Rose\",\"success\":1}"));
        assertEquals("20.0", UserManager.getInstance().getBalanceAmount());
        // The given-gift entry joins sender uid, app id, receiver open id and gift id, here
        // 8201>game-1:open-9:rose.
        assertEquals("8201>game-1:open-9:rose", server.state.openGiftsGiven.get(0));
    }

    @Test
    public void aShortWalletAnswersFailureAndOpensTheRechargeDialog() {
        server.state.cashBalances.put("8201", 10.0);

        sendRose("cb1");

        // Waits until the recharge dialog has been added under its simple class name as tag; the
        // cb1 callback is then expected to be written already.
        TestEnvironment.waitFor(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(WalletRechargeDialogFragment.class.getSimpleName()) != null);
        String script = page.lastScript();
        assertTrue(script, script.contains("cb1") && script.replace("\\", "").contains("\"result\":{\"success\":0}"));
        assertEquals(10.0, server.state.cashBalances.get("8201"), 0.001);
        assertTrue(server.state.openGiftsGiven.isEmpty());
    }

    /** The page's gift call, after the user picked the rose in the gift panel. */
    private void sendRose(String callbackId) {
        H5Event event = H5Event.toH5Event("{\"action\":\"openGiftRewardDialog\",\"callbackId\":\"" + callbackId + "\","
                + "\"params\":{\"appId\":\"game-1\",\"toOpenId\":\"open-9\",\"type\":\"balance\",\"nickName\":\"Ann\"}}");
        // Only the id and the selected flag are set; everything else about the gift is looked up
        // by id.
        BxGiftInfo rose = new BxGiftInfo();
        rose.setGiftId("rose");
        rose.setSelected(true);
        // page.bridge() gives the plugin the opened page's bridge, so its answer lands in
        // page.lastScript() just as a page call's would.
        new GiftRewardPlugin().sendGift(page.bridge(), event, rose);
    }
}

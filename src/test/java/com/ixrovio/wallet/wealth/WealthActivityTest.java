/*
 * Opens the wallet by route for a signed-in user whose stub account has 120 diamonds and 45 stars,
 * and checks that both numbers reach their text views. The diamonds are polled because the balance
 * loads from the backend after setup. The star text is read without its own wait, once the
 * diamonds show.
 */
package com.ixrovio.wallet.wealth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.wallet.R;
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

import stubserver.StubServer;

/** The wallet (route /wallet/entry, from the my tab): the account's balances from the backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WealthActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theWalletShowsTheAccountsBalances() {
        server.unibase.signIn("3501", "Ann");
        server.unibase.sessions.put("token-3501", "3501");
        JsonObject account = new JsonObject();
        account.addProperty("diamondAmount", 120);
        account.addProperty("balanceStar", 45);
        server.unibase.accounts.put("3501", account);
        AccountService.getInstance().login("3501", LoginType.Login);

        // Navigating with the application records the start on the app's shadow. The next line
        // takes that intent, and the activity is built from it.
        ARouter.getInstance().build("/wallet/entry").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        WealthActivity screen = Robolectric.buildActivity(WealthActivity.class, started).setup().get();
        TextView diamonds = screen.findViewById(R.id.tvChatRoomDiamond);

        // Only the diamond text gets a wait. The star text is read once the diamonds show.
        TestEnvironment.waitFor(() -> "120".contentEquals(diamonds.getText()));
        assertEquals("45", ((TextView) screen.findViewById(R.id.tvStar)).getText().toString());
    }
}

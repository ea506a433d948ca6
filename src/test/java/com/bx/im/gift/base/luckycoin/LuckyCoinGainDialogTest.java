/*
 * Sets a coin price of 1.5 and a cash balance of 5.0 on the stub backend, then opens the lucky
 * coin dialog and buys one coin through its pay button. It checks the backend's coin count and
 * balance afterwards.
 */
package com.bx.im.gift.base.luckycoin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bx.im.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The lucky coin dialog: the coin's price on the pay button, one coin bought from the balance. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuckyCoinGainDialogTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void oneCoinIsBoughtFromTheBalance() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Lux.init(RuntimeEnvironment.getApplication(), null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("7541", LoginType.Login);
        server.bxchat.luckyCoinPrice = "1.5";
        server.state.cashBalances.put("7541", 5.0);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LuckyCoinGainDialog dialog = LuckyCoinGainDialog.newInstance(null);
        dialog.show(activity.getSupportFragmentManager(), "coins");
        shadowOf(Looper.getMainLooper()).idle();
        TextView pay = dialog.getDialog().findViewById(R.id.e0);
        String priced = activity.getString(R.string.i, "1.5");
        // The price loads asynchronously, so this waits until the pay button shows the R.string.i
        // text formatted with "1.5".
        TestEnvironment.waitFor(() -> priced.equals(pay.getText().toString()));

        pay.performClick();
        // Waits both for the backend to record coins for the user and for the dialog to close.
        TestEnvironment.waitFor(() -> server.bxchat.luckyCoins.containsKey("7541") && !dialog.isAdded());
        assertEquals(1, (int) server.bxchat.luckyCoins.get("7541"));
        // 5.0 minus one coin at 1.5 leaves 3.5.
        assertEquals(3.5, server.state.cashBalances.get("7541"), 0.001);
    }
}

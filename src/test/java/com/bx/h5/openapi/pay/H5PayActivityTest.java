/*
 * Drives the game open-API payment from the page to the pay screen and back. The page's
 * openPaymentDialog call makes the game activity start H5PayActivity. That activity loads the
 * seeded pay-3 record and its channels from the stub server. A click on the pay button records the
 * channel and finishes with a result intent, and handing that intent to the game activity produces
 * the cb3 callback script. setUp seeds the server and logs in before page.init, so the account and
 * the pay-3 record exist before the page is opened.
 */
package com.bx.h5.openapi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bx.h5.H5PageRule;
import com.bx.h5.pluginext.GameOpenApiPlugin;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** An H5 game asks to pay: the pay screen shows its product and channels, Alipay leaves it unpaid, and the game hears so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5PayActivityTest {

    @Rule
    public final H5PageRule page = new H5PageRule();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = page.startServer();
        AccountService.getInstance().login("8301", LoginType.Login);
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("productDetail", "60 金币");
        payment.put("payAmount", 6.0);
        // The key pay-3 must match the payId in the page call. productDetail and payAmount are the
        // values the pay screen is expected to display, and 6.0 shows up in the button label.
        server.state.openPayments.put("pay-3", payment);
        page.addPlugin(GameOpenApiPlugin.class);
        page.init(new H5Manager.Builder());
    }

    @Test
    public void theChosenChannelLeavesThePaymentUnpaid() {
        H5Activity game = page.open(H5Activity.class, "https://game.example/play");
        page.call("{\"action\":\"openPaymentDialog\",\"callbackId\":\"cb3\",\"params\":{\"payId\":\"pay-3\"}}");
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(H5PayActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the captured intent so that it reads the extras the plugin
        // put there.
        H5PayActivity activity = Robolectric.buildActivity(H5PayActivity.class, started).setup().get();
        // Three channels and an enabled button mean that both the channel list and the payment
        // message have arrived. Clicking earlier could act before a channel is in place.
        TestEnvironment.waitFor(() -> activity.channelAdapter.getData().size() == 3 && activity.payButton.isEnabled());
        assertEquals("60 金币", activity.productDetailView.getText().toString());
        assertEquals("支付6.0币", activity.payButton.getText().toString());

        activity.payButton.performClick();
        TestEnvironment.waitFor(activity::isFinishing);

        // After the click the server record holds ALIPAY as its channel but is still WAIT_PAY,
        // which is why the status extra is false.
        assertEquals("ALIPAY", server.state.openPayments.get("pay-3").get("payChannel"));
        assertEquals("WAIT_PAY", server.state.openPayments.get("pay-3").get("state"));
        Intent result = shadowOf(activity).getResultIntent();
        assertFalse(result.getBooleanExtra("status", true));
        // Robolectric does not route activity results by itself; delivering this one is what makes
        // the plugin write the cb3 callback. Backslashes are stripped because the JSON is escaped
        // inside the script.
        shadowOf(game).receiveResult(started, Activity.RESULT_OK, result);
        String script = page.lastScript();
        assertTrue(script, script.contains("cb3") && script.replace("\\", "").contains("\"result\":{\"success\":false}"));
    }
}

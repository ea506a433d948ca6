/*
 * Calls BxPayPlugin's bixin_pay_quickPayment action from an opened page and reads the callback
 * that the plugin writes back. Each test sets the account's cash balance on the stub server, makes
 * the call, waits for a script naming its callback id, and then compares the result object with
 * the server's payment state and balance. setUp seeds pay-4 at 6.0 and opens the page before any
 * test runs, so every call has a live bridge.
 */
package com.bx.h5.pluginext;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bx.h5.H5PageRule;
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

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** A page's quick payment from the balance: paid when the balance covers it, refused when it is short. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxPayPluginTest {

    @Rule
    public final H5PageRule page = new H5PageRule();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = page.startServer();
        AccountService.getInstance().login("8401", LoginType.Login);
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("productDetail", "60 金币");
        payment.put("payAmount", 6.0);
        server.state.openPayments.put("pay-4", payment);
        page.addPlugin(BxPayPlugin.class);
        page.init(new H5Manager.Builder());
        page.open(H5Activity.class, "https://shop.example/buy");
    }

    @Test
    public void aCoveredBalancePaysAndThePageHearsSuccess() {
        // 10.0 minus the 6.0 payAmount leaves 4.0, which the server balance must show afterwards.
        server.state.cashBalances.put("8401", 10.0);
        quickPay("cb1");

        TestEnvironment.waitFor(() -> page.lastScript().contains("cb1"));
        assertEquals("{\"success\":true}", result());
        assertEquals("PAID", server.state.openPayments.get("pay-4").get("state"));
        assertEquals(4.0, server.state.cashBalances.get("8401"), 0.001);
    }

    @Test
    public void aShortBalanceIsRefusedAndThePageHearsFailure() {
        // 5.0 is under the 6.0 payAmount, so the payment stays WAIT_PAY and the balance is left at
        // 5.0.
        server.state.cashBalances.put("8401", 5.0);
        quickPay("cb2");

        TestEnvironment.waitFor(() -> page.lastScript().contains("cb2"));
        assertEquals("{\"success\":false}", result());
        assertEquals("WAIT_PAY", server.state.openPayments.get("pay-4").get("state"));
        assertEquals(5.0, server.state.cashBalances.get("8401"), 0.001);
    }

    /**
     * Every call pays pay-4 over BALANCE; only the callback id changes, so each test waits for its
     * own answer.
     */
    private void quickPay(String callbackId) {
        page.call("{\"action\":\"bixin_pay_quickPayment\",\"callbackId\":\"" + callbackId + "\","
                + "\"params\":{\"payId\":\"pay-4\",\"payChannel\":\"BALANCE\"}}");
    }

    /**
     * Extracts the object that follows "result": in the last script, after removing backslash
     * escapes. It stops at the first closing brace after that key, so it fits only a flat object
     * such as {"success":true}.
     */
    private String result() {
        String body = page.lastScript().replace("\\", "");
        int start = body.indexOf("\"result\":") + "\"result\":".length();
        return body.substring(start, body.indexOf('}', start) + 1);
    }
}

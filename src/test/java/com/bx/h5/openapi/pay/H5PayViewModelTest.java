/*
 * Exercises H5PayViewModel without its screen. initFromBundle takes the payId, and
 * requestPayMessage fills the pay-message LiveData from the stub server. setPayChannel followed by
 * retryPay sends the payment and fills the pay-result LiveData. Together the two tests show that
 * retryPay needs a channel set first: without one, no pay request reaches the server.
 */
package com.bx.h5.openapi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bx.h5.H5PageRule;
import com.bx.repository.UserManager;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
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

/** An H5 game's payment: its message is shown, a balance payment settles it, and no channel sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5PayViewModelTest {

    @Rule
    public final H5PageRule page = new H5PageRule();
    private StubServer server;
    private H5PayViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        server = page.startServer();
        AccountService.getInstance().login("8101", LoginType.Login);
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("productDetail", "60 金币");
        payment.put("payAmount", 6.0);
        server.state.openPayments.put("pay-2", payment);
        // Built with the rule's application and given only a payId extra, which is the same extra
        // the pay screen receives.
        viewModel = new H5PayViewModel(page.app);
        Bundle extras = new Bundle();
        extras.putString("payId", "pay-2");
        viewModel.initFromBundle(extras);
    }

    @Test
    public void aBalancePaymentSettlesAndTheBalanceFollows() {
        // 10.0 covers the 6.0 payment, so the balance path can settle it. The remaining balance
        // should be 10.0 - 6.0 = 4.0.
        server.state.cashBalances.put("8101", 10.0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        viewModel.requestPayMessage(activity);
        TestEnvironment.waitFor(() -> viewModel.getPayMessageData().getValue() != null);
        assertEquals(6.0, viewModel.getPayMessageData().getValue().payAmount, 0.001);

        viewModel.setPayChannel("BALANCE");
        viewModel.retryPay();
        TestEnvironment.waitFor(() -> viewModel.getPayResultData().getValue() != null);

        assertEquals("PAID", viewModel.getPayResultData().getValue().state);
        assertEquals("PAID", server.state.openPayments.get("pay-2").get("state"));
        // The string "4.0" shows that paying also refreshed the user's cached balance, not only
        // the server record.
        assertEquals("4.0", UserManager.getInstance().getBalanceAmount());
    }

    @Test
    public void withNoChannelNothingIsSent() {
        viewModel.retryPay();

        // Checked on the request log, because with no channel the result LiveData stays null and
        // so cannot tell whether anything was sent.
        assertFalse(server.requests().toString().contains("/pay/v1/pay"));
        assertNull(viewModel.getPayResultData().getValue());
    }
}

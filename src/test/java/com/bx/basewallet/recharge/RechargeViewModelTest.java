/*
 * Drives RechargeViewModel.performRecharge against a StubServer with account 6101 logged in and a
 * Robolectric Activity. Both the unpaid ALIPAY order and the refused zero amount end with pay
 * status "1". The tests therefore tell them apart by rechargeResponse and by the orders recorded
 * on the server.
 */
package com.bx.basewallet.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bx.basewallet.model.RechargeType;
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

/** The recharge flow: an Alipay recharge makes an order that the pay channel leaves unpaid; a zero amount is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeViewModelTest {

    private StubServer server;
    private RechargeViewModel viewModel;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("6101", LoginType.Login);
        viewModel = new RechargeViewModel(RuntimeEnvironment.getApplication());
        // setup() drives the Activity through creation to resume before performRecharge receives
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void anAlipayRechargeStaysUnpaid() {
        // Passes product p6 with "6" beside it. The remaining string, boolean and null arguments
        // are not checked here.
        viewModel.performRecharge(activity, "ALIPAY", RechargeType.BALANCE_RECHARGE, "p6", "6", "", "", false, null);
        // The pay status is posted asynchronously, so this waits until it is set before reading
        // it.
        TestEnvironment.waitFor(() -> viewModel.getPayStatusLiveData().getValue() != null);

        assertEquals("1", viewModel.getPayStatusLiveData().getValue());
        // rechargeResponse is read directly because the test shares the view model's package. Its
        // order number is the key into the server's orders.
        String orderNo = viewModel.rechargeResponse.getValue().getOrderNo();
        assertEquals("WAIT_PAY", server.state.rechargeOrders.get(orderNo).get("state"));
        // The order exists but is WAIT_PAY, and 6101 has no balance.
        assertNull(server.state.walletBalances.get("6101"));
    }

    @Test
    public void aZeroAmountIsRefused() {
        // No product and an amount of "0".
        viewModel.performRecharge(activity, "ALIPAY", RechargeType.BALANCE_RECHARGE, null, "0", "", "", false, null);
        TestEnvironment.waitFor(() -> viewModel.getPayStatusLiveData().getValue() != null);

        assertEquals("1", viewModel.getPayStatusLiveData().getValue());
        // rechargeResponse stays null and the server holds no order, which shows the refusal
        // happened before any order was created.
        assertNull(viewModel.rechargeResponse.getValue());
        assertTrue(server.state.rechargeOrders.isEmpty());
    }
}

package com.bx.h5.openapi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** An H5 game's pay screen: its product and channels are shown, and paying with Alipay leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5PayActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8301", LoginType.Login);
        Map<String, Object> alipay = new LinkedHashMap<>();
        alipay.put("payChannel", "ALIPAY");
        alipay.put("name", "Alipay");
        alipay.put("icon", "");
        alipay.put("desc", "");
        alipay.put("enable", true);
        server.state.payChannels.add(alipay);
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("productDetail", "60 金币");
        payment.put("payAmount", 6.0);
        server.state.openPayments.put("pay-3", payment);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theChosenChannelLeavesThePaymentUnpaid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5PayActivity.class).putExtra("payId", "pay-3");
        H5PayActivity activity = Robolectric.buildActivity(H5PayActivity.class, intent).setup().get();
        TestEnvironment.waitFor(() -> activity.channelAdapter.getData().size() == 1 && activity.payButton.isEnabled());
        assertEquals("60 金币", activity.productDetailView.getText().toString());
        assertEquals("支付6.0币", activity.payButton.getText().toString());

        activity.payButton.performClick();
        TestEnvironment.waitFor(activity::isFinishing);

        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("status", true));
        assertEquals("ALIPAY", server.state.openPayments.get("pay-3").get("payChannel"));
        assertEquals("WAIT_PAY", server.state.openPayments.get("pay-3").get("state"));
    }
}

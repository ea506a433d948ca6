package com.bx.h5.openapi.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bx.h5.pluginext.GameOpenApiPlugin;

import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;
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
import org.robolectric.shadows.ShadowWebView;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** An H5 game asks to pay: the pay screen shows its product and channels, Alipay leaves it unpaid, and the game hears so. */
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
        // the game plugin on the H5 pages, as the BX plugin factory adds it
        H5PluginManager.registerFactory(new H5PluginManager.PluginFactory() {
            @Override
            public void attach(H5PluginManager manager) {
                manager.addPlugin(GameOpenApiPlugin.class, null);
            }

            @Override
            public String getTag() {
                return "BiXin";
            }
        });
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
    }

    @After
    public void tearDown() {
        H5PluginManager.factories.remove("BiXin");
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theChosenChannelLeavesThePaymentUnpaid() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class).putExtra("url", "https://game.example/play");
        H5Activity game = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        H5WebView webView = game.getH5Delegate().fragment.webView;
        H5BridgeContext bridge = (H5BridgeContext) shadowOf(webView).getJavascriptInterface("YppJsBridge");
        bridge.call("{\"action\":\"openPaymentDialog\",\"callbackId\":\"cb3\",\"params\":{\"payId\":\"pay-3\"}}");
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(H5PayActivity.class.getName(), started.getComponent().getClassName());

        H5PayActivity activity = Robolectric.buildActivity(H5PayActivity.class, started).setup().get();
        TestEnvironment.waitFor(() -> activity.channelAdapter.getData().size() == 1 && activity.payButton.isEnabled());
        assertEquals("60 金币", activity.productDetailView.getText().toString());
        assertEquals("支付6.0币", activity.payButton.getText().toString());

        activity.payButton.performClick();
        TestEnvironment.waitFor(activity::isFinishing);

        assertEquals("ALIPAY", server.state.openPayments.get("pay-3").get("payChannel"));
        assertEquals("WAIT_PAY", server.state.openPayments.get("pay-3").get("state"));
        Intent result = shadowOf(activity).getResultIntent();
        assertFalse(result.getBooleanExtra("status", true));
        shadowOf(game).receiveResult(started, Activity.RESULT_OK, result);
        String script = ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("cb3") && script.replace("\\", "").contains("\"result\":{\"success\":false}"));
    }
}

package com.bx.h5.pluginext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.android.h5container.core.H5PluginManager;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.h5container.widget.H5WebView;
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
import org.robolectric.shadows.ShadowWebView;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** A page's quick payment from the balance: paid when the balance covers it, refused when it is short. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxPayPluginTest {

    private StubServer server;
    private H5WebView webView;
    private H5BridgeContext bridge;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8401", LoginType.Login);
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("productDetail", "60 金币");
        payment.put("payAmount", 6.0);
        server.state.openPayments.put("pay-4", payment);
        // the pay plugin on the H5 pages, as the BX plugin factory adds it
        H5PluginManager.registerFactory(new H5PluginManager.PluginFactory() {
            @Override
            public void attach(H5PluginManager manager) {
                manager.addPlugin(BxPayPlugin.class, null);
            }

            @Override
            public String getTag() {
                return "BiXin";
            }
        });
        H5Manager.initWithBuilder(app, new H5Manager.Builder(), false);
        Intent intent = new Intent(app, H5Activity.class).putExtra("url", "https://shop.example/buy");
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        webView = activity.getH5Delegate().fragment.webView;
        bridge = (H5BridgeContext) shadowOf(webView).getJavascriptInterface("YppJsBridge");
    }

    @After
    public void tearDown() {
        H5PluginManager.factories.remove("BiXin");
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aCoveredBalancePaysAndThePageHearsSuccess() {
        server.state.cashBalances.put("8401", 10.0);
        quickPay("cb1");

        TestEnvironment.waitFor(() -> lastScript().contains("cb1"));
        assertEquals("{\"success\":true}", result());
        assertEquals("PAID", server.state.openPayments.get("pay-4").get("state"));
        assertEquals(4.0, server.state.cashBalances.get("8401"), 0.001);
    }

    @Test
    public void aShortBalanceIsRefusedAndThePageHearsFailure() {
        server.state.cashBalances.put("8401", 5.0);
        quickPay("cb2");

        TestEnvironment.waitFor(() -> lastScript().contains("cb2"));
        assertEquals("{\"success\":false}", result());
        assertEquals("WAIT_PAY", server.state.openPayments.get("pay-4").get("state"));
        assertEquals(5.0, server.state.cashBalances.get("8401"), 0.001);
    }

    private void quickPay(String callbackId) {
        bridge.call("{\"action\":\"bixin_pay_quickPayment\",\"callbackId\":\"" + callbackId + "\","
                + "\"params\":{\"payId\":\"pay-4\",\"payChannel\":\"BALANCE\"}}");
    }

    private String lastScript() {
        String script = ((ShadowWebView) shadowOf(webView)).getLastEvaluatedJavascript();
        return script == null ? "" : script;
    }

    private String result() {
        String body = lastScript().replace("\\", "");
        int start = body.indexOf("\"result\":") + "\"result\":".length();
        return body.substring(start, body.indexOf('}', start) + 1);
    }
}

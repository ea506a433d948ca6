package com.bx.h5.pluginext;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.amap.api.location.AMapLocationClient;
import com.bx.h5.module.BxAppInfoModule;
import com.ishumei.smantifraud.SmAntiFraud;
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

import stubserver.StubServer;

/** A game page asks for the device: the BX app info module gives the device id, the location service the place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoForGamePluginTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("8301", LoginType.Login);
        server.state.places.add(new StubServer.Place("中国", "浙江省", "杭州市", "西湖区", 30.25, 120.15));
        SmAntiFraud.setDeviceId("dev-42");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AMapLocationClient.setDeviceLocation(30.26, 120.16);
        // the plugin on the H5 pages and the app info module in the container, as the BX app sets them up
        H5PluginManager.registerFactory(new H5PluginManager.PluginFactory() {
            @Override
            public void attach(H5PluginManager manager) {
                manager.addPlugin(DeviceInfoForGamePlugin.class, null);
            }

            @Override
            public String getTag() {
                return "BiXin";
            }
        });
        H5Manager.initWithBuilder(app, new H5Manager.Builder().setAppInfoModule(new BxAppInfoModule()), false);
    }

    @After
    public void tearDown() {
        H5PluginManager.factories.remove("BiXin");
        AMapLocationClient.clearDeviceLocation();
        SmAntiFraud.setDeviceId(null);
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void thePageGetsTheDeviceIdAndWhereItIs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("url", "https://game.example/play");
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        H5WebView webView = activity.getH5Delegate().fragment.webView;
        ShadowWebView shadow = (ShadowWebView) shadowOf(webView);

        H5BridgeContext bridge = (H5BridgeContext) shadow.getJavascriptInterface("YppJsBridge");
        bridge.call("{\"action\":\"getDeviceInfoForGame\",\"callbackId\":\"cb1\",\"params\":{}}");
        TestEnvironment.waitFor(() -> shadow.getLastEvaluatedJavascript() != null
                && shadow.getLastEvaluatedJavascript().contains("cb1"));

        String script = shadow.getLastEvaluatedJavascript().replace("\\", "");
        assertTrue(script, script.contains("\"deviceId\":\"dev-42\""));
        assertTrue(script, script.contains("\"os\":\"Android\""));
        assertTrue(script, script.contains("\"latitude\":\"30.26\"") && script.contains("\"longitude\":\"120.16\""));
    }
}

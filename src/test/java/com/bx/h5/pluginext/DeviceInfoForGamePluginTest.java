/*
 * Checks the getDeviceInfoForGame call. The device id comes from the anti-fraud SDK through
 * BxAppInfoModule, and the position comes from the map location client. setUp fixes both sources
 * and grants location permissions before the container is initialised. tearDown clears the device
 * location and device id set on those two classes, so they do not carry into other tests.
 */
package com.bx.h5.pluginext;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.amap.api.location.AMapLocationClient;
import com.bx.h5.H5PageRule;
import com.bx.h5.module.BxAppInfoModule;
import com.ishumei.smantifraud.SmAntiFraud;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.android.h5container.H5Activity;
import com.velvatra.android.h5container.H5Manager;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** A game page asks for the device: the BX app info module gives the device id, the location service the place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoForGamePluginTest {

    @Rule
    public final H5PageRule page = new H5PageRule();

    @Before
    public void setUp() throws Exception {
        StubServer server = page.startServer();
        AccountService.getInstance().login("8301", LoginType.Login);
        // This place's coordinates (30.25, 120.15) differ from the device location set below
        // (30.26, 120.16). The test expects the device's coordinates in the answer.
        server.state.places.add(new StubServer.Place("中国", "浙江省", "杭州市", "西湖区", 30.25, 120.15));
        SmAntiFraud.setDeviceId("dev-42");
        // Both location permissions are granted so the location client may report the position set
        // on the next line.
        shadowOf(page.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AMapLocationClient.setDeviceLocation(30.26, 120.16);
        // the plugin on the H5 pages and the app info module in the container, as the BX app sets them up
        page.addPlugin(DeviceInfoForGamePlugin.class);
        page.init(new H5Manager.Builder().setAppInfoModule(new BxAppInfoModule()));
    }

    @After
    public void tearDown() {
        AMapLocationClient.clearDeviceLocation();
        SmAntiFraud.setDeviceId(null);
    }

    @Test
    public void thePageGetsTheDeviceIdAndWhereItIs() {
        page.open(H5Activity.class, "https://game.example/play");

        // The params object is empty because the page supplies nothing for this request.
        page.call("{\"action\":\"getDeviceInfoForGame\",\"callbackId\":\"cb1\",\"params\":{}}");
        TestEnvironment.waitFor(() -> page.lastScript().contains("cb1"));

        String script = page.lastScript().replace("\\", "");
        assertTrue(script, script.contains("\"deviceId\":\"dev-42\""));
        assertTrue(script, script.contains("\"os\":\"Android\""));
        // Coordinates are compared as quoted strings, in the form they take in the callback JSON.
        assertTrue(script, script.contains("\"latitude\":\"30.26\"") && script.contains("\"longitude\":\"120.16\""));
    }
}

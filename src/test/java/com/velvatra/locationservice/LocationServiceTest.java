/*
 * Points the app's API host at a local stub server that knows two places, logs in an account, and
 * asks the location service for a location. Each test sets the location client's device fix or
 * leaves it unset, then checks both what the listener receives and what the server has stored for
 * the account. Teardown clears the device fix, stops the server and resets the API host, so later
 * tests start without them.
 */
package com.velvatra.locationservice;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amap.api.location.AMapLocationClient;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/** The location service: a fix is resolved to its address and reported to the server; no fix reaches the listener as an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationServiceTest {

    private StubServer server;
    /**
     * A copy-on-write list, so the listener can add while waitFor reads without locking.
     */
    private final List<Location> locations = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // Places the stub server can resolve coordinates to.
        server.state.places.add(new StubServer.Place("中国", "浙江省", "杭州市", "西湖区", 30.25, 120.15));
        server.state.places.add(new StubServer.Place("中国", "上海市", "上海市", "黄浦区", 31.23, 121.49));
        // Account 1001 is the key the server stores the reported location under.
        AccountService.getInstance().login("1001", LoginType.Login);
    }

    @After
    public void tearDown() {
        AMapLocationClient.clearDeviceLocation();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aFixIsResolvedToItsAddressAndReported() {
        // The fix is close to, but not equal to, the first place's coordinates: the address comes
        // from the server's lookup while the reported position stays the raw fix.
        AMapLocationClient.setDeviceLocation(30.26, 120.16);

        LocationService.getService().requestLocation(locations::add);
        // Waits for both the listener and the server report, since the two arrive separately.
        waitFor(() -> !locations.isEmpty() && server.state.userLocations.containsKey("1001"));

        Location location = locations.get(0);
        assertEquals("杭州市", location.getCity());
        assertEquals("西湖区", location.getDistrict());
        assertEquals(0, location.getErroCode());
        // The server stores the position as latitude and longitude joined by a comma.
        assertEquals("30.26,120.16", server.state.userLocations.get("1001"));
        assertEquals("杭州市", LocationService.getService().getLastLocation().getCity());
    }

    @Test
    public void withoutAFixTheListenerGetsTheErrorAndNothingIsReported() {
        // No device fix is set in this test.
        LocationService.getService().requestLocation(locations::add);
        waitFor(() -> !locations.isEmpty());

        // The error reaches the listener as a code on the Location itself, and no report is sent
        // to the server.
        assertEquals(12, locations.get(0).getErroCode());
        assertTrue(server.state.userLocations.isEmpty());
    }
}

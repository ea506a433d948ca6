package com.velvatra.pushservice;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.pushservice.helper.YppPushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Push registration through the push manager: a registration id that came before the listeners is
 * handed to them when they register and reaches the push server once, and a vendor's device token
 * follows under its own type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YppPushManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void anEarlierRegistrationIdAndADeviceTokenReachTheServer() {
        AccountService.getInstance().login("2001", LoginType.Login);
        YppPushManager.INSTANCE.reportRegistrationId("reg-1");

        YppPushManager.INSTANCE.registerPushListeners();

        waitFor(() -> server.state.pushRegistrations.size() == 1);
        JsonObject registration = server.state.pushRegistrations.get(0);
        assertEquals("reg-1", registration.get("registrationId").getAsString());
        assertEquals(1, registration.get("regIdType").getAsInt());
        assertEquals(1, registration.get("appId").getAsInt());
        assertEquals("2001", registration.get("uid").getAsString());

        // The same id again is not sent; the vendor token is, as type 4 for device type 2.
        YppPushManager.INSTANCE.reportRegistrationId("reg-1");
        YppPushManager.INSTANCE.registerDeviceToken(2, "vendor-1");
        waitFor(() -> server.state.pushRegistrations.size() == 2);
        JsonObject vendor = server.state.pushRegistrations.get(1);
        assertEquals("vendor-1", vendor.get("registrationId").getAsString());
        assertEquals(4, vendor.get("regIdType").getAsInt());
    }
}

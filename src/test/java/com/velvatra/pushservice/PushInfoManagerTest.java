/*
 * Checks push registration against a stub server that ApiHosts points the app at. A user signs in
 * and PushInfoManager.updatePushClients runs. Each id handed to PushClientHelper then shows up in
 * the stub's pushRegistrations list, which the test polls with waitFor before reading the JSON
 * fields. The sequence shows that a repeated id adds no record and a vendor token gets its own
 * record. It also shows that after another sign-in the id is sent again, with the previous id
 * attached.
 */
package com.velvatra.pushservice;

import static com.velvatra.environment.TestEnvironment.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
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

import stubserver.StubServer;

/**
 * Push registration: the push client's registration id and a vendor's device token reach the push
 * server for the signed-in user, each once, and again for another user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushInfoManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        // Signs out so no user carries into the next test.
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theRegistrationIdReachesTheServerOncePerUser() throws Exception {
        AccountService.getInstance().login("1001", LoginType.Login);
        PushInfoManager.INSTANCE.updatePushClients();
        PushClientHelper helper = PushClientHelper.getInstance();

        helper.setRegistrationId("reg-a");
        waitFor(() -> server.state.pushRegistrations.size() == 1);
        JsonObject registration = server.state.pushRegistrations.get(0);
        assertEquals("reg-a", registration.get("registrationId").getAsString());
        // The push client's id is sent with regIdType 1 and appId 1 for user 1001.
        assertEquals(1, registration.get("regIdType").getAsInt());
        assertEquals(1, registration.get("appId").getAsInt());
        assertEquals("1001", registration.get("uid").getAsString());

        // The same id again is not sent; a vendor token is sent under its own type.
        helper.setRegistrationId("reg-a");
        helper.updateDeviceToken(2, "vendor-token");
        // Waiting for two records and finding the vendor token second shows that the repeated
        // "reg-a" added none.
        waitFor(() -> server.state.pushRegistrations.size() == 2);
        JsonObject vendor = server.state.pushRegistrations.get(1);
        assertEquals("vendor-token", vendor.get("registrationId").getAsString());
        // The token passed with 2 is stored with regIdType 4.
        assertEquals(4, vendor.get("regIdType").getAsInt());

        // Another user gets the id sent again, with the previous one.
        AccountService.getInstance().logout();
        AccountService.getInstance().login("1002", LoginType.Login);
        helper.setRegistrationId("reg-b");
        waitFor(() -> server.state.pushRegistrations.size() == 3);
        JsonObject next = server.state.pushRegistrations.get(2);
        assertEquals("reg-b", next.get("registrationId").getAsString());
        // The earlier user's id is sent as oldRegistrationId.
        assertEquals("reg-a", next.get("oldRegistrationId").getAsString());
        assertEquals("1002", next.get("uid").getAsString());
    }
}

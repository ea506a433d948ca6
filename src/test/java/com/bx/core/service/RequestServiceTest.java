/*
 * Checks the GET_DIAMOND_ACCOUNT request of the background request service against a stub server
 * that holds a wallet balance of 60 for user 6201. startRequest only queues a service intent. The
 * test therefore takes that intent from the shadow application, builds the service with it and
 * calls onHandleIntent directly, then waits until the user manager's account info shows the
 * balance as the string "60".
 */
package com.bx.core.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bx.repository.UserManager;
import com.velvatra.util.app.AppLifecycleManager;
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

/** Background requests: the account request started by type fills the user's wallet from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestServiceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("6201", LoginType.Login);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theAccountRequestFillsTheWallet() {
        // Balances are set per user id, so this one must match the id logged in during setUp.
        server.state.walletBalances.put("6201", 60L);
        Application app = RuntimeEnvironment.getApplication();
        AppLifecycleManager.getInstance().register(app);
        Robolectric.buildActivity(Activity.class).setup();
        RequestService.startRequest(app, RequestService.GET_DIAMOND_ACCOUNT);
        // Robolectric records started services instead of running them, so the intent has to be
        // handled by hand.
        Intent started = shadowOf(app).getNextStartedService();

        Robolectric.buildIntentService(RequestService.class, started).create().get().onHandleIntent(started);
        // Polled, since the account answer arrives asynchronously after onHandleIntent returns.
        TestEnvironment.waitFor(() -> "60".equals(UserManager.getInstance().accountInfo.getDiamondAmount()));
        assertEquals("60", UserManager.getInstance().accountInfo.getDiamondAmount());
    }
}

/*
 * Sets up the environment, route table and core module against the stub server, registers uid 3101
 * with a session token, logs it in, and only then calls initDelayedModules. The test waits until
 * IMService reports a login and checks that NIMClient's status is LOGINED. tearDown logs out
 * before stopping the server.
 */
package com.ixrovio.application.init;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixrovio.config.CoreModule;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.imservice.IMService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The delayed module inits start the IM: the signed-in account's IM login secret, fetched from the
 * backend, logs its IM account in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMInitTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        UnibaseRoutesFixture.load();
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // Runs after ApiHosts.set, so core setup already sees the stub server's URL.
        CoreModule.initModule();
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theSignedInAccountIsLoggedIntoIM() {
        server.unibase.signIn("3101", "Bo");
        // The stub's session table maps token-3101 to uid 3101, the account logged in on the next
        // line.
        server.unibase.sessions.put("token-3101", "3101");
        AccountService.getInstance().login("3101", LoginType.Login);

        AppModuleDelayInitManagerKt.initDelayedModules(RuntimeEnvironment.getApplication());

        // The IM login completes asynchronously after the secret is fetched, so it is polled; the
        // status check then confirms it at the SDK level.
        TestEnvironment.waitFor(() -> IMService.getInstance().getAuthService().isLogin());
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
    }
}

/*
 * Turns the server's oneKeyLoginSwitch on through the stub's app config, waits until ConfigService
 * reports it, then taps the login button on LoginHomeActivity and expects NewLoginActivity to
 * start, since the device yields no SIM number. setUp registers the login and quick route groups
 * on ARouter so navigation to those paths resolves, and grants READ_PHONE_STATE. tearDown empties
 * the config and waits for the switch to read false again, so later tests start with it off.
 */
package com.bx.login.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$login;
import com.alibaba.android.arouter.routes.ARouter$$Group$$quick;
import com.bx.login.R;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.velvatra.configservice.ConfigService;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.storage.cache.SPCacheService;
import com.bx.container.application.init.BXPreInitManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * One-key phone login, switched on by the server's config: the device's SIM gives no number (the
 * one-key stand-in), so the phone login by code opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneKeyLoginTest {

    /**
     * A fresh stub per test; its state.appConfig is what ConfigService fetches.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // The route groups are added directly, so navigation in this test can resolve paths in the
        // login and quick groups.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$login());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$quick());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        SPGeneralUtil.getInstance().put("is_agreement_accept", true);
        SPCacheService.getInstance().put("bx_read_phone_state_asked", true);
        // Granting the permission up front keeps the phone-state path from stopping at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // ConfigService is a shared singleton, so emptying the stub's config is not enough: it is
        // refreshed and polled back to false while the stub is still running, since the refresh
        // reads from it.
        server.state.appConfig.clear();
        ConfigService.getInstance().refresh();
        TestEnvironment.waitFor(() -> !ConfigService.getInstance().getBoolean("oneKeyLoginSwitch", false));
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void withoutASimNumberTheSwitchedOnOneKeyLoginFallsBackToThePhoneLogin() throws Exception {
        server.state.appConfig.put("oneKeyLoginSwitch", true);
        // refresh completes asynchronously, so the value is polled instead of read right after the
        // call.
        ConfigService.getInstance().refresh();
        TestEnvironment.waitFor(() -> ConfigService.getInstance().getBoolean("oneKeyLoginSwitch", false));

        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        home.findViewById(R.id.checkbox).performClick();
        Thread.sleep(1100); // a tap within a second of the last one is taken as a repeat
        home.findViewById(R.id.loginButton).performClick();
        // The new screen is started through the application, so the application's shadow is the
        // one watched.
        TestEnvironment.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), started.getComponent().getClassName());
    }
}

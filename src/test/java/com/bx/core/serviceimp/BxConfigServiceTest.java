/*
 * Tests the config service backed by the stub server's appConfig map. The first test checks that
 * the router resolves IConfigService to BxConfigService. It also checks that after a refresh the
 * shared ConfigService answers string and int keys from the server, and gives the caller's default
 * for an absent key. The second test uses its own BxConfigService and reads its cache directly: a
 * launch-style key sent as 2 is stored as 2, and once the server drops it, it is stored as -1.
 * That test also checks that a non-boolean string answers the boolean default, and that a fresh
 * instance initialised afterwards reads the last refreshed values back.
 */
package com.bx.core.serviceimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.configservice.ConfigService;
import com.velvatra.configservice.IConfigService;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The app config: refreshed from the server as the splash asks, answered by key, kept for the next launch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BxConfigServiceTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theSplashRefreshAnswersTheServersConfigAndKeepsItForTheNextLaunch() {
        server.state.appConfig.put("h5Host", "https://h5.bx.example");
        server.state.appConfig.put("maxUpload", 9);

        assertTrue(ARouter.getInstance().navigation(IConfigService.class) instanceof BxConfigService);
        ConfigService.getInstance().refresh();
        // The refresh is asynchronous; only the string key is polled, and the int key is checked
        // after it because both come in the same answer.
        waitFor(() -> "https://h5.bx.example".equals(ConfigService.getInstance().getString("h5Host", "")));
        assertEquals(9, ConfigService.getInstance().getInt("maxUpload", 0));
        assertEquals("none", ConfigService.getInstance().getString("absent", "none"));
    }

    @Test
    public void theConfigIsKeptForTheNextLaunchADroppedLaunchStyleIsStoredAsMinusOneAndAnUnreadableValueAnswersTheDefault() {
        BxConfigService service = new BxConfigService();
        service.init(RuntimeEnvironment.getApplication());
        server.state.appConfig.put("ColdLanchUseAsyncInitStyle", 2);
        service.refresh();
        // The cache default of 0 differs from both expected values, so the wait cannot pass before
        // the refresh lands.
        waitFor(() -> Integer.valueOf(2).equals(service.cacheService.getWithDefault("ColdLanchUseAsyncInitStyle", 0)));

        server.state.appConfig.remove("ColdLanchUseAsyncInitStyle");
        server.state.appConfig.put("darkMode", "maybe");
        service.refresh();
        // Removing the key is what makes the second refresh store -1 instead of keeping 2.
        waitFor(() -> Integer.valueOf(-1).equals(service.cacheService.getWithDefault("ColdLanchUseAsyncInitStyle", 0)));
        // "maybe" is neither true nor false, so the default true comes back.
        assertTrue(service.getBoolean("darkMode", true));

        BxConfigService nextLaunch = new BxConfigService();
        nextLaunch.init(RuntimeEnvironment.getApplication());
        // The new instance reads the stored value without any refresh of its own, and getString
        // still gives the raw text.
        assertEquals("maybe", nextLaunch.getString("darkMode", ""));
    }

    private static void waitFor(BooleanSupplier done) {
        // The same bounded poll as in the other tests: up to 10 seconds of draining the main
        // looper, then the final assertion.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Runs DeviceInfoModuleInit as an init manager would. shouldInit is asked with a process name, and
 * init starts a device check and makes each later sign-in start another. The test snapshots the
 * account listeners before init so it can drop whatever init added at the end.
 */
package com.velvatra.android.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device info module as the app's init manager runs it: only in the main process; its start
 * asks for a device check, and each sign-in asks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoModuleInitTest {

    @Test
    public void theModuleStartsTheCheckAndEachSignInAsksAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        DeviceInfoModuleInit module = new DeviceInfoModuleInit();
        assertTrue(module.shouldInit(app, app.getPackageName()));
        // A name with a colon suffix, the form Android gives a secondary process, is refused.
        assertFalse(module.shouldInit(app, app.getPackageName() + ":push"));

        // A copy of the listener set taken before init, so retainAll later drops only what init
        // registered.
        java.util.Set<Object> before = new java.util.HashSet<>(AccountService.getInstance().listeners);
        module.init(app);
        Intent check = shadowOf(app).getNextStartedService();
        assertEquals(AddDeviceInfoIntentService.class.getName(), check.getComponent().getClassName());
        // init starts exactly one service; a second start would be returned here instead of null.
        assertNull(shadowOf(app).getNextStartedService());

        AccountService.getInstance().login("7001", LoginType.Login);
        // Sign-in listeners are told on the main looper, so it is idled before the second start
        // can show.
        ShadowLooper.idleMainLooper();
        Intent again = shadowOf(app).getNextStartedService();
        assertEquals(AddDeviceInfoIntentService.class.getName(), again.getComponent().getClassName());
        // Logging out and idling leaves no signed-in account for later tests.
        AccountService.getInstance().logout();
        ShadowLooper.idleMainLooper();
        // the account service outlives this test's application: later tests' sign-ins stay theirs
        AccountService.getInstance().listeners.retainAll(before);
    }
}

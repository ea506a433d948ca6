/*
 * Checks the debug menu's API environment switch and the service methods that read the choice
 * stored under key_api_env. setUp starts the test environment and stores pro, so each test begins
 * from the same choice. The first test switches from the screen and checks the stored value, the
 * signed-out account, the service's readings and a scheduled alarm. The second writes the key
 * directly and shows that a stored dev counts only while TestEnvironment.overseas is set.
 */
package com.velvatra.debug.menu.apienv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvilio.gudu.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.debug.debug.DebugSP;
import com.velvatra.debugservice.DebugService;
import com.velvatra.debugservice.IDebugService;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Switching the API environment from the debug menu, and the rules that read the stored choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchApiEnvActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        DebugSP.put("key_api_env", "pro");
    }

    @Test
    public void choosingUatStoresItSignsOutAndRestartsTheApp() {
        // Signing in first lets the check after the click show that switching signs the account
        // out.
        AccountService.getInstance().login("1001", LoginType.Login);
        SwitchApiEnvActivity activity = Robolectric.buildActivity(SwitchApiEnvActivity.class).setup().get();

        // After this click, the stored value, the account and the service's readings are checked.
        activity.findViewById(R.id.m).performClick();

        assertEquals("uat", DebugSP.getString("key_api_env", null));
        assertFalse(AccountService.getInstance().isLogin());
        assertTrue(DebugService.getInstance().isUatEnv());
        assertFalse(DebugService.getInstance().isProd());

        // Runs main-looper work queued up to one second ahead, after which an alarm must be
        // scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void theStoredEnvironmentCountsOnlyOnOverseasBuilds() {
        // The service is fetched through ARouter, so the routed IDebugService reads the same
        // store.
        IDebugService debug = ARouter.getInstance().navigation(IDebugService.class);
        DebugSP.put("key_api_env", "dev");
        // The environment that TestEnvironment.start sets up lets the stored dev choice count, so
        // isDev2 is true.
        assertTrue(debug.isDev2());
        assertFalse(debug.isProd());

        // Set on the shared test environment; after it the stored dev is ignored and the reads
        // fall back to prod.
        TestEnvironment.overseas = false;
        assertFalse(debug.isDev2());
        assertFalse(debug.isUat());
        assertTrue(debug.isProd());
    }
}

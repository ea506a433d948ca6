/*
 * Checks the young setting screen with youth mode switched on and its stored config at status 2.
 * Both values are written into GeneralPreference before the route opens, so the screen reads them
 * as it is created; tearDown logs out only. The logout click is checked with no looper idling, so
 * the sign-out and switch reset must happen within the click itself.
 */
package com.ixrovio.usercenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.config.CoreModule;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.commonlib.utils.CommonModule;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The young mode's settings: with youth mode on, the account row shows instead of the youth mode
 * entry, and logout (the youth mode config's state 2) signs the account out and turns the switch
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YoungSettingActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        CommonModule.init(app, false);
        UnibaseRoutesFixture.load();
        UniverseRoutesFixture.load();
        CoreModule.initModule();
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
    }

    @Test
    public void youthModeLogoutSignsTheAccountOut() {
        // Logged in first so logout has an account to sign out.
        AccountService.getInstance().login("3501", LoginType.Login);
        GeneralPreference.getInstance().put("youthModelSwitch", 2);
        // The config is stored as a JSON string under its own key, next to the switch value.
        GeneralPreference.getInstance().put("youngUserConfig", "{\"youthModeStatus\":2}");
        ARouter.getInstance().build("/userCenter/youngSetting").navigation(app);
        YoungSettingActivity screen = Robolectric.buildActivity(YoungSettingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.spAccountSafe).getVisibility());
        // With youth mode on, the account row shows and the youth mode entry is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.spYouthModel).getVisibility());

        // No idle follows: the asserts below hold only if logout finishes inside the click.
        screen.findViewById(R.id.tvLogout).performClick();

        assertFalse(AccountService.getInstance().isLogin());
        // Read with a default of -1, so a missing key yields -1 and only a stored 0 passes.
        assertEquals(0, (int) GeneralPreference.getInstance().get("youthModelSwitch", -1));
    }
}

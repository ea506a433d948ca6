/*
 * Logs a user in, opens the settings screen through its route and logs out through the
 * confirmation dialog, then checks which rows hide. The stub backend starts in setUp, and tearDown
 * logs out again, stops it and clears the host override. Visibility is checked again only after
 * the controller pauses and resumes the screen, which is when the screen is expected to reapply
 * the signed-out state.
 */
package com.ixrovio.usercenter.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The settings screen: a signed-in user logs out there (after confirming), and the account rows
 * and the logout then go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aSignedInUserLogsOutFromTheSettings() {
        // Logged in before navigation so the screen is created signed in and shows the account
        // security row.
        AccountService.getInstance().login("3301", LoginType.Login);
        ARouter.getInstance().build("/userCenter/setting").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, started).setup();
        SettingActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.spAccountSecurity).getVisibility());

        screen.findViewById(R.id.tvLogout).performClick();
        // The confirmation dialog is shown through the main looper, so it is idled before the
        // latest dialog is read.
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled again so the positive button's logout work has run before isLogin is checked.
        ShadowLooper.idleMainLooper();

        assertFalse(AccountService.getInstance().isLogin());
        // Cycles pause and resume so the screen reapplies the signed-out state before the
        // visibility checks.
        controller.pause().resume();
        assertEquals(View.GONE, screen.findViewById(R.id.spAccountSecurity).getVisibility());
        // INVISIBLE rather than GONE, so the logout view keeps its space in the layout.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tvLogout).getVisibility());
    }
}

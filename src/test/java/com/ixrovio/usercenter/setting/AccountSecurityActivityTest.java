/*
 * Checks the account security screen's rows in three setups: opened from the settings screen,
 * opened after auth info is fetched from a stub backend, and opened through its route with the
 * youth mode flag. setUp brings up the test environment, common module, both route fixtures and
 * the core module, then logs in 3401. Only the auth test starts a stub server, and it stops it and
 * clears the host in its own finally block. Each screen is built from an intent, so the intent
 * used decides which extras the screen sees.
 */
package com.ixrovio.usercenter.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.config.CoreModule;
import com.ixrovio.h5container.XxqH5Activity;
import com.ixrovio.network.ApiConfig;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.usercenter.R;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.ixrovio.userinfo.api.AuthInfoStore;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.commonlib.utils.CommonModule;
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
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The account security screen, from the settings: its password row opens the change password page;
 * a user who never applied for real-name auth reads as not authenticated; in youth mode the password
 * and real-name rows are hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSecurityActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        CommonModule.init(app, false);
        UnibaseRoutesFixture.load();
        UniverseRoutesFixture.load();
        CoreModule.initModule();
        // tearDown logs this account out so the next test starts signed out.
        AccountService.getInstance().login("3401", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
    }

    /**
     * Runs the activity through Robolectric's setup (create, start, resume and more) with the
     * given intent.
     */
    private AccountSecurityActivity open(Intent intent) {
        return Robolectric.buildActivity(AccountSecurityActivity.class, intent).setup().get();
    }

    @Test
    public void thePasswordRowOpensTheChangePasswordPage() {
        Intent settingsIntent = new Intent(app, SettingActivity.class);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup().get();
        // The row click only records a started intent; the screen is then built from it to prove
        // the row leads here.
        settings.findViewById(R.id.spAccountSecurity).performClick();
        AccountSecurityActivity screen = open(shadowOf(app).getNextStartedActivity());

        screen.findViewById(R.id.spChangePassword).performClick();
        // Idles the main looper so any posted navigation has run before the next started activity
        // is read.
        ShadowLooper.idleMainLooper();

        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(XxqH5Activity.class.getName(), page.getComponent().getClassName());
        // The page is the H5 container loaded with the configured change password URL, compared
        // against ApiConfig rather than a fixed string.
        assertEquals(ApiConfig.getChangePasswordUrl(), page.getStringExtra("url"));
    }

    @Test
    public void aUserWhoNeverAppliedReadsAsNotAuthenticated() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The host override lasts only for this test; the finally block sets it back to null.
            ApiHosts.set(server.baseUrl());
            server.unibase.signIn("3401", "Ann");
            server.unibase.sessions.put("token-3401", "3401");
            // Clearing cached auth info means the wait below passes only once the fetch has filled
            // it from the stub.
            AuthInfoStore.INSTANCE.setAuthInfo(null);
            // the my tab fetches the user's identity auth as it shows
            AuthInfoStore.INSTANCE.fetchAuthInfo();
            TestEnvironment.waitFor(() -> AuthInfoStore.INSTANCE.getAuthInfo() != null);
            AccountSecurityActivity screen = open(new Intent(app, AccountSecurityActivity.class));

            TextView detail = screen.findViewById(R.id.spAuthenticate).findViewById(R.id.detailTextView);
            // A user who never applied gets an empty detail text rather than a status label.
            assertEquals("", detail.getText().toString());
        } finally {
            server.stop();
            ApiHosts.set(null);
        }
    }

    @Test
    public void youthModeHidesThePasswordAndRealNameRows() {
        // The youthModel flag travels as a route extra, which the screen only receives because it
        // is built from the router's intent.
        ARouter.getInstance().build("/userCenter/accountSecurity").withBoolean("youthModel", true).navigation(app);
        AccountSecurityActivity screen = open(shadowOf(app).getNextStartedActivity());

        assertEquals(View.GONE, screen.findViewById(R.id.spChangePassword).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.spAuthenticate).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.spLogoff).getVisibility());
    }
}

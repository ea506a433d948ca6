/*
 * Checks the authorization screen that hands another app a token.
 * UniverseRoutesFixture.startWithBackend starts the stub server, and setUp creates account 3701
 * there with its session before logging it in. The test stores an identity-check record with
 * status 1 for the account and opens the screen with the bundle id com.partner.app in the intent.
 * It taps the authorize button and waits for the screen to finish. The result must carry a token
 * that the stub maps both to the account and to that bundle id.
 */
package com.ixrovio.login.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixrovio.login.R;
import com.ixrovio.router.UniverseRoutesFixture;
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

/**
 * The account authorization for another app (its bundle id in the intent): the signed-in account's
 * identity check is asked, and the backend's app token for that bundle is handed back as the
 * screen's result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthLoginActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // startWithBackend returns the running stub server, and tearDown still stops it and clears
        // ApiHosts itself.
        server = UniverseRoutesFixture.startWithBackend(RuntimeEnvironment.getApplication());
        server.unibase.signIn("3701", "Ann");
        server.unibase.sessions.put("token-3701", "3701");
        AccountService.getInstance().login("3701", LoginType.Login);
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theAuthorizedAppGetsATokenOfTheAccount() {
        JsonObject auth = new JsonObject();
        auth.addProperty("status", "1");
        // Stored under the account's uid, for the identity check the screen asks.
        server.unibase.identityAuths.put("3701", auth);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthLoginActivity.class)
                .putExtra("bundleId", "com.partner.app");
        AuthLoginActivity screen = Robolectric.buildActivity(AuthLoginActivity.class, intent).setup().get();

        screen.findViewById(R.id.btnAuthLogin).performClick();

        // Finishing is what the test waits for before reading the result.
        TestEnvironment.waitFor(screen::isFinishing);
        // The screen must finish with result code 1010.
        assertEquals(1010, shadowOf(screen).getResultCode());
        String token = shadowOf(screen).getResultIntent().getStringExtra("token");
        // The token must be a live session of the account in the stub and be recorded there as
        // issued for the partner's bundle id.
        assertEquals("3701", server.unibase.sessions.get(token));
        assertEquals("com.partner.app", server.uniapp.appTokens.get(token));
    }
}

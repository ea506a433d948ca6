/*
 * Drives the forgot-password flow end to end against a local stub server. Entering the mobile and
 * tapping the send button starts VerificationCodeActivity for a result; typing the code the stub
 * recorded makes that screen finish with RESULT_OK, and the result is handed back so the new
 * password can be submitted. setUp starts the environment, app pre-init and API config before the
 * stub, then points the API hosts at it and seeds one account and two preference flags. The test
 * ends by checking the stub holds the MD5 of the new password for that account and no auth token.
 */
package com.bx.login.forgetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.bx.login.R;
import com.bx.login.verifycode.VerificationCodeActivity;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.elralix.ui.widget.VerificationCodeView;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.storage.cache.SPCacheService;
import com.velvatra.util.base.MD5Util;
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
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Forget password: the code sent to the account's mobile, checked on the code screen, lets the
 * new password be set on the account, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewForgetPasswordActivityTest {

    /**
     * A fresh stub per test; its maps of accounts, sent codes, passwords and auth tokens are what
     * the assertions read.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        // The hosts can only be set after the stub starts, since baseUrl is known only then;
        // tearDown sets them back to null.
        ApiHosts.set(server.baseUrl());
        // Mobiles are keyed as country code, a space and the number; the sentCodes lookup below
        // shows the typed number is paired with 86.
        server.bxapp.accountsByMobile.put("86 13800138000", "10001");
        SPGeneralUtil.getInstance().put("is_agreement_accept", true);
        SPCacheService.getInstance().put("bx_read_phone_state_asked", true);
    }

    @After
    public void tearDown() {
        // Stopping the stub and clearing the host keeps a later test from reaching this server.
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theCheckedCodeSetsTheNewPassword() throws Exception {
        NewForgetPasswordActivity forget = Robolectric.buildActivity(NewForgetPasswordActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.phone_et)).setText("13800138000");
        // The send tap starts the code screen only after a server round trip, hence the wait that
        // follows.
        forget.findViewById(R.id.r).performClick();
        ShadowActivity shadow = shadowOf(forget);
        TestEnvironment.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        // getNextStartedActivityForResult consumes the pending start, and its intent is reused to
        // build the code screen and to route the result back.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(VerificationCodeActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the very intent the forget screen started, so the code screen gets the same
        // mobile and arguments.
        VerificationCodeActivity check = Robolectric.buildActivity(VerificationCodeActivity.class, started.intent).setup().get();
        String code = server.bxapp.sentCodes.get("86 13800138000");
        VerificationCodeView codeView = check.findViewById(R.id.verificationCodeView);
        // Each digit goes into its own child EditText of the code view; once every child is filled
        // the screen checks the code and finishes itself, which the wait below observes.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) codeView.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        TestEnvironment.waitFor(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        // Delivers the code screen's result to the forget screen as the system would on return,
        // carrying its result intent.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, shadowOf(check).getResultIntent());

        ((EditText) forget.findViewById(R.id.password_et)).setText("abc12345");
        // The 1100 ms real-time pause passes the one-second repeat-tap guard noted in the other
        // tests, so the submit tap is not dropped.
        Thread.sleep(1100);
        forget.findViewById(R.id.q).performClick();
        // The stub stores passwords by uid, and "10001" is the account seeded for this mobile in
        // setUp.
        TestEnvironment.waitFor(() -> server.bxapp.passwords.containsKey("10001"));
        assertEquals(MD5Util.md5("abc12345"), server.bxapp.passwords.get("10001"));
        TestEnvironment.waitFor(forget::isFinishing);
        // Setting the password does not log the user in: the stub has issued no auth token.
        assertTrue(server.bxapp.authTokens.isEmpty());
    }
}

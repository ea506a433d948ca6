/*
 * Covers sign-in through WeChat and QQ for an outside account with no bound account. The flow runs
 * from LoginHomeActivity to BindMobileActivity, then VerificationCodeActivity, and after the code
 * is typed to PerfectUserInfoActivity, with the stub recording the binding. The WeChat test feeds
 * a SendAuth.Resp straight into WXEntryActivity.onResp; the QQ tests install a package named for
 * QQ and set previous_login_type to 2 so the login button takes that route. tearDown resets the
 * login type and unloads the routes loaded in setUp.
 */
package com.bx.login.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.belvilio.gudu.wxapi.WXEntryActivity;
import com.bx.login.R;
import com.bx.login.bindphone.BindMobileActivity;
import com.bx.login.perfetchinfo.PerfectUserInfoActivity;
import com.bx.login.verifycode.VerificationCodeActivity;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.elralix.ui.widget.VerificationCodeView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.storage.cache.SPCacheService;
import com.bx.container.application.init.BXPreInitManager;
import com.bx.container.route.BxRoutesFixture;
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
import org.robolectric.shadows.ShadowContextWrapper;

import stubserver.StubServer;

/**
 * WeChat and QQ sign-in: an outside account that no BX account is bound to is led to bind a
 * mobile; the mobile's checked code binds it to that mobile's account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPartyLoginTest {

    /**
     * A fresh stub per test; its sentCodes, accountsByMobile and unions maps are what the
     * assertions read.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        // Routes are loaded once pre-init has run and are unloaded again in tearDown.
        BxRoutesFixture.load();
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        SPGeneralUtil.getInstance().put("is_agreement_accept", true);
        SPCacheService.getInstance().put("bx_read_phone_state_asked", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the login type that qqSignIn writes, so the next test's home screen does not take
        // the QQ route.
        SPGeneralUtil.getInstance().put("previous_login_type", 0);
        server.stop();
        ApiHosts.set(null);
        BxRoutesFixture.unload();
    }

    @Test
    public void anUnboundWechatSignInBindsTheCheckedMobile() throws Exception {
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        // The response carries only the code, which reappears in the stub's union key as "1
        // wx-code-1".
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.code = "wx-code-1";
        // A separate WXEntryActivity receives the response while home is alive, and the bind
        // screen is then started from home, as the wait on home's shadow shows.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(answer);

        Intent bind = waitForStarted(shadowOf(home));
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        BindMobileActivity bindMobile = Robolectric.buildActivity(BindMobileActivity.class, bind).setup().get();
        ((EditText) bindMobile.findViewById(R.id.phoneEt)).setText("13900139000");
        // The pause lets the next tap through the one-second repeat guard.
        Thread.sleep(1100); // a tap within a second of the last one is taken as a repeat
        // Next sends a code to the mobile and opens the code screen, started from the bind screen.
        bindMobile.findViewById(R.id.nextBtn).performClick();

        Intent check = waitForStarted(shadowOf(bindMobile));
        assertEquals(VerificationCodeActivity.class.getName(), check.getComponent().getClassName());
        VerificationCodeActivity code = Robolectric.buildActivity(VerificationCodeActivity.class, check).setup().get();
        // The code is read from the stub by country code and number, so the test never depends on
        // its value.
        String sent = server.bxapp.sentCodes.get("86 13900139000");
        VerificationCodeView codeView = code.findViewById(R.id.verificationCodeView);
        // Each digit fills one child field; the completed code is checked without any further tap.
        for (int i = 0; i < sent.length(); i++) {
            ((EditText) codeView.getChildAt(i)).setText(sent.substring(i, i + 1));
        }
        // the new account the sign-in was bound to is led on to complete its profile
        assertEquals(PerfectUserInfoActivity.class.getName(), waitForStarted(shadowOf(RuntimeEnvironment.getApplication())).getComponent().getClassName());
        // The stub keys unions by union type and code; an equal uid shows the sign-in was bound to
        // the account the mobile's check produced.
        assertEquals(server.bxapp.accountsByMobile.get("86 13900139000"), server.bxapp.unions.get("1 wx-code-1"));
    }

    @Test
    public void aQqSignInOfANewUserIsLedToBindAMobile() throws Exception {
        Intent bind = qqSignIn();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        // The union type is passed as the string "2" for this sign-in, matching the value qqSignIn
        // writes to previous_login_type.
        assertEquals("2", bind.getStringExtra("bindphone_uniontype"));
        // The union id comes from the sign-in itself, so only its presence is checked, not its
        // value.
        assertNotNull(bind.getStringExtra("bindphone_unionid"));
    }

    @Test
    public void theBindScreensClearIconClearsTheNumberAndATapOnTheFieldKeepsIt() throws Exception {
        // Building from the sign-in's intent gives the bind screen the same union extras a real
        // start would.
        BindMobileActivity bindMobile = Robolectric.buildActivity(BindMobileActivity.class, qqSignIn()).setup().get();
        EditText phone = bindMobile.findViewById(R.id.phoneEt);
        phone.setText("13900139000");
        // A tap on the field must not clear it; the number may be shown with spaces, so they are
        // removed before comparing.
        phone.performClick();
        assertEquals("13900139000", phone.getText().toString().replace(" ", ""));
        // The clear icon empties the field completely, spaces included.
        bindMobile.findViewById(R.id.clearIv).performClick();
        assertEquals("", phone.getText().toString());
    }

    /** Signs in with the installed QQ as the previous login type; returns the page the sign-in opens. */
    private static Intent qqSignIn() throws Exception {
        // A PackageInfo with QQ's package name, installed so the package manager reports it
        // present for this test.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // Type 2 makes the home screen's login button take the QQ route.
        SPGeneralUtil.getInstance().put("previous_login_type", 2);
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        // The checkbox is ticked before the login tap, as in the other login-button tests.
        home.findViewById(R.id.checkbox).performClick();
        Thread.sleep(1100); // a tap within a second of the last one is taken as a repeat
        home.findViewById(R.id.loginButton).performClick();
        return waitForStarted(shadowOf(home));
    }

    /**
     * Polls because the start follows an asynchronous call; getNextStartedActivity consumes it, so
     * a later wait on the same shadow sees only a newer start.
     */
    private static Intent waitForStarted(ShadowContextWrapper shadow) throws Exception {
        TestEnvironment.waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }
}

/*
 * Walks through setting the teen mode password from TeenyModeActivity against a stub server. setUp
 * runs pre-init, points the API client at the stub, logs in uid 2301 with a matching login
 * response, and presets the agreement and phone-state flags. openPasswordScreen clicks through the
 * mode screen and builds TeenyPasswordActivity from the intent it started. type then fills the
 * code view one character per input. The first entry moves the screen to its confirmation step,
 * and the second either sets the password on the stub or shows a mismatch toast.
 */
package com.bx.container.teeny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bx.basecontainer.utils.TeenyUtils;
import com.bx.container.R;
import com.bx.repository.UserManager;
import com.bx.repository.cache.sp.SPGeneralUtil;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.elralix.ui.widget.VerificationCodeView;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Teen mode's password, from the teen mode screen: the password typed twice is set on the server
 * and turns teen mode on; a confirmation that differs sets nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TeenyPasswordActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("2301", LoginType.Login);
        LoginResponseModel account = new LoginResponseModel();
        account.uid = "2301";
        UserManager.getInstance().saveLoginResponse(account);
        SPGeneralUtil.getInstance().put("is_agreement_accept", true);
        SPCacheService.getInstance().put("bx_read_phone_state_asked", true);
    }

    @After
    public void tearDown() {
        UserManager.getInstance().saveLoginResponse(new LoginResponseModel());
        AccountService.getInstance().logout();
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void thePasswordTypedTwiceTurnsTeenModeOn() {
        TeenyPasswordActivity activity = openPasswordScreen();
        type(activity, "123456");
        // After the first entry the title must read the confirm-password string.
        assertEquals(activity.getString(R.string.teeny_confirm_password), ((TextView) activity.findViewById(R.id.titleText)).getText().toString());
        type(activity, "123456");
        // A matching second entry ends with the stub holding 123456 under uid 2301 and teen mode
        // on. The test polls, because the change follows the server's response.
        TestEnvironment.waitFor(TeenyUtils::isTeenyMode);
        assertEquals("123456", server.state.teenPasswords.get("2301"));
    }

    @Test
    public void aDifferentConfirmationSetsNothing() {
        TeenyPasswordActivity activity = openPasswordScreen();
        type(activity, "123456");
        type(activity, "654321");
        // A mismatch is reported by toast, read here as the latest toast Robolectric recorded.
        assertEquals(activity.getString(R.string.password_not_same), ShadowToast.getTextOfLatestToast());
        // Nothing is stored for 2301, and teen mode stays off.
        assertNull(server.state.teenPasswords.get("2301"));
        assertFalse(TeenyUtils.isTeenyMode());
    }

    private static TeenyPasswordActivity openPasswordScreen() {
        // The mode screen is built first because the password screen is reached through its click,
        // not opened directly.
        TeenyModeActivity mode = Robolectric.buildActivity(TeenyModeActivity.class).setup().get();
        mode.findViewById(R.id.e).performClick();
        // The started intent is checked to target TeenyPasswordActivity and is then used to build
        // it, so any extras the mode screen set come along.
        Intent intent = shadowOf(mode).getNextStartedActivity();
        assertEquals(TeenyPasswordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TeenyPasswordActivity.class, intent).setup().get();
    }

    /**
     * Writes one character into each child EditText in turn, so the code view must hold at least
     * as many children as the code has characters. Six digits fill children 0 to 5.
     */
    private static void type(TeenyPasswordActivity activity, String code) {
        VerificationCodeView view = activity.findViewById(R.id.codeView);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) view.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }
}

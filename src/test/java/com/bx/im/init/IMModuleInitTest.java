/*
 * setUp logs both the account service and the Hermes login manager out, and idles the main looper
 * so each test starts logged out. The test runs IMModuleInit, which does not log the IM in by
 * itself. It then signs the account in and saves its login answer, and checks that the IM logs in
 * with acc7001 and logs out when the account does. tearDown removes the module's account listener
 * so later tests' logins do not drive it.
 */
package com.bx.im.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bx.repository.UserManager;
import com.bx.repository.model.newlogin.LoginResponseModel;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.hermes.sdk.adapter.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** IM init and login: the module's init starts the IM layer, which logs in with the BX account and out with it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMModuleInitTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        AccountService.getInstance().logout();
        // The IM login manager is logged out separately, since an earlier test may have left it
        // logged in.
        HermesSDK.INSTANCE.getLoginManager().logout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        AccountService.getInstance().logout();
        shadowOf(Looper.getMainLooper()).idle();
        // The module's account listener stays for the process; later tests' logins aren't its.
        AccountService.getInstance().listeners.removeIf(listener -> listener.getClass().getName().startsWith("com.bx.im.init."));
    }

    @Test
    public void theImLayerFollowsTheAccountInAndOut() {
        IMModuleInit init = new IMModuleInit();
        // Init is expected to run for the app's own package process.
        assertTrue(init.shouldInit(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getPackageName()));
        init.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        // Init alone leaves the IM logged out until an account signs in.
        assertFalse(HermesSDK.INSTANCE.getLoginManager().isLoggedIn());

        // As the login screen does: the account signs in, then its login answer is kept.
        AccountService.getInstance().login("7001", LoginType.Login);
        LoginResponseModel account = new LoginResponseModel();
        account.uid = "7001";
        account.accId = "acc7001";
        account.accessToken = "token7001";
        UserManager.getInstance().saveLoginResponse(account);
        // The IM login is posted to the main looper, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HermesSDK.INSTANCE.getLoginManager().isLoggedIn());
        // The IM login uses the accId from the saved login answer.
        assertEquals("acc7001", LoginManager.Companion.getInstance().getLoginUser().getAccId());

        AccountService.getInstance().logout();
        // Logging the account out, then idling, logs the IM out as well.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HermesSDK.INSTANCE.getLoginManager().isLoggedIn());
    }
}

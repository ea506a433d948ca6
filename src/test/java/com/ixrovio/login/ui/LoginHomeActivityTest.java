package com.ixrovio.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.login.R;
import com.ixrovio.login.dialog.XxqLoginProtocolDialog;
import com.ixrovio.router.UniverseRoutesFixture;
import com.velvatra.accountservice.IAccountService;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login home (route /login/home), which the Universe account service opens for a login: a way
 * to sign in waits for the agreement; agreeing in the dialog goes on with the phone login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginHomeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        UniverseRoutesFixture.load();
    }

    @Test
    public void thePhoneLoginOpensOnceTheAgreementIsAccepted() {
        IAccountService account = (IAccountService) ARouter.getInstance().build("/universe/account").navigation();
        account.login();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<LoginHomeActivity> home = Robolectric.buildActivity(LoginHomeActivity.class, started).setup();
        LoginHomeActivity screen = home.get();
        // the screen first asks for the phone state permission (its promotion reports the device)
        shadowOf(app).clearNextStartedActivities();

        screen.findViewById(R.id.wxFirstPhone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        XxqLoginProtocolDialog dialog = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof XxqLoginProtocolDialog) {
                dialog = (XxqLoginProtocolDialog) fragment;
            }
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(dialog);
        dialog.requireView().findViewById(R.id.tvRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginPhoneActivity.class.getName(), next.getComponent().getClassName());
        // closed (its account listener taken off on the main thread), so it hears no later test's sign-in
        home.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

/*
 * Checks that a failed one-key login on the SIM screen ends at the phone login through the remind
 * dialog. setUp uses UniverseRoutesFixture to start the environment, the routes and StubServer.
 * The test opens the route, clicks the login, waits for the dialog, clicks the dialog's right
 * button, then waits for the next started activity. remindDialog is the lookup that both the wait
 * and the click use.
 */
package com.ixrovio.login.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.login.R;
import com.ixrovio.login.dialog.RemindDialog;
import com.ixrovio.router.UniverseRoutesFixture;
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
 * The one-key login (route /login/sim): the device has no carrier to sign in with, so the login
 * fails into the remind dialog, whose button leads to the phone login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimLoginActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aFailedOneKeyLoginLeadsToThePhoneLogin() {
        ARouter.getInstance().build("/login/sim").navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        SimLoginActivity screen = Robolectric.buildActivity(SimLoginActivity.class, started).setup().get();

        screen.findViewById(R.id.tvSimLogin).performClick();
        // The dialog appears only after the login attempt fails, not at once, so the lookup is
        // polled.
        TestEnvironment.waitFor(() -> remindDialog(screen) != null);
        remindDialog(screen).getView(R.id.tvRight).performClick();

        TestEnvironment.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginPhoneActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static RemindDialog remindDialog(SimLoginActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            // A dialog fragment counts only once its view exists, since the test clicks a view
            // inside it. Until then null is returned and the wait goes on.
            if (fragment instanceof RemindDialog && fragment.getView() != null) {
                return (RemindDialog) fragment;
            }
        }
        return null;
    }
}

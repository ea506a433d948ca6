/*
 * Checks that the SIM-binding screen's other-way button passes a third-party sign-in on to the
 * code binding. setUp starts the environment, the routes and StubServer through
 * UniverseRoutesFixture. The test calls LoginBranchUtil to start the screen, builds it from the
 * intent that call started, clicks, and then reads the next started intent. tearDown stops the
 * server and clears the API host, so no later test calls a stopped server.
 */
package com.ixrovio.login.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ixrovio.login.R;
import com.ixrovio.login.utils.LoginBranchUtil;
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
 * Binding this device's number after a third-party sign-in (route /login/mobileBindSim, as the login
 * home's branch opens it when one-key login is ready): the other way opens the code binding with the
 * third-party sign-in handed on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindMobileSimActivityTest {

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
    public void theOtherWayOpensTheCodeBinding() {
        // "2" and "qq-token" are the values the binding intent must still carry afterwards, as
        // unionType and idToken.
        LoginBranchUtil.INSTANCE.navigateToMobileBind(true, "2", "qq-token", true);
        Intent started = shadowOf(app).getNextStartedActivity();
        BindMobileSimActivity screen = Robolectric.buildActivity(BindMobileSimActivity.class, started).setup().get();

        screen.findViewById(R.id.bindSimOther).performClick();

        // The click's start can follow asynchronous work, so the test polls with peek, which
        // leaves the intent queued for the get that follows.
        TestEnvironment.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent bind = shadowOf(app).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("qq-token", bind.getStringExtra("idToken"));
        assertEquals("2", bind.getStringExtra("unionType"));
    }
}

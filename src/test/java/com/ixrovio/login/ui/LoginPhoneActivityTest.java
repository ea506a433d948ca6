/*
 * Drives the phone login from its route to the code screen against StubServer. setUp starts the
 * environment, fixes the Android ID, loads both route fixtures, starts the server, points ApiHosts
 * at it and then calls CoreModule.initModule. The test types a mobile and clicks. It then waits
 * first for the server to record a sent code and then for the code screen to be started. tearDown
 * stops the server and clears the host.
 */
package com.ixrovio.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixrovio.config.CoreModule;
import com.ixrovio.login.R;
import com.ixrovio.router.UniverseRoutesFixture;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.base.AppUtil;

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
 * The phone login (route /login/entry): a typed mobile enables the button, and the button has the
 * backend send the mobile its code; its answer opens the code screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginPhoneActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        // The same ID goes into Settings.Secure and into AppUtil's static cache, with its loaded
        // flag set, so code reading either source gets one value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AppUtil.sCachedAndroidId = "9774d56d682e549c";
        AppUtil.sAndroidIdLoaded = true;
        UnibaseRoutesFixture.load();
        UniverseRoutesFixture.load();
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void aTypedMobileGetsItsCodeFromTheBackend() {
        ARouter.getInstance().build("/login/entry").navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        LoginPhoneActivity screen = Robolectric.buildActivity(LoginPhoneActivity.class, started).setup().get();
        EditText phone = screen.findViewById(R.id.etLoginPhone);
        // The mobile is typed with spaces. Idling the main looper lets any work posted by the text
        // change run before the button's enabled state is checked.
        phone.setText("138 0000 2222");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.tvSureLogin).isEnabled());

        screen.findViewById(R.id.tvSureLogin).performClick();

        // Waiting on sentCodes first shows that the backend received the send-code request before
        // the screen change is checked.
        TestEnvironment.waitFor(() -> !server.uniapp.sentCodes.isEmpty());
        TestEnvironment.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(VerificationCodeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

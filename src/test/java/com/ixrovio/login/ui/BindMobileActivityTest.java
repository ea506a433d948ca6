/*
 * Checks the mobile-binding screen that LoginBranchUtil opens after a third-party sign-in. setUp
 * starts the stub backend and fixes the Android id in both the secure setting and AppUtil's cache.
 * The test captures the intent the navigation starts and builds the screen from it. It types a
 * mobile with spaces and taps the confirm button, then waits for the stub to record a code for
 * that mobile and for the code-entry screen to be started.
 */
package com.ixrovio.login.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.ixrovio.login.R;
import com.ixrovio.login.utils.LoginBranchUtil;
import com.ixrovio.router.UniverseRoutesFixture;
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

import java.util.Base64;

import stubserver.StubServer;

/**
 * Binding a mobile after a third-party sign-in (route /login/mobileBind, as the login home's
 * branch opens it): the typed mobile gets its code from the backend, and the code screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindMobileActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = UniverseRoutesFixture.startWithBackend(app);
        // The same id goes into the setting and into AppUtil's cache, with the cache flagged as
        // loaded.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AppUtil.sCachedAndroidId = "9774d56d682e549c";
        AppUtil.sAndroidIdLoaded = true;
    }

    @After
    public void tearDown() {
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void theMobileToBindGetsItsCode() {
        // Under Robolectric the activity this starts is only recorded on the shadow application,
        // so the intent is taken from there.
        LoginBranchUtil.INSTANCE.navigateToMobileBind(false, "1", "wx-token", true);
        Intent started = shadowOf(app).getNextStartedActivity();
        BindMobileActivity screen = Robolectric.buildActivity(BindMobileActivity.class, started).setup().get();
        EditText phone = screen.findViewById(R.id.etLoginPhone);
        phone.setText("138 0000 3333");
        // Runs main-thread work posted by the text change before the tap.
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.tvSureLogin).performClick();

        // The stub keys sent codes by the Base64 of the mobile with its spaces removed: 138 0000
        // 3333 becomes 13800003333 before encoding, so the key is built the same way here.
        TestEnvironment.waitFor(() -> server.uniapp.sentCodes.containsKey(Base64.getEncoder().encodeToString("13800003333".getBytes())));
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        TestEnvironment.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(VerificationCodeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

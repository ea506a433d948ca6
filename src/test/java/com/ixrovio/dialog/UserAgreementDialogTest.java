/*
 * Checks the user agreement dialog as the home shows it through the dialog queue. setUp loads the
 * routes, registers the lifecycle manager, points the API hosts at a stub server, initialises the
 * core module and sets a fixed device id; tearDown undoes the device id and the server. The test
 * queues the dialog with an agree callback and presses agree. It then checks that the callback
 * ran, the agreement status moved from 0 to the expected value, the dialog closed, and the stub
 * eventually recorded a push-switch report keyed by the device id.
 */
package com.ixrovio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.ishumei.smantifraud.SmAntiFraud;
import com.ixrovio.app.R;
import com.ixrovio.config.CoreModule;
import com.ixrovio.lego.dialog.DialogProxy;
import com.ixrovio.lego.dialog.DialogQueueManager;
import com.ixrovio.userinfo.UnibaseRoutesFixture;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The user agreement as the home queues it: the queue shows it on the screen in front, and
 * agreeing stores the agreed version, runs the caller's callback and reports the device's
 * notification switch to the backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAgreementDialogTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        UnibaseRoutesFixture.load();
        AppLifecycleManager.getInstance().register(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        CoreModule.initModule();
        // This id is the key that the test later expects in the stub's pushSwitches map.
        SmAntiFraud.setDeviceId("device-1");
    }

    @After
    public void tearDown() {
        SmAntiFraud.setDeviceId(null);
        server.stop();
        ApiHosts.set(null);
    }

    @Test
    public void agreeingStoresTheVersionAndReportsTheDevice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        boolean[] agreed = {false};
        // The agree callback is a Kotlin function returning Unit, so the Java lambda has to return
        // Unit.INSTANCE.
        UserAgreementDialog dialog = UserAgreementDialog.Companion.newInstance(0, null, null).setAgreeCallback(() -> {
            agreed[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        DialogQueueManager.getInstance().addDialog(new DialogProxy(dialog, 1000, "userAgreementDialog"));
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());
        // 0 is the status before any agreement; after the click it must hold the agreed version.
        assertEquals(0, GeneralPreference.getInstance().getAgreementStatus());

        dialog.requireView().findViewById(R.id.tvAgree).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(agreed[0]);
        assertEquals(7441, GeneralPreference.getInstance().getAgreementStatus());
        assertFalse(dialog.isAdded());
        // The report is not awaited by the click, so the test polls until the stub has recorded it
        // rather than asserting at once.
        TestEnvironment.waitFor(() -> server.unibase.pushSwitches.containsKey("device-1"));
    }
}

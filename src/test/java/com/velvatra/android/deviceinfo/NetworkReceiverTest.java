/*
 * Registers NetworkReceiver on the test's application, sends it the connectivity broadcast and
 * checks whether the device info service was started. The outcome follows the active network that
 * ConnectivityManager reports. Robolectric's shadow reports one by default, and
 * noNetworkStartsNothing clears it.
 */
package com.velvatra.android.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The network receiver: a network coming up asks for a device info check; losing it asks for nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkReceiverTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        NetworkReceiver.instance = null; // one receiver a process: this test's application registers it
        NetworkReceiver.register(app);
    }

    @Test
    public void aConnectedNetworkStartsTheDeviceInfoCheck() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast reaches the receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AddDeviceInfoIntentService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void noNetworkStartsNothing() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network to null must leave the broadcast without any started service.
        shadowOf(manager).setActiveNetworkInfo(null);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // null means no service start was recorded at all.
        assertNull(shadowOf(app).getNextStartedService());
    }
}

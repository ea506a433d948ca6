package com.bx.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The preview player's auto-play is worked out again on each connectivity change; without the user's setting it is off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkReceiverTest {

    @Test
    public void aConnectivityChangeRecomputesAutoPlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        VideoPlayManager manager = VideoPlayManager.getInstance();
        manager.setAutoPlay(true);
        assertTrue(manager.isAutoPlay());

        // the manager registers this receiver once a process, on the context of the app that first made it
        // (an earlier test's, in a shared run): the change is handed to a receiver as the system hands it
        new NetworkReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        ShadowLooper.idleMainLooper();

        assertFalse(manager.isAutoPlay());
    }
}

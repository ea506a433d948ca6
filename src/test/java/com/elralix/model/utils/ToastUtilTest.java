/*
 * Calls ToastUtil.show3 from a daemon worker thread after BaseApplication.init. The worker must
 * finish within five seconds. The toast text is then checked only after the main looper is idled.
 */
package com.elralix.model.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.elralix.loginmanager.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The shared toast: shown from a worker thread, it appears and the worker goes on with its work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToastUtilTest {

    @Test
    public void aToastFromAWorkerThreadShowsAndTheWorkerGoesOn() throws Exception {
        BaseApplication.init(RuntimeEnvironment.getApplication());
        Thread worker = new Thread(() -> ToastUtil.show3("Saved"));
        // As a daemon, a worker that hangs cannot keep the test JVM running.
        worker.setDaemon(true);
        worker.start();
        // The bounded join followed by isAlive shows that show3 returned rather than blocking the
        // worker.
        worker.join(5_000);
        assertFalse(worker.isAlive());

        // The toast only appears once the main looper runs, so whatever show3 posted is run here.
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}

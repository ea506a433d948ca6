/*
 * Sets the live status and the microphone and camera switches on the LiveService singleton after
 * starting the test environment, then reads each one back from the same instance.
 */
package com.velvatra.liveservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The live settings, set and read through LiveService as the settings screen does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveServiceTest {

    @Test
    public void settingsAreReadBackAsSet() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());

        // Each value is written once and read back with nothing in between, so every getter must
        // return exactly what was set.
        LiveService.getInstance().setLiveStatus(1);
        LiveService.getInstance().setMicEnabled(false);
        LiveService.getInstance().setCameraEnabled(false);

        assertEquals(1, LiveService.getInstance().getLiveStatus());
        assertFalse(LiveService.getInstance().isMicEnabled());
        assertFalse(LiveService.getInstance().isCameraEnabled());
    }
}

/*
 * Feeds a ContentBaseConfig straight into ContentConfigInitSubscriber.onSuccesses, as if the
 * config request had succeeded. It checks that the publish duration reaches both
 * ContentConfigManager and the ImagePicker singleton. setUp starts the environment, runs the app's
 * pre-init and initializes ApiServiceManager with TestApiConfig.
 */
package com.bx.basetimeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.basetimeline.repository.model.ContentBaseConfig;
import com.bx.imagepicker.imagepick.ImagePicker;
import com.velvatra.environment.TestEnvironment;
import com.bx.container.application.init.BXPreInitManager;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.TestApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The server's content config limits how long a picked video may be. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentConfigInitSubscriberTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // the app's own start (lux, the common utilities), then the tests' account over its network settings
        BXPreInitManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        ApiServiceManager.getInstance().init(new TestApiConfig());
    }

    @After
    public void tearDown() {
        // ImagePicker is a singleton, so its limit is reset to the default here, or the 15 set by
        // this test would carry into other tests.
        ImagePicker.getInstance().setVideoDuration(ImagePicker.DEFAULT_VIDEO_DURATION);
    }

    @Test
    public void theConfiguredPublishDurationLimitsPickedVideos() {
        // The second argument, 15, is the value the assertions expect as the publish duration. The
        // other fields are not checked.
        new ContentConfigInitSubscriber().onSuccesses(new ContentBaseConfig(null, 15, 500, 100, false));

        assertEquals(Integer.valueOf(15), ContentConfigManager.INSTANCE.getVideoPublishDuration());
        assertEquals(15, ImagePicker.getInstance().getMaxVideoDuration());
        // The limit is in seconds while isDurationAllowed takes milliseconds. With 15, 15000 ms
        // passes and 15001 ms is refused, so the bound is inclusive at 15 × 1000.
        assertTrue(ImagePicker.getInstance().isDurationAllowed(15000));
        assertFalse(ImagePicker.getInstance().isDurationAllowed(15001));
    }
}

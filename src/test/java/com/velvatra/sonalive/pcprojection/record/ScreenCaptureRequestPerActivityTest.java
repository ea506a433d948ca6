/*
 * Checks both outcomes of the screen capture permission screen. Setting up the activity makes it
 * ask for a result under REQUEST_MEDIA_PROJECTION. An OK answer finishes the activity and starts
 * ScreenKeepAliveService, and building that service from the started intent shows a foreground
 * notification on its keep-alive channel. A cancelled answer also finishes the activity but starts
 * no service.
 */
package com.velvatra.sonalive.pcprojection.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The screen capture permission screen: it asks the system, and an accepted answer keeps the app alive in the foreground. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenCaptureRequestPerActivityTest {
    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anAcceptedAnswerStartsTheKeepAliveServiceAndARefusalDoesNot() {
        // setup() runs the activity through create, start and resume, and the permission request
        // is started during that.
        ScreenCaptureRequestPerActivity screen = Robolectric.buildActivity(ScreenCaptureRequestPerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(ScreenCaptureRequestPerActivity.REQUEST_MEDIA_PROJECTION, asked.requestCode);
        // Delivers RESULT_OK with an empty intent as the system's answer to that request.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        assertTrue(screen.isFinishing());
        // getNextStartedService takes this entry off the shadow's queue, so the null check at the
        // end sees only services started after this point.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenKeepAliveService.class.getName(), started.getComponent().getClassName());

        // Builds the service from the intent the activity sent and runs one start command, with
        // flags 0 and start id 1.
        ScreenKeepAliveService service = Robolectric.buildService(ScreenKeepAliveService.class, started).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals(ScreenKeepAliveService.KEEP_ALIVE_CHANNEL_ID, shown.getChannelId());

        ScreenCaptureRequestPerActivity refused = Robolectric.buildActivity(ScreenCaptureRequestPerActivity.class).setup().get();
        ShadowActivity refusedShadow = shadowOf(refused);
        // A refusal comes back as RESULT_CANCELED with no data intent.
        refusedShadow.receiveResult(refusedShadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        // Null means the refusal started no service, because the earlier start was already taken
        // off the queue.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}

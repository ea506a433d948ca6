/*
 * Tests the outgoing call page by launching it the way a chat does, through startWithSession, then
 * building the activity from the Intent that call recorded. dialLily does the environment setup
 * and returns a set-up controller, which both tests use. Each test then reads the process-wide
 * AVChatProfile singleton. The first checks that dialling enabled the profile with the AUDIO type
 * and the given session id, and that hanging up turns it off again. The second checks that a call
 * event closes the page and disables the profile.
 */
package com.bx.im.avchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bx.baseim.AVChatProfile;
import com.bx.baseim.constants.AVChatType;
import com.bx.im.R;
import com.bx.im.avchat.base.AVChatEvent;
import com.bx.im.avchat.sender.AVChatSenderActivity;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A call dialled from a chat rings with the peer on screen and holds the call until hung up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AVChatSenderActivityTest {

    /** Dials Lily from a chat page as the chat does, and opens the page the dial starts. */
    private static ActivityController<AVChatSenderActivity> dialLily() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The call type is passed as its int value. "u42" is the last argument and is expected
        // later as the profile's sessionId, and the empty string fills the argument before it.
        AVChatSenderActivity.startWithSession(chat, AVChatType.AUDIO.getValue(), "Lily", "", "u42");
        // startWithSession only records an Intent on the chat activity's shadow; building the page
        // from that Intent gives it exactly the extras the dial put in.
        Intent started = shadowOf(chat).getNextStartedActivity();
        return Robolectric.buildActivity(AVChatSenderActivity.class, started).setup();
    }

    @Test
    public void aDialledCallShowsThePeerAndEndsOnHangUp() throws Exception {
        ActivityController<AVChatSenderActivity> controller = dialLily();
        AVChatSenderActivity activity = controller.get();

        // The name passed to startWithSession shows in the R.id.r text view, which proves the
        // Intent extras reached the page.
        assertEquals("Lily", ((TextView) activity.findViewById(R.id.r)).getText().toString());
        AVChatProfile profile = AVChatProfile.getInstance();
        assertTrue(profile.isEnabled());
        assertTrue(profile.isReady());
        assertEquals(AVChatType.AUDIO, profile.getChatType());
        assertEquals("u42", profile.sessionId);

        // This one click must both finish the page and reset the profile, so a later test does not
        // start with an enabled profile or a leftover chat type.
        activity.findViewById(R.id.v).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(profile.isEnabled());
        assertNull(profile.getChatType());
        controller.destroy();
    }

    @Test
    public void anUnansweredCallClosesThePageAtOnce() throws Exception {
        ActivityController<AVChatSenderActivity> controller = dialLily();
        AVChatSenderActivity activity = controller.get();

        // Delivers event code 8 straight to the page without any IM traffic; this event alone is
        // expected to finish the page and disable the profile.
        activity.onChatEvent(new AVChatEvent(8, null));
        assertTrue(activity.isFinishing());
        assertFalse(AVChatProfile.getInstance().isEnabled());
        controller.destroy();
    }
}

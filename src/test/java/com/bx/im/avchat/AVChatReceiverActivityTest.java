/*
 * Runs an incoming audio call through the receiver page under Robolectric. The shared
 * AVChatProfile singleton is switched on with the AUDIO type before the page is launched. The test
 * then checks the notice text and the view model's connected flag before and after clicking the
 * R.id.x view, and checks that clicking R.id.v finishes the page. The profile is reset at the end
 * because it is process-wide state that other tests would otherwise inherit.
 */
package com.bx.im.avchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bx.baseim.AVChatProfile;
import com.bx.baseim.constants.AVChatType;
import com.bx.im.R;
import com.bx.im.avchat.receiver.AVChatReceiverActivity;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** An incoming call rings with its notice and is answered from the accept button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AVChatReceiverActivityTest {

    @Test
    public void anIncomingCallIsAccepted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.init(app, null);
        // Grants camera and microphone through the shadow application before any activity is
        // built, so the page sees both as already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AVChatProfile profile = AVChatProfile.getInstance();
        // Set before the page is launched, since nothing else in this test enables the profile;
        // the notice text checked later is the one expected for the AUDIO type.
        profile.setEnabled(true);
        profile.setChatType(AVChatType.AUDIO);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // start records the launch Intent on the home activity's shadow; reading it back and
        // building the page from it keeps whatever extras start put in it.
        AVChatReceiverActivity.start(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<AVChatReceiverActivity> controller =
                Robolectric.buildActivity(AVChatReceiverActivity.class, started).setup();
        AVChatReceiverActivity activity = controller.get();

        TextView notice = activity.findViewById(R.id.s);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertTrue(notice.getText().toString().contains("语音通话"));
        assertFalse(activity.viewModel.isConnected());

        // Before this click the notice is visible and the view model is not connected; after it,
        // the page stays open, the notice is hidden and R.id.t is visible instead.
        activity.findViewById(R.id.x).performClick();
        assertTrue(activity.viewModel.isConnected());
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.t).getVisibility());

        activity.findViewById(R.id.v).performClick();
        assertTrue(activity.isFinishing());
        // Destroying the controller and clearing both profile fields returns the singleton to a
        // disabled state with no chat type, so it does not leak into other tests.
        controller.destroy();
        profile.setEnabled(false);
        profile.setChatType(null);
    }
}

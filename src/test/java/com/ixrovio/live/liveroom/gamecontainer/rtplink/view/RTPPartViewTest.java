/*
 * Drives RTPPartView through one link by direct calls and checks which child views are visible. A
 * starting link shows the loading spinner and the animation and hides the mic switch.
 * showMicSwitch swaps the spinner for the switch. An avatar tap reports the uid given at show.
 * Showing with false hides the part, resets the switch label and stops the animation view.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixrovio.live.R;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The RTP link part: a starting link spins, then offers the mic switch; the avatar hands on its uid; hiding needs a new show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTPPartViewTest {

    @Test
    public void startingLinkThenMicSwitchAndAvatarClick() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        RTPPartView part = new RTPPartView(RuntimeEnvironment.getApplication());
        String[] clicked = {null};
        // Records the uid the part reports; the Kotlin function listener must return Unit.
        part.setOnRTPMicClickListener(uid -> {
            clicked[0] = uid;
            return kotlin.Unit.INSTANCE;
        });
        TextView micSwitch = part.findViewById(R.id.btnMicSwitch);

        // A visible, starting part for uid u7 shows the loading view and the animation but no mic
        // switch yet.
        part.showRtpPart(true, true, "u7", null);
        assertEquals(View.VISIBLE, part.getVisibility());
        assertEquals(View.VISIBLE, part.findViewById(R.id.loadingView).getVisibility());
        assertEquals(View.GONE, micSwitch.getVisibility());
        assertEquals(View.VISIBLE, part.findViewById(R.id.ivAnimView).getVisibility());

        // Replaces loading with the mic switch, labelled "Mic on".
        part.showMicSwitch();
        assertEquals(View.GONE, part.findViewById(R.id.loadingView).getVisibility());
        assertEquals(View.VISIBLE, micSwitch.getVisibility());
        assertEquals("Mic on", micSwitch.getText().toString());

        part.findViewById(R.id.ivAvatar).performClick();
        // The click hands on the uid from the last showRtpPart, u7.
        assertEquals("u7", clicked[0]);

        // Hiding resets the switch to "Mic off" and hides the animation view, so a later show
        // begins from the off state.
        part.showRtpPart(false, false, null, null);
        assertEquals(View.GONE, part.getVisibility());
        assertEquals("Mic off", micSwitch.getText().toString());
        assertEquals(View.GONE, part.findViewById(R.id.ivAnimView).getVisibility());
    }
}

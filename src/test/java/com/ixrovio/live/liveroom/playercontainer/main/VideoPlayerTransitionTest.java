/*
 * Puts a VideoPlayerTransition in an activity, shows it with an anchor name, and steps the main
 * looper's clock to check that it hides itself after ten seconds.
 */
package com.ixrovio.live.liveroom.playercontainer.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrovio.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The cover shown over the player while a room's video starts: the anchor's name, gone after 10 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPlayerTransitionTest {

    @Test
    public void showsTheAnchorAndHidesItselfAfterTenSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerTransition transition = new VideoPlayerTransition(activity);
        activity.setContentView(transition);
        shadowOf(Looper.getMainLooper()).idle();
        // Before show() is called the cover is invisible, not gone.
        assertEquals(View.INVISIBLE, transition.getVisibility());

        // Only the third argument is checked, and it is shown as the name in tvVideoName.
        transition.show(false, "", "Anchor");
        assertEquals(View.VISIBLE, transition.getVisibility());
        assertEquals("Anchor", ((TextView) transition.findViewById(R.id.tvVideoName)).getText().toString());

        // After 9 s the cover is still up. One more second reaches 10 s, and then both the cover
        // and its loading frame are gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(View.VISIBLE, transition.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, transition.getVisibility());
        assertEquals(View.GONE, transition.findViewById(R.id.flVideoLoading).getVisibility());
    }
}

/*
 * Hosts an AudioView in a bare activity and checks its state through the two children of its first
 * row: the icon ImageView and the duration TextView. ShadowMediaPlayer is given either media info
 * for a 3000 ms clip or an IOException for the clip's URL, so play either runs to the end as the
 * looper advances or fails at once. Both tests end by requiring the view not playing, with no APNG
 * icon and the duration still shown.
 */
package com.bx.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvatra.animation.apng.APNGDrawable;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/** The voice clip view: it plays its clip with the playing icon, and at the clip's end shows it stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioViewTest {

    /**
     * Rebuilt by showTheView before every test, along with the icon and duration views taken from
     * its layout.
     */
    private AudioView view;
    private ImageView icon;
    private TextView duration;

    @Before
    public void showTheView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new AudioView(activity);
        activity.setContentView(view);
        // The icon is read as child 0 and the duration as child 1 of the first row, so this
        // depends on AudioView's layout order.
        ViewGroup row = (ViewGroup) view.getChildAt(0);
        icon = (ImageView) row.getChildAt(0);
        duration = (TextView) row.getChildAt(1);
    }

    @Test
    public void aClipPlaysAndShowsStoppedAtItsEnd() throws Exception {
        String url = "https://media.example/voice/3s.aac";
        // MediaInfo(3000, 0) gives the clip a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));

        view.setSource(3000, url);
        // 3000 ms is shown as whole seconds in two digits followed by a double quote.
        assertEquals("03\"", duration.getText().toString());

        view.play();
        // Idling the main looper lets the player's preparation and start callbacks run.
        ShadowLooper.idleMainLooper();
        assertTrue(view.getPlaying());
        // While playing, the icon is an APNG drawable that is running.
        assertTrue(icon.getDrawable() instanceof APNGDrawable && ((APNGDrawable) icon.getDrawable()).isRunning());

        // Advancing 3000 ms of looper time reaches the clip's end, which returns the view to its
        // stopped state.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertShownStopped();
    }

    @Test
    public void aClipWhoseSourceCannotBeOpenedShowsStopped() throws Exception {
        String url = "https://media.example/voice/missing.aac";
        // addException makes opening this URL throw the given IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("no such clip"));

        view.setSource(3000, url);
        view.play();
        ShadowLooper.idleMainLooper();
        assertShownStopped();
    }

    /**
     * Shared end state: not playing, a non-APNG icon, and the duration still showing the 3000 ms
     * set by setSource.
     */
    private void assertShownStopped() {
        assertFalse(view.getPlaying());
        assertFalse(icon.getDrawable() instanceof APNGDrawable);
        assertEquals("03\"", duration.getText().toString());
    }
}

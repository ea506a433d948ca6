/*
 * Drives a BXPlayerView in an AppCompatActivity against ShadowMediaPlayer set up with a 10-second
 * clip. It attaches the video view, plays the URL, then checks isPlaying together with the
 * visibility of pauseIcon after a tap on the view and after a tap on the icon.
 */
package com.bx.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video player view: a video plays once prepared, a tap on it pauses, the pause icon plays on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BXPlayerViewTest {

    @Test
    public void playsPausesOnATapAndGoesOnFromThePauseIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        String url = "https://media.example/video/10s.mp4";
        // MediaInfo(10000, 0) gives the clip a 10000 ms duration and no preparation delay, so it
        // is playing as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10000, 0));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BXPlayerView view = new BXPlayerView(activity);
        activity.setContentView(view);

        // The video view is attached before playUrl, which plays into it.
        view.attachVideoView();
        view.playUrl(url);
        // Idling the main looper lets preparation finish so playback starts.
        ShadowLooper.idleMainLooper();
        assertTrue(view.isPlaying());
        assertEquals(View.GONE, view.pauseIcon.getVisibility());

        // A tap on the view pauses at once and shows the icon; no idling is needed before the
        // checks.
        view.performClick();
        assertFalse(view.isPlaying());
        assertEquals(View.VISIBLE, view.pauseIcon.getVisibility());

        // A tap on the pause icon resumes playback and hides the icon again.
        view.pauseIcon.performClick();
        assertTrue(view.isPlaying());
        assertEquals(View.GONE, view.pauseIcon.getVisibility());
    }
}

/*
 * Drives the clip control through play, pause and resume against a 6-second clip faked by
 * Robolectric's shadow media player, moving playback on by advancing the main looper's clock.
 * Progress is read on the bar's own scale. The duration label is captured while idle, so the end
 * of playback can be checked to restore it.
 */
package com.bx.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.lux.Lux;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** The clip control: a tap plays, a second pauses where it is, a third goes on from there to the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewAudioPlayViewTest {

    @Test
    public void aPausedClipGoesOnWhereItStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        String url = "https://media.example/voice/6s.aac";
        // Registers the clip with ShadowMediaPlayer as 6000 ms long with no preparation delay, so
        // the player prepares as soon as the view asks for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(6000, 0));
        NewAudioPlayView view = new NewAudioPlayView(app);
        view.setAudioUrl(url);
        view.setDurationDesc("6");
        String idle = view.durationText.getText().toString();

        view.performClick();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(view.videoView.isPlaying());
        // 1500 of 6000 ms is a quarter of the clip, which shows as 250 on the bar.
        assertEquals(250, view.progressBar.getProgress());

        view.performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertFalse(view.videoView.isPlaying());
        assertEquals(250, view.progressBar.getProgress());

        view.performClick();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // Playback resumes from 1500 ms: 1500 + 3000 = 4500 of 6000 ms is three quarters, so 750.
        assertEquals(750, view.progressBar.getProgress());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(view.videoView.isPlaying());
        assertEquals(view.progressBar.getMax(), view.progressBar.getProgress());
        assertEquals(idle, view.durationText.getText().toString());
    }
}

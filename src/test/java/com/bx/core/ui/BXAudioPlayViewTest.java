/*
 * Plays a 3-second clip through the audio play view on Robolectric's shadow media player while
 * stepping the main looper clock. After the tap the view is playing with an APNG animation. One
 * second later the time text shows the remaining 2 seconds, formatted by MediaItem.formatSecond
 * with a trailing quote. After two more seconds playback has ended, the animation drawable is gone
 * and the text matches what it showed before playing.
 */
package com.bx.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bx.core.common.MediaItem;
import com.velvatra.animation.apng.APNGDrawable;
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

/** The voice play view: a tap plays the clip counting down its seconds, and its end puts it back idle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BXAudioPlayViewTest {

    @Test
    public void playsCountingDownAndIsIdleAgainAtTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestEnvironment.start(app);
        Lux.setApplication(app);
        String url = "https://media.example/voice/3s.aac";
        // The 3000 ms duration agrees with setDur(3) below, so the countdown and the clip's end
        // fall at the same point.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        BXAudioPlayView view = new BXAudioPlayView(app);
        view.setAudioUrl(url);
        view.setDur(3);
        // Captured before playing, so it can be compared with the text after the clip ends.
        String idle = view.timeText.getText().toString();

        view.startPlayback(true);
        ShadowLooper.idleMainLooper();
        assertTrue(view.playing);
        assertTrue(view.animView.getDrawable() instanceof APNGDrawable);

        // Advancing the looper clock by 1000 ms ticks one second off the count, so 3 becomes 2.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(MediaItem.formatSecond("2") + "\"", view.timeText.getText().toString());

        // Another 2000 ms brings the clock to the 3000 ms end of the clip.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse(view.playing);
        assertFalse(view.animView.getDrawable() instanceof APNGDrawable);
        assertEquals(idle, view.timeText.getText().toString());
    }
}

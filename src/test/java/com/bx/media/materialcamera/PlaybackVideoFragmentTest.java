/*
 * Hosts the playback fragment in a bare activity that implements the capture interface and records
 * each callback. It then checks that a 2-second recording reports ready once it starts and
 * dismissed once the looper's clock passes its end. The recording is faked through
 * ShadowMediaPlayer, keyed by the same file URI the fragment is given.
 */
package com.bx.media.materialcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.bx.media.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The recording's review: the capture screen hears it ready once the video plays, and dismissed at its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaybackVideoFragmentTest {

    /**
     * Supplies fixed resources for the fragment's buttons and icons, and appends one string to
     * events per ready or dismissed callback, in the order the fragment calls them.
     */
    public static class CaptureHost extends Activity implements BaseCaptureInterface {
        final List<String> events = new ArrayList<>();

        @Override
        public int getSubmitTextRes() {
            return R.string.ok;
        }

        @Override
        public int getRetryTextRes() {
            return R.string.video_play_error;
        }

        @Override
        public int getPlayIconRes() {
            return R.drawable.media_rhythm_ic_play;
        }

        @Override
        public int getPauseIconRes() {
            return R.drawable.media_rhythm_ic_stop;
        }

        @Override
        public long getCountdownEndMillis() {
            return 0;
        }

        @Override
        public void onPlaybackReady(String outputUri) {
            events.add("ready " + outputUri);
        }

        @Override
        public void onPlaybackDismissed(String outputUri) {
            events.add("dismissed " + outputUri);
        }
    }

    @Test
    public void theRecordedVideoPlaysToItsEnd() {
        String output = "file:///sdcard/Movies/VID_20201201_101010.mp4";
        // The data source is built from the application context and the parsed output URI, so the
        // shadow player can match the fragment's source to the 2000 ms duration registered here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(output)),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        CaptureHost host = Robolectric.buildActivity(CaptureHost.class).setup().get();
        PlaybackVideoFragment fragment = PlaybackVideoFragment.newInstance(output, true, 0xFF3366FF);
        // commitNow attaches the fragment at once, so its view and player exist before the looper
        // is run.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ShadowLooper.idleMainLooper();
        assertEquals(List.of("ready " + output), host.events);
        assertTrue(fragment.player != null);

        // Advancing 2000 ms, the full registered length, plays the clip to completion, which adds
        // the dismissed event after ready.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(List.of("ready " + output, "dismissed " + output), host.events);
    }
}

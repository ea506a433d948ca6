/*
 * Runs GiftPlayerView under Robolectric with a shadowed MediaPlayer. Each listener callback is
 * written as a string into the shared events list, so every test asserts the exact order of
 * callbacks. video() registers a 3000 ms clip with ShadowMediaPlayer, and the tests advance the
 * main looper so that preparation and playback actually progress. The error path and the recycle
 * path are checked in the same way.
 */
package com.velvatra.giftplayer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/** A gift's video plays to its end, with its business code; a file that can't be opened fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftPlayerViewTest {
    /**
     * JUnit builds a fresh test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * All three listeners append to events, and each message includes the biz code that was passed
     * to PlayerConfig.Builder. The assertions can therefore tell which config's callback came
     * back.
     */
    private GiftPlayerView view() {
        GiftPlayerView view = new GiftPlayerView(RuntimeEnvironment.getApplication());
        view.setOnPreparedListener(() -> {
            events.add("prepared");
            return Unit.INSTANCE;
        });
        view.setOnCompletionListener(bizCode -> {
            events.add("completed " + bizCode);
            return Unit.INSTANCE;
        });
        view.setOnErrorListener((bizCode, code, message) -> {
            events.add("error " + bizCode + " " + code);
            return Unit.INSTANCE;
        });
        return view;
    }

    private static String video(String path) {
        // MediaInfo(3000, 0) is a 3000 ms duration with no preparation delay. Idling the looper
        // therefore prepares the clip at once, and three more seconds reach its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return path;
    }

    @Test
    public void playsToTheEnd() {
        view().startPlay(new PlayerConfig.Builder(1).setPath(video("/gift/rocket.mp4")).build());
        // Preparation is posted to the main looper. Running it here lets "prepared" arrive before
        // the first assertion.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("prepared"), events);
        // Three seconds covers the 3000 ms duration, so completion fires and reports biz code 1
        // from Builder(1).
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("prepared", "completed 1"), events);
    }

    @Test
    public void missingFileFails() {
        // setDataSource for this path throws IOException. The assertion below runs without idling
        // the looper, so the error, with code ERROR_SOURCE and biz code 0, is reported during
        // startPlay itself.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/gift/gone.mp4"), new IOException("gone"));
        view().startPlay(new PlayerConfig.Builder(0).setPath("/gift/gone.mp4").build());
        assertEquals(Arrays.asList("error 0 " + GiftPlayerView.ERROR_SOURCE), events);
    }

    @Test
    public void recycleEndsThePlayBeforeItsCallback() {
        GiftPlayerView view = view();
        view.startPlay(new PlayerConfig.Builder(1).setPath(video("/gift/car.mp4")).build());
        ShadowLooper.idleMainLooper();
        // recycle is called after "prepared". Even after three more seconds only its own callback
        // appears and no "completed", which shows the play was ended before it could complete.
        view.recycle(() -> {
            events.add("recycled");
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("prepared", "recycled"), events);
    }
}

/*
 * Each test builds a YPPSuperPlayer for a scene through player(). The helper records each
 * state-listener callback, and the live video size as "WxH", into the shared events list in
 * arrival order. Scene 0 gives a TencentLivePlayer core and scene 1 a TencentVodPlayer. The live
 * test starts a pusher on the room-1 push URL with a 540x960 quality setting, plays room-1's pull
 * URL and expects the events in a fixed order, ending with idle after stop. A URL with no pusher
 * ends in an error event, and the recorded clip only has to report playing.
 */
package com.velvatra.superplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The super player plays a live stream that an anchor pushes, and fails on one nobody pushes; a
 * recorded video plays too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YPPSuperPlayerTest {
    /**
     * Filled by both listeners that player() adds; each test reads it after driving the player.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
    }

    /**
     * onIdle(scene) is called before any listener is added, and the scene decides which core
     * player is used, as the instanceof checks show.
     */
    private YPPSuperPlayer player(int scene) {
        YPPSuperPlayer player = new YPPSuperPlayer();
        player.onIdle(scene);
        player.addPlayerStateListener(new AbsIPlayerStateListener() {
            @Override
            public void onPreparing() {
                events.add("preparing");
            }

            @Override
            public void onPlaying() {
                events.add("playing");
            }

            @Override
            public void onIdle() {
                events.add("idle");
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onFirstFrameRendered() {
                events.add("first frame");
            }
        });
        // Only the size callback is overridden, so the size shows up as a "WxH" event.
        player.addLiveListener(new YPPSuperPlayer.SimpleLivePlayerListener() {
            @Override
            public void onVideoSizeChanged(int w, int h) {
                events.add(w + "x" + h);
            }
        });
        return player;
    }

    @Test
    public void playsAPushedLiveStreamUntilStopped() {
        // Custom video capture lets the pusher publish without a camera.
        V2TXLivePusherImpl anchor = new V2TXLivePusherImpl(RuntimeEnvironment.getApplication(), 0);
        anchor.enableCustomVideoCapture(true);
        // These dimensions come back through onVideoSizeChanged as "540x960".
        anchor.setProperty("setVideoQualityEx", "{\"videoWidth\":540,\"videoHeight\":960}");
        anchor.startPush("rtmp://push.example/live/room-1?txSecret=1");

        YPPSuperPlayer player = player(0);
        assertTrue(player.getCorePlayer() instanceof TencentLivePlayer);
        assertNotNull(player.getPlayerView());
        player.play("https://pull.example/live/room-1.flv", 0, false);
        // Idling the main looper delivers the posted player events before they are checked.
        ShadowLooper.idleMainLooper();

        // The order is fixed: preparing, then playing and first frame, then the size reported by
        // the pusher's quality setting.
        assertEquals(List.of("preparing", "playing", "first frame", "540x960"), events);
        assertTrue(player.isPlaying());
        assertTrue(player.isFirstFrameRendered());

        player.stop(true);
        assertFalse(player.isPlaying());
        // Stopping leaves idle as the last event.
        assertEquals("idle", events.get(events.size() - 1));
        anchor.stopPush();
    }

    @Test
    public void aStreamNobodyPushesEndsInAnError() {
        YPPSuperPlayer player = player(0);
        player.play("https://pull.example/live/nobody.flv", 0, false);
        // the player asks the URL itself once no pusher of the process publishes there
        TestEnvironment.waitForFrames(() -> events.size() == 2);

        // The error event carries the code -2301, and the player does not report that it is
        // playing.
        assertEquals(List.of("preparing", "error -2301"), events);
        assertFalse(player.isPlaying());
        player.release();
    }

    @Test
    public void aRecordedVideoTellsItsListenersThatItPlays() {
        YPPSuperPlayer player = player(1);
        assertTrue(player.getCorePlayer() instanceof TencentVodPlayer);
        player.play("https://video.example/clip.mp4", 0, false);
        ShadowLooper.idleMainLooper();

        // A contains check is used because a VOD start may report other events around playing;
        // events.toString() puts the full list in the failure message.
        assertTrue(events.toString(), events.contains("playing"));
        assertTrue(player.isPlaying());
        player.release();
    }
}

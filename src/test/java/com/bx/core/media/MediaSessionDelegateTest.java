/*
 * Tests that the media session delegate negotiates with running audio sessions before it plays. A
 * fake room session registered with the AudioSessionManager captures every result listener it is
 * handed, so the test can read which action was asked and answer it by hand. Code 0 counts as the
 * room agreeing to pause, after which the player must start and the callback gets true. Code 1
 * leaves the player stopped and reports false. Releasing the delegate is expected to ask the room
 * to resume all.
 */
package com.bx.core.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.MediaPlayer;

import com.velvatra.android.audioservice.ActionType;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSessionActionResult;
import com.velvatra.android.audioservice.IAudioSessionV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * bx core's media session delegate: a player plays only once the running audio session (a room or
 * a call, registered with AudioSessionManager) has paused, and releasing it resumes that session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaSessionDelegateTest {

    /** A room's audio session, answering what it is asked when the test says. */
    static final class RoomSession implements IAudioSessionV2 {
        /**
         * One listener per request, in order: index 0 is the pause request and index 1 the resume
         * request.
         */
        final List<IAudioSessionActionResult> asked = new ArrayList<>();

        @Override
        public void setResultListener(IAudioSessionActionResult resultListener) {
            // Gives no answer here; the test calls onResult itself, so it controls when and how
            // the room replies.
            asked.add(resultListener);
        }

        @Override
        public String getSessionId() {
            return "room";
        }

        @Override
        public String getSessionType() {
            return "xxq_stream";
        }

        @Override
        public boolean isRunning() {
            // Reports itself running on every call, so it is among the sessions the delegate has
            // to ask.
            return true;
        }
    }

    private final RoomSession room = new RoomSession();

    @After
    public void tearDown() {
        // The manager is shared across tests, and removing the room keeps a stale session from
        // receiving the next test's requests.
        AudioSessionManager.getInstance().removeSession(room);
    }

    private MediaPlayer preparedPlayer() throws Exception {
        String url = "https://media.example/clip.aac";
        // Registers a 5000 ms clip for this URL so that the shadow player can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        // Prepared before it is handed over, so the only thing holding back playback is the room's
        // answer.
        player.prepare();
        return player;
    }

    @Test
    public void playsOnceTheRoomHasPausedAndReleaseResumesIt() throws Exception {
        AudioSessionManager.getInstance().addSession(room);
        MediaPlayer player = preparedPlayer();
        IMediaSessionDelegate delegate = MediaSessionDelegateManager.create();
        delegate.setPlayer(player);
        List<Boolean> results = new ArrayList<>();

        delegate.play(false, granted -> results.add(granted));
        // Lets the delegate's request reach the session through the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(ActionType.PAUSE_ALL, room.asked.get(0).getActionType());
        // The room was asked but has not answered, so playback must still wait.
        assertFalse(player.isPlaying());

        // Code 0 answers the pause request; playback and the callback follow within this call,
        // with no further looper pass.
        room.asked.get(0).onResult(0, "");
        assertTrue(player.isPlaying());
        assertEquals(List.of(true), results);

        delegate.onRelease();
        ShadowLooper.idleMainLooper();
        assertEquals(ActionType.RESUME_ALL, room.asked.get(1).getActionType());
    }

    @Test
    public void aRoomThatWontPauseKeepsThePlayerStopped() throws Exception {
        AudioSessionManager.getInstance().addSession(room);
        MediaPlayer player = preparedPlayer();
        IMediaSessionDelegate delegate = MediaSessionDelegateManager.create();
        delegate.setPlayer(player);
        List<Boolean> results = new ArrayList<>();

        delegate.play(true, granted -> results.add(granted));
        ShadowLooper.idleMainLooper();
        // A nonzero code with a reason refuses the pause.
        room.asked.get(0).onResult(1, "in a call");

        assertFalse(player.isPlaying());
        assertEquals(List.of(false), results);
    }
}

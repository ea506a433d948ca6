/*
 * Robolectric tests of the player screen started through the "/player/main" route. The start index
 * goes as an int extra and the voices as an object extra. setUp registers the player route group
 * before any navigation. Each test builds ErbPlayerActivity from the Intent that ARouter started.
 * The checks read both the activity and the ErbPlayerManager instance, so the two must agree on
 * the current voice.
 */
package com.belvilio.gudu.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$player;
import com.belvilio.gudu.erbian.player.R;
import com.belvilio.gudu.player.core.ErbPlayerManager;
import com.bx.repository.model.erb.AudioItemBean;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The voice list opens the player with its list as an object extra: the player shows and plays the chosen voice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerListExtraTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$player());
    }

    @Test
    public void thePlayerShowsTheChosenVoiceOfTheList() {
        List<AudioItemBean> voices = new ArrayList<>();
        // Voice c1, named "First". Only the second voice is expected on screen.
        voices.add(new AudioItemBean(null, 0, "c1", 1, "warm", null, 0, 12, null, "https://voice.example/1.mp3", "u1", "First", 3, 0, 0, null));
        voices.add(new AudioItemBean(null, 1, "c2", 0, null, null, 1, 8, "[{\"text\":\"bye\",\"begin_time\":0,\"end_time\":8000}]", "https://voice.example/2.mp3", "u2", "Second", 2, 1, 4, null));

        // withObject turns the list into an extra through ARouter's SerializationService; index 1
        // selects "Second".
        ARouter.getInstance().build("/player/main").withInt("firstPlayIndex", 1).withObject("playList", voices).navigation();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ErbPlayerActivity player = Robolectric.buildActivity(ErbPlayerActivity.class, started).setup().get();
        assertEquals(2, player.playList.size());
        assertEquals("Second", ((TextView) player.findViewById(R.id.tvVoiceName)).getText().toString());
        // The manager comes from getInstance, so its current index has to reflect this activity's
        // start at index 1.
        assertEquals(1, ErbPlayerManager.getInstance().getCurrentIndex());
    }

    @Test
    public void thePlayButtonReplaysTheLastVoiceAfterItEnded() {
        // Gives the shadow MediaPlayer media for this URL, 1000 ms long with no preparation delay;
        // without it the shadow player has nothing to play for this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://voice.example/3.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<AudioItemBean> voices = new ArrayList<>();
        voices.add(new AudioItemBean(null, 0, "c3", 1, null, null, 0, 1, null, "https://voice.example/3.mp3", "u3", "Only", 1, 0, 0, null));
        ARouter.getInstance().build("/player/main").withInt("firstPlayIndex", 0).withObject("playList", voices).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ErbPlayerActivity player = Robolectric.buildActivity(ErbPlayerActivity.class, started).setup().get();
        // Two seconds on the main looper outlast the 1000 ms voice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ErbPlayerManager manager = ErbPlayerManager.getInstance();
        // The test expects state 5 once the voice has run out and before the replay.
        assertEquals(5, manager.getPlayerState());

        player.findViewById(R.id.yivPlay).performClick();
        // 100 ms lets the work started by the click run before isPlaying is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(manager.getIsPlaying());
    }
}

package com.belvilio.gudu.player.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$player;
import com.bx.repository.model.erb.AudioItemBean;
import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The voice list hands the player its list as an object extra: the router's JSON service carries it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerListExtraTest {

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$player());
    }

    @Test
    public void thePlayListReachesThePlayerScreen() {
        List<AudioItemBean> voices = new ArrayList<>();
        voices.add(new AudioItemBean(null, 0, "c1", 1, "warm", null, 0, 12, "hello", "https://voice.example/1.mp3", "u1", "First", 3, 0, 0, null));
        voices.add(new AudioItemBean(null, 1, "c2", 0, null, null, 1, 8, "bye", "https://voice.example/2.mp3", "u2", "Second", 2, 1, 4, null));

        ARouter.getInstance().build("/player/main").withInt("firstPlayIndex", 1).withObject("playList", voices).navigation();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ErbPlayerActivity player = Robolectric.buildActivity(ErbPlayerActivity.class, started).get();
        ARouter.getInstance().inject(player);
        assertEquals(1, player.firstPlayIndex);
        assertEquals(2, player.playList.size());
        assertEquals("Second", player.playList.get(1).getName());
        assertEquals("https://voice.example/2.mp3", player.playList.get(1).getUrl());
    }
}

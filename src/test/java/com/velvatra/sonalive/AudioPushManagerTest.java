/*
 * Runs an audio push with no real media engine and checks that the only signal the caller gets is
 * the link going down. A bare anonymous SonaComponent serves only as the store: its provider is
 * set first, then it receives an audio VideoConfig and the anchor's UserData, and only then is the
 * AudioPushManager built on it and assembled. Each LinkMicStateListener callback is turned into a
 * labelled string in arrival order, so one assertion checks the whole sequence. The main looper is
 * idled after assembling and after the login request so that posted work and callbacks run before
 * the checks.
 */
package com.velvatra.sonalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvatra.environment.TestEnvironment;
import com.velvatra.pattern.Provider;
import com.velvatra.sona.component.SonaComponent;
import com.velvatra.sona.data.StreamTypeEnum;
import com.velvatra.sona.data.entity.UserData;
import com.velvatra.sona.plugin.config.VideoConfig;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * An anchor's audio push: the manager, assembled on the video component's store, logs in to the
 * link's room and publishes. The media engine's keys come from the native security library, which
 * the tree doesn't hold, so the engine refuses and the link is reported down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPushManagerTest {

    @Test
    public void anAudioPushWithoutTheEngineKeysReportsTheLinkDownAndPublishesNothing() throws Exception {
        // The environment must be started before any component is built.
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // Its assembling and unAssembling do nothing, so this component only holds the provider
        // that the manager reads from.
        SonaComponent target = new SonaComponent() {
            @Override
            public void assembling() {
            }

            @Override
            public void unAssembling() {
            }
        };
        // The provider must be set before the provide calls, which store values in it.
        target.setProvider(new Provider());
        // The AUDIO stream type sends the manager down the audio push path.
        target.provide(new VideoConfig(StreamTypeEnum.AUDIO, 1200, 15, 0, "", 1, 3));
        target.provide(new UserData("3101", "acc-3101", "Anchor", null));

        AudioPushManager manager = new AudioPushManager(target);
        manager.assembling();
        ShadowLooper.idleMainLooper();

        List<String> states = new ArrayList<>();
        // The room and stream ids passed here are the ones checked against ZegoLiveRoom below.
        manager.startLoginAndPublish("link-room-7", "stream-3101", new LinkMicStateListener() {
            @Override
            public void onLinkStateChanged(boolean state) {
                states.add("link " + state);
            }

            @Override
            public void onAudioStateChanged(boolean state) {
                states.add("audio " + state);
            }

            @Override
            public void onVideoStateChanged(boolean state) {
                states.add("video " + state);
            }

            @Override
            public void onUserStateChanged(boolean state) {
                states.add("user " + state);
            }

            @Override
            public void onPushFailed(int code) {
                states.add("push failed " + code);
            }

            @Override
            public void onPullFailed(int code) {
                states.add("pull failed " + code);
            }
        });
        ShadowLooper.idleMainLooper();

        // Exactly one event was recorded: no audio, video, user or push-failure callback fired,
        // and the link was reported down.
        assertEquals(List.of("link false"), states);
        assertFalse(ZegoLiveRoom.isPublished("stream-3101"));
        assertTrue(ZegoLiveRoom.membersOf("link-room-7").isEmpty());
        // Releases what assembling set up, so later tests in the same process start clean.
        manager.unAssembling();
    }
}

/*
 * Takes one user through a whole audio-room session against the stub server's media routes and the
 * NIM and Zego SDK classes on the test classpath. setUp logs in user 3001, and enter adds the
 * connection and video-chat plugins, attaches observers and enters the room. Both callback kinds
 * append to results; each step waits for exactly one entry and removes it, so the list acts as a
 * one-step queue. The session then sends an IM message, turns the mic on, feeds a sound level,
 * turns the mic off and leaves. Each step is checked on the room's objects and on the server or
 * Zego side. tearDown logs out of NIM and stops the server.
 */
package com.velvatra.sona;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.sona.component.connection.ConnectionMessage;
import com.velvatra.sona.component.videochat.VideoChatStream;
import com.velvatra.sona.plugin.ConnectPlugin;
import com.velvatra.sona.plugin.PluginCallback;
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity;
import com.velvatra.sona.plugin.internal.ConnectMessage;
import com.velvatra.sona.plugin.observer.ConnectPluginObserver;
import com.velvatra.sona.plugin.videochat.VideoChatPlugin;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.MediaRoutes;
import stubserver.StubServer;

/** An audio room: entered and left through the room service, its IM channel, the mic and the sound levels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SonaRoomTest {
    private StubServer server;
    /**
     * JUnit creates a new test instance per test, so each test gets its own room and lists.
     */
    private final SonaRoom room = new SonaRoom();
    /**
     * Room callbacks add "ok <roomId>" and plugin callbacks add "ok"; failures from either add
     * "fail <code>".
     */
    private final List<String> results = new ArrayList<>();
    private final List<ConnectionMessage> received = new ArrayList<>();
    private final List<List<SoundLevelInfoEntity>> levels = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        AccountService.getInstance().login("3001", LoginType.Login);
    }

    @After
    public void tearDown() {
        NIMClient.getService(AuthService.class).logout();
        server.stop();
        ApiHosts.set(null);
    }

    /**
     * Idles the main looper on every pass so posted callbacks run, for up to 10 real seconds. The
     * final assert turns a timeout into a "timed out" failure.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private SonaRoomCallback roomCallback() {
        return new SonaRoomCallback() {
            @Override
            public void onSuccess(String roomId) {
                results.add("ok " + roomId);
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("fail " + code);
            }
        };
    }

    private PluginCallback callback() {
        return new PluginCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("fail " + code);
            }
        };
    }

    private MediaRoutes.Room enter() {
        // Plugins and observers are attached before enterRoom, so messages and sound levels that
        // come in after entering are caught.
        ConnectPlugin connect = room.addPlugin(ConnectPlugin.class);
        connect.setObserver(new ConnectPluginObserver() {
            @Override
            public void onMessage(ConnectionMessage message) {
                received.add(message);
            }

            @Override
            public void onChanged() {
            }

            @Override
            public void onDisconnect() {
            }

            @Override
            public void onReconnect() {
            }

            @Override
            public void onError(int code) {
            }
        });
        room.addPlugin(VideoChatPlugin.class);
        room.observe(new SonaRoomObserver() {
            @Override
            public void onSoundLevelInfo(List<SoundLevelInfoEntity> list) {
                levels.add(list);
            }

            @Override
            public void onDisconnect() {
            }

            @Override
            public void onReconnect() {
            }

            @Override
            public void onError(int code) {
            }

            @Override
            public void onKicked(com.velvatra.sona.plugin.entity.PluginEntity entity) {
            }
        });
        room.enterRoom("biz-7", "VOICE", "", Collections.emptyMap(), roomCallback());
        await(() -> !results.isEmpty());
        // The server was started fresh in setUp, so the only room it holds is the one this test
        // just entered.
        MediaRoutes.Room serverRoom = server.media.rooms.values().iterator().next();
        // The room callback reports the server's room id. Removing the entry leaves results empty
        // for the next step.
        assertEquals("ok " + serverRoom.roomId, results.remove(0));
        return serverRoom;
    }

    @Test
    public void userEntersTalksAndLeavesTheRoom() {
        MediaRoutes.Room serverRoom = enter();
        // The server's member set holds just the uid logged in during setUp.
        assertEquals(Collections.singleton("3001"), serverRoom.members);

        // The room's IM channel: a sent message reaches the room's chat room and comes back.
        room.getPlugin(ConnectPlugin.class).sendMessage(new ConnectMessage(100, "hello"), 0, callback());
        // Both the send callback and the echoed message must arrive before the test goes on.
        await(() -> results.size() == 1 && received.size() == 1);
        assertEquals("ok", results.remove(0));
        // The echoed body is JSON whose "message" field holds the text that was sent.
        assertEquals("hello", JSONObject.parseObject(received.get(0).getMessage()).getString("message"));

        // Mic on: the user's stream publishes in the room's stream room.
        VideoChatPlugin chat = room.getPlugin(VideoChatPlugin.class);
        chat.start(callback());
        await(() -> results.size() == 1);
        assertEquals("ok", results.remove(0));
        // Streams are looked up in the room's separate stream room, not under roomId.
        List<ZegoStreamInfo> published = ZegoLiveRoom.streamsOf(serverRoom.streamRoomId);
        assertEquals(1, published.size());
        // The server records the pushed stream after Zego does, hence the wait.
        await(() -> serverRoom.pushedStreams.containsKey(published.get(0).streamID));
        List<VideoChatStream> streams = chat.getStreams();
        assertEquals(published.get(0).streamID, streams.get(0).getStreamId());
        // The first stream is this user's own, so it is marked local.
        assertTrue(streams.get(0).getLocal());

        // What the microphone hears comes back as the speaker's sound level.
        ZegoSoundLevelMonitor.getInstance().setSoundLevel(published.get(0).streamID, 40f);
        // The expected entry is for user 3001 at level 40. contains compares with equals, so any
        // reported list holding an equal entry ends the wait.
        SoundLevelInfoEntity heard = new SoundLevelInfoEntity("3001", "3001", 40f);
        await(() -> levels.stream().anyMatch(list -> list.contains(heard)));

        // Mic off: the stream stops publishing.
        chat.stop(callback());
        await(() -> results.size() == 1);
        assertEquals("ok", results.remove(0));
        // Zego already shows no streams when stop's callback has run, but the server's
        // pushedStreams empties later, hence the await below.
        assertTrue(ZegoLiveRoom.streamsOf(serverRoom.streamRoomId).isEmpty());
        await(() -> serverRoom.pushedStreams.isEmpty());

        room.leaveRoom(roomCallback());
        await(() -> results.size() == 1);
        // This is the last step, so the entry is read rather than removed.
        assertEquals("ok " + serverRoom.roomId, results.get(0));
        assertTrue(serverRoom.members.isEmpty());
        // Zego's member list for the stream room clears only after the leave has already been
        // reported.
        await(() -> ZegoLiveRoom.membersOf(serverRoom.streamRoomId).isEmpty());
    }
}

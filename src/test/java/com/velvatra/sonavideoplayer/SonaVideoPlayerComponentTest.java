/*
 * Takes an audience member through a voice link against a stub server. Setup starts the
 * environment and the stub server, points ApiHosts at it and logs in as user 3101; teardown logs
 * out of NIM, stops the server and clears the host. The test builds a SonaRoom with the video type
 * and video player plugins, enters a room and then requests link content with TRTC fields. It
 * checks the callback, TRTCCloud room membership, the local audio state and the rtc report the
 * server received. It then mutes, and finally calls start, which ends the link.
 */
package com.velvatra.sonavideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tencent.trtc.TRTCCloud;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.ApiHosts;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.sona.SonaRoom;
import com.velvatra.sona.SonaRoomCallback;
import com.velvatra.sona.data.entity.LinkContentData;
import com.velvatra.sona.data.entity.LinkContentDataExt;
import com.velvatra.sona.plugin.VideoPlayerPlugin;
import com.velvatra.sona.plugin.VideoTypePlugin;
import com.velvatra.sona.plugin.config.VideoTypeConfig;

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
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The video player's voice link: an audience member of a room links into the real-time room, mutes, and leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SonaVideoPlayerComponentTest {
    private StubServer server;
    /**
     * The room callback and the link callback append here, and the test reads it like a queue.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        ApiHosts.set(server.baseUrl());
        // The login has to happen before any room is entered.
        AccountService.getInstance().login("3101", LoginType.Login);
    }

    @After
    public void tearDown() {
        NIMClient.getService(AuthService.class).logout();
        server.stop();
        // Null clears the stub host so later tests use their own.
        ApiHosts.set(null);
    }

    /**
     * Polls for up to 10 seconds of wall time, idling the main looper on each pass so posted
     * callbacks run. It fails with "timed out" if the condition never holds.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void anAudienceMemberLinksMutesAndLeavesTheVoiceLink() {
        SonaRoom room = new SonaRoom();
        // The video type plugin is created with VideoTypeConfig(true) before the player plugin is
        // added.
        room.addPlugin(VideoTypePlugin.class).createPlugin(new VideoTypeConfig(true));
        VideoPlayerPlugin player = room.addPlugin(VideoPlayerPlugin.class);
        room.enterRoom("live-9", "LIVE", "", Collections.emptyMap(), new SonaRoomCallback() {
            @Override
            public void onSuccess(String roomId) {
                results.add("entered");
            }

            @Override
            public void onFailure(int code, String message) {
                results.add("fail " + code);
            }
        });
        await(() -> !results.isEmpty());
        // Removing the entry empties the list, so the next await waits for the link result and not
        // this one.
        assertEquals("entered", results.remove(0));

        // The test checks three of these fields later: "9009" is the real-time room id passed to
        // TRTCCloud.membersOf, "rtc-3101" is the user expected in that room, and "biz-9" comes
        // back as the report's bizId.
        LinkContentData link = new LinkContentData("rtmp://live/s-9", "1400", "3101", "3102", "TRTC", "sig-9",
                "s-9", "TX", "biz-9", "rtc-3101", "9009", "", "rtc-3102", "", "", "XXQ_VOICE_LINK_VOICE", "b-9",
                false, null, null, new LinkContentDataExt());
        // The callback is a Kotlin function type, so the lambda has to return Unit.INSTANCE.
        player.requestLinkContent(link, (code, message) -> {
            results.add(code + " " + message);
            return kotlin.Unit.INSTANCE;
        });
        // The result callback and the server report arrive separately, so the test waits for both.
        await(() -> !results.isEmpty() && !server.media.rtcReports.isEmpty());
        assertEquals("1 连麦成功", results.get(0));
        assertEquals(Collections.singletonList("rtc-3101"), TRTCCloud.membersOf(9009));
        TRTCCloud cloud = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication());
        assertTrue(cloud.isLocalAudioStarted());
        Map<String, String> report = server.media.rtcReports.get(0);
        assertEquals("biz-9", report.get("bizId"));
        assertEquals("1", report.get("state"));
        assertTrue(player.isPlaying());

        // Muting keeps local audio started but muted, and the player stays ready.
        player.setMuted(true);
        assertTrue(cloud.isLocalAudioMuted());
        assertTrue(player.isReady());

        // Playing again ends the link: the user leaves the real-time room.
        player.start();
        // After start, the player no longer plays, user rtc-3101 has left room 9009 and local
        // audio has stopped.
        assertFalse(player.isPlaying());
        assertTrue(TRTCCloud.membersOf(9009).isEmpty());
        assertFalse(cloud.isLocalAudioStarted());
    }
}

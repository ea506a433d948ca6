/*
 * Drives the barrier game in room 10001 in one of two ways. Some tests deliver chat messages from
 * a10001 through LocalChatRoom to the room's IM room id, and others set up the stub server's link
 * and barrier state before entering. Each test then waits with TestEnvironment.waitForFrames until
 * the expected fragment or dialog is attached, and reads its text. start enters the room, delivers
 * the start message, waits for the star fragment, and returns the IM room id that later result
 * messages go to. enterWaitingBarrierGame instead prepares an audio room whose barrier link is
 * already waiting for players.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.google.gson.JsonObject;
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog.BarrierGameGuidePopDialog;
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog.BarrierPKUpMicTipDialog;
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog.BarrierResultDialog;
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment.BarrierGamePlayingFragment;
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment.BarrierGameResurgenceFragment;
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment.BarrierGameSelectFragment;
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment.BarrierGameStarFragment;
import com.netease.nimlib.LocalChatRoom;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The barrier game over the room: its start message shows the two teams, counts down to the draw of
 * the round's game, then the game is played; the round's result message shows who passed, and an
 * overtime round's result who won the resurgence card before the next draw. A room entered while its link's
 * game waits for players shows the guide and asks the viewer up; a verified viewer takes a free seat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarrierGameRoomTest {

    /**
     * Created and closed around each test.
     */
    private LiveRoomEntry entry;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
    }

    @After
    public void tearDown() {
        entry.close();
    }

    @Test
    public void aStartedGameIsDrawnPlayedAndItsResultShown() {
        String im = start();

        // The teams' count-down ends in the draw of the round's game, and the draw's in its play.
        TestEnvironment.waitForFrames(() -> entry.fragment(BarrierGameSelectFragment.class) != null);
        // The draw text carries index 1, matching indexNum 1 in the start message.
        assertEquals("正在抽取第1个游戏", text(entry.fragment(BarrierGameSelectFragment.class), R.id.tvCurrentGameIndex));
        TestEnvironment.waitForFrames(() -> entry.fragment(BarrierGamePlayingFragment.class) != null);
        // The playing fragment shows the level number and the game name taken from the start
        // message's nextBarrierInfo.
        assertEquals("第1关 你画我猜", text(entry.fragment(BarrierGamePlayingFragment.class), R.id.tvGameIndexName));

        // The result carries timestamp 2, after the start's 1, and a winnerUid equal to the
        // anchorUid 10001 of our group.
        LocalChatRoom.INSTANCE.deliverText(im, "a10001",
                "{\"type\":11526,\"data\":{\"timestamp\":2,\"winnerUid\":\"10001\"}}");
        TestEnvironment.waitForFrames(() -> entry.fragment(BarrierResultDialog.class) != null);
        assertEquals("我方闯关成功", text(entry.fragment(BarrierResultDialog.class), R.id.tvBarrierResult));
    }

    @Test
    public void anOvertimeRoundsResultBringsTheResurgenceThenTheNextDraw() {
        String im = start();
        // With isOverTime set, the result is expected in the resurgence fragment rather than the
        // result dialog, and isPkWin true leads to the text for our side checked next.
        LocalChatRoom.INSTANCE.deliverText(im, "a10001",
                "{\"type\":11526,\"data\":{\"timestamp\":2,\"isOverTime\":true,\"isPkWin\":true}}");
        TestEnvironment.waitForFrames(() -> entry.fragment(BarrierGameResurgenceFragment.class) != null);
        assertEquals("我方获得复活卡", text(entry.fragment(BarrierGameResurgenceFragment.class), R.id.tvResurgenceResult));
        // The next draw must follow the resurgence without any further message being delivered.
        TestEnvironment.waitForFrames(() -> entry.fragment(BarrierGameSelectFragment.class) != null);
    }

    @Test
    public void aSeatChangeAsksTheViewerUpAndAnUnverifiedViewerIsToldToVerifyFirst() {
        entry.enter("10001");
        // The message carries only the game code; from that alone the room must raise the up-mic
        // tip.
        LocalChatRoom.INSTANCE.deliverText(entry.sonaRoom("10001").imRoomId, "a10001",
                "{\"type\":11527,\"data\":{\"gameCode\":\"BARRIER_PK\"}}");
        TestEnvironment.waitForFrames(() -> entry.fragment(BarrierPKUpMicTipDialog.class) != null);
        // The permission is granted before the tap, so the flow reaches the verification check
        // instead of stopping at a permission request.
        shadowOf(entry.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        entry.fragment(BarrierPKUpMicTipDialog.class).requireView().findViewById(R.id.btnUpMic).performClick();
        // No identity auth is set for the viewer in this test, so the latest dialog must show the
        // not-verified text and the tip must be gone.
        TestEnvironment.waitForFrames(() -> {
            Dialog alert = ShadowDialog.getLatestDialog();
            ArrayList<View> found = new ArrayList<>();
            if (alert != null && alert.isShowing()) {
                alert.getWindow().getDecorView().findViewsWithText(found, "你还未实名认证，暂时不能上麦", View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty() && entry.fragment(BarrierPKUpMicTipDialog.class) == null;
        });
    }

    @Test
    public void enteringARoomWhoseBarrierGameWaitsForPlayersShowsTheFirstGamesGuide() {
        enterWaitingBarrierGame();
        TestEnvironment.waitForFrames(() -> entry.fragment(BarrierGameGuidePopDialog.class) != null);
    }

    @Test
    public void aVerifiedViewerTakesAFreeSeatFromTheUpMicTip() {
        JsonObject verified = new JsonObject();
        verified.addProperty("status", "1");
        // A status of "1" stored under the viewer's UID is what makes this viewer verified, in
        // contrast to the test above.
        entry.server.unibase.identityAuths.put(LiveRoomEntry.UID, verified);
        enterWaitingBarrierGame();
        TestEnvironment.waitForFrames(() -> entry.fragment(BarrierPKUpMicTipDialog.class) != null);
        shadowOf(entry.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        entry.fragment(BarrierPKUpMicTipDialog.class).requireView().findViewById(R.id.btnUpMic).performClick();
        // The seat is read before the wait and polled afterwards, so the stub must fill this same
        // object in place with a user whose uid is the viewer's.
        JsonObject seat = entry.server.liveroom2.barriers.get("10001").getAsJsonObject("seats")
                .getAsJsonArray("10001").get(0).getAsJsonObject();
        TestEnvironment.waitForFrames(() -> seat.has("user")
                && LiveRoomEntry.UID.equals(seat.getAsJsonObject("user").get("uid").getAsString()));
    }

    /** Enters audio room 10001 while its anchor's barrier link with room 10002 waits for players. */
    private void enterWaitingBarrierGame() {
        // The room type, the link and the barrier are all set on the stub before enter, so the
        // room finds the game already waiting on its first load.
        entry.server.liveroom1.rooms.get("10001").addProperty("liveType", 2);
        entry.server.liveroom2.startLink("10001", "10002", "BARRIER_PK");
        entry.server.liveroom2.startBarrier("10001");
        entry.enter("10001");
    }

    /** Enters the room and tells it the game's start: the two teams show. Gives the room's message room. */
    private String start() {
        entry.enter("10001");
        String im = entry.sonaRoom("10001").imRoomId;
        // Both groups start with empty player lists; the name and indexNum in nextBarrierInfo are
        // what the select and playing fragments later show.
        LocalChatRoom.INSTANCE.deliverText(im, "a10001", "{\"type\":11524,\"data\":{\"timestamp\":1,\"count\":1,"
                + "\"hp\":3,\"nextBarrierInfo\":{\"barrierId\":\"b1\",\"name\":\"你画我猜\",\"indexNum\":1},"
                + "\"myGroup\":{\"anchorUid\":\"10001\",\"playerList\":[]},"
                + "\"otherGroup\":{\"anchorUid\":\"10002\",\"playerList\":[]}}}");
        // Returning only after the star fragment is attached means every caller sends its next
        // message into a started game.
        TestEnvironment.waitForFrames(() -> entry.fragment(BarrierGameStarFragment.class) != null);
        return im;
    }

    /**
     * requireView throws if the fragment has no view, so callers use this only after waiting for
     * the fragment.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }
}

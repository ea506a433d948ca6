/*
 * Runs a live room against a StubServer to check a link between two rooms' anchors, as a viewer
 * sees it. Each test makes room 10001 an audio room (liveType 2) and asks the stub's liveroom2 to
 * start a link with room 10002 in PK or SHARK mode, either before or after entering. The room then
 * requests the link info and draws the link. The helpers chain together: startPkInAudioRoom calls
 * enterAudioRoom and then waitForPk, which calls waitForLink, and all of them rest on waitFor.
 * waitFor steps the main looper and sleeps briefly so that answers from the stub server can
 * arrive. For the tests that pay for gifts, a balance is put on the stub's unibase accounts before
 * entering.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonObject;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomActivity;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.gamecontainer.avlink.shark.SharkGameXRayDialog;
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveGiftPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A PK between two rooms' anchors, seen from a viewer of an audio room: its start message (or a room
 * entered while it runs) brings up the link with the PK bar and seats, a gift sent moves the bar, its
 * end message takes them down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AVLinkRoomTest {

    private LiveRoomEntry entry;
    private StubServer server;
    /**
     * Set by enterAudioRoom; every wait helper reads it, so a test has to enter before it waits on
     * any view.
     */
    private ActivityController<LiveRoomActivity> room;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
        // Shortcut to the entry's own stub server, so the tests and the room share the same state.
        server = entry.server;
    }

    @After
    public void tearDown() {
        entry.close();
    }

    @Test
    public void aPkStartShowsTheLinkWithItsBarAndItsEndTakesItDown() {
        startPkInAudioRoom();

        // Ending the link on room 10002's side must still remove the link from room 10001's
        // screen, and it must become GONE, not merely hidden.
        server.liveroom2.endLink("10002");
        waitFor("the link goes", () -> room.get().findViewById(R.id.audioLinkViewContainer).getVisibility() == View.GONE);
    }

    @Test
    public void aTapOnASideWithNoSeatedUserOpensTheSeatNotice() {
        startPkInAudioRoom();

        // Red is the viewer's side. Nobody is seated there right after a PK start, so the tap is
        // expected to open the notice popup.
        room.get().findViewById(R.id.redSeatLayout).performClick();
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> found = new ArrayList<>();
        // The popup is identified by the localized seat notice string found as text inside its
        // content view.
        notice.getContentView().findViewsWithText(found, room.get().getString(R.string.live_pk_seat_notice), View.FIND_VIEWS_WITH_TEXT);
        assertTrue("the seat notice shows", notice.isShowing() && !found.isEmpty());
    }

    @Test
    public void aGiftSentDuringThePkMovesTheBar() {
        JsonObject account = new JsonObject();
        account.addProperty("balance", 1000);
        // The account object is kept in the stub's map rather than copied, so the test can read
        // later deductions from the same JsonObject.
        server.unibase.accounts.put("5001", account);
        startPkInAudioRoom();

        room.get().findViewById(R.id.btnPanelGift).performClick();
        LiveGiftPanel[] panel = new LiveGiftPanel[1];
        // The loop keeps the last LiveGiftPanel that has a view; the one-element array lets the
        // lambda hand that panel back for use after waitFor.
        waitFor("the gift panel shows its gifts", () -> {
            for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LiveGiftPanel && fragment.getView() != null) {
                    panel[0] = (LiveGiftPanel) fragment;
                }
            }
            FlexboxLayout cells = panel[0] == null ? null : panel[0].requireView().findViewById(R.id.flGiftPage);
            // The page must show exactly three gift cells before one is picked, because the click
            // below selects the cell at index 1.
            return cells != null && cells.getChildCount() == 3;
        });
        // The rose, 10 diamonds.
        ((FlexboxLayout) panel[0].requireView().findViewById(R.id.flGiftPage)).getChildAt(1).performClick();
        // Runs the work posted by the selection, so the send button acts on the chosen gift.
        ShadowLooper.idleMainLooper();
        panel[0].requireView().findViewById(R.id.tvRewardSend).performClick();
        // The 10-diamond rose must give a red score of exactly 10, and its sender must rank 1 in
        // the first red seat.
        waitFor("our side's score shows the rose, its sender in the first seat", () ->
                "10".contentEquals(((TextView) room.get().findViewById(R.id.redPKValue)).getText())
                && "1".contentEquals(((TextView) room.get().findViewById(R.id.red_seat_1).findViewById(R.id.tvRank)).getText()));
    }

    @Test
    public void enteringARoomWhosePkRunsShowsIt() {
        // Here the link starts before entry, so the room has to learn of the PK from its initial
        // request rather than from a live message.
        server.liveroom2.startLink("10001", "10002", "PK");
        enterAudioRoom();
        waitForPk();
    }

    @Test
    public void theSharkGameOnALinkShowsItsTeethAndItsXRayGiftShowsASafeTooth() {
        JsonObject account = new JsonObject();
        account.addProperty("balance", 1000);
        server.unibase.accounts.put("5001", account);
        enterAudioRoom();
        // The SHARK link starts after entry and the game after the link shows, and each step is
        // awaited before the next.
        server.liveroom2.startLink("10001", "10002", "SHARK");
        waitForLink();
        server.liveroom2.startShark("10001");
        waitFor("the sixteen teeth show", () -> {
            LinearLayout teeth = room.get().findViewById(R.id.llTeeth);
            // The game board counts only when the tooth row is shown and holds all sixteen
            // children.
            return teeth != null && teeth.isShown() && teeth.getChildCount() == 16;
        });

        room.get().findViewById(R.id.ivXRayGift).performClick();
        // The dialog is matched by its tip text, which also shows that its view has been laid out.
        waitFor("the X-ray dialog offers its gift", () -> room.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof SharkGameXRayDialog && fragment.getView() != null
                        && "赠送透视镜可知晓安全牙齿".contentEquals(((TextView) fragment.requireView().findViewById(R.id.tvTips)).getText())));
        // Send is clicked on every SharkGameXRayDialog found, whether its view was checked above
        // or not.
        for (Fragment fragment : room.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SharkGameXRayDialog) {
                fragment.requireView().findViewById(R.id.tvGiftSend).performClick();
            }
        }
        // Each tooth's third child is its safe mark. Exactly one mark must be visible, and the
        // balance must fall from 1000 to 950, which is a cost of 50 for the X-ray.
        waitFor("one tooth shows safe, and the gift is paid", () -> {
            LinearLayout teeth = room.get().findViewById(R.id.llTeeth);
            int safe = 0;
            for (int i = 0; i < teeth.getChildCount(); i++) {
                safe += ((ViewGroup) teeth.getChildAt(i)).getChildAt(2).getVisibility() == View.VISIBLE ? 1 : 0;
            }
            return safe == 1 && account.get("balance").getAsLong() == 950;
        });
    }

    @Test
    public void enteringARoomWhoseSharkGameRunsShowsItsTeethAndTheKnownSafeOnes() {
        server.liveroom2.startLink("10001", "10002", "SHARK");
        server.liveroom2.startShark("10001");
        // Another viewer's X-ray has shown one tooth safe before this viewer comes in.
        JsonObject link = server.liveroom2.links.get("10001");
        // For a non-negative sharkTooth the result always lies between 1 and 16: a value of 5
        // gives 6, 15 gives 16, and 16 wraps to 1.
        int known = link.get("sharkTooth").getAsInt() % 16 + 1;
        // The tooth is written into the stub's state before entry, so the room must take it from
        // its initial load.
        link.getAsJsonArray("sharkSafe").add(known);
        enterAudioRoom();
        waitForLink();
        waitFor("the sixteen teeth show, only the known one safe", () -> {
            LinearLayout teeth = room.get().findViewById(R.id.llTeeth);
            if (teeth == null || !teeth.isShown() || teeth.getChildCount() != 16) {
                return false;
            }
            for (int i = 0; i < 16; i++) {
                boolean safe = ((ViewGroup) teeth.getChildAt(i)).getChildAt(2).getVisibility() == View.VISIBLE;
                // Child index i is 0-based while known is 1-based, so child i is the known tooth
                // when i + 1 equals known; every other tooth must have its mark hidden.
                if (safe != (i + 1 == known)) {
                    return false;
                }
            }
            // The X-ray gift entry must also be shown for a viewer who entered mid-game.
            return room.get().findViewById(R.id.ivXRayGift).isShown();
        });
    }

    /** Enters room 10001 as an audio room, and its anchor starts a PK with room 10002's: both anchors and the bar show. */
    private void startPkInAudioRoom() {
        // The room is entered before the PK starts, so the start reaches it as a live event.
        enterAudioRoom();
        server.liveroom2.startLink("10001", "10002", "PK");
        waitForPk();
    }

    /** Enters room 10001 as an audio room, once the viewer's entry line shows (the room's messages reach it). */
    private void enterAudioRoom() {
        // Set on the stub's room before enter, so the room's first load already carries the audio
        // type.
        server.liveroom1.rooms.get("10001").addProperty("liveType", 2);
        room = entry.enter("10001");
    }

    private void waitForPk() {
        waitForLink();
        // The PK bar and seats are checked only after the link itself shows; both must be shown,
        // not merely present.
        waitFor("the PK bar and seats show", () -> {
            View bar = room.get().findViewById(R.id.pkProgressContainer);
            View seats = room.get().findViewById(R.id.redSeatLayout);
            return bar != null && bar.isShown() && seats != null && seats.isShown();
        });
    }

    private void waitForLink() {
        // The request string is matched exactly, method and path, against the stub's request log.
        waitFor("the room asks for the link", () -> server.requests().contains("POST /live/facelink/current/info"));
        waitFor("the link shows both anchors", () -> {
            View link = room.get().findViewById(R.id.audioLinkViewContainer);
            return link != null && link.isShown()
                    && "小鹿".contentEquals(((TextView) link.findViewById(R.id.tvLeftName)).getText())
                    && "阿杰".contentEquals(((TextView) link.findViewById(R.id.tvRightName)).getText());
        });
    }

    /**
     * Frames until done, each giving the backend's answers a few real milliseconds to come in; past half a
     * minute of the room's clock (its neighbour rooms refresh each minute) the clock stands, within a minute.
     */
    private static void waitFor(String what, BooleanSupplier done) {
        // The 60-second limit is wall-clock time, separate from the looper's clock.
        long end = System.currentTimeMillis() + 60_000;
        for (int frame = 0; !done.getAsBoolean() && System.currentTimeMillis() < end; frame++) {
            // The first 1800 frames each move the looper's clock by 16 ms, 28.8 seconds in all;
            // after that only work already due runs, and the clock stands still.
            ShadowLooper.idleMainLooper(frame < 1800 ? 16 : 0, TimeUnit.MILLISECONDS);
            // 5 ms of real sleep per frame lets background threads post the stub's answers to the
            // main looper.
            LockSupport.parkNanos(5_000_000);
        }
        // Checked once more after the loop, so a timeout fails with the given description.
        assertTrue(what, done.getAsBoolean());
    }
}

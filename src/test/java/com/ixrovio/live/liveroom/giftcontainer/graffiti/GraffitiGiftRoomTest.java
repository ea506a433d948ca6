/*
 * Runs a graffiti gift from start to finish in a live room driven by LiveRoomEntry against a
 * StubServer. setUp funds the wallet with 1000 and adds a copy of the first graffiti gift to a
 * gift panel tab. The test enters room 10001, opens the graffiti dialog, and draws strokes on the
 * palette until the send button turns on. It then sends the gift and reads the first reward the
 * stub server records. The balance check expects each drawn copy to cost 2, and tearDown closes
 * the entry after every test.
 */
package com.ixrovio.live.liveroom.giftcontainer.graffiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.giftcontainer.gift.GraffitiGiftDialog;
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GraffitiPaletteView;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** A graffiti gift: from the gift panel to its palette, drawn and sent, paid per drawn copy from the wallet, kept by the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GraffitiGiftRoomTest {

    private LiveRoomEntry entry;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
        server = entry.server;
        entry.setBalance(1000);
        // The gift panel's first tab holds the graffiti gift too.
        server.liveroom2.tabGifts.get(1).add(server.liveroom2.graffitiGifts.get(0).deepCopy());
    }

    @After
    public void tearDown() {
        entry.close();
    }

    @Test
    public void aDrawingSentFromThePaletteIsPaidPerCopyAndReachesTheRoom() {
        entry.enter("10001");
        entry.openAddedGiftsLink();

        GraffitiGiftDialog dialog = entry.shown(GraffitiGiftDialog.class);
        // Drawing only starts once the dialog shows the 1000 set in setUp, so the wallet has
        // loaded first.
        TestEnvironment.waitForFrames(() -> "1000".contentEquals(((TextView) dialog.requireView().findViewById(R.id.tvUserDiamond)).getText()));
        GraffitiPaletteView palette = dialog.requireView().findViewById(R.id.graffitiPalette);
        View send = dialog.requireView().findViewById(R.id.btnSendGift);
        // Three strokes across the palette, drawn once the chosen gift's image is in.
        TestEnvironment.waitForFrames(() -> {
            // Each poll draws at most three rows, at a quarter, a half and three quarters of the
            // height, and stops early once send turns on. For example, a height of 400 gives y =
            // 100, 200 and 300.
            for (int row = 1; row <= 3 && !send.isEnabled(); row++) {
                stroke(palette, palette.getHeight() * row / 4f);
            }
            // Rendering into an off-screen bitmap makes the palette draw its strokes. Math.max(1,
            // …) is needed because Bitmap.createBitmap throws on a zero width or height before
            // layout.
            palette.draw(new Canvas(Bitmap.createBitmap(Math.max(1, palette.getWidth()), Math.max(1, palette.getHeight()), Bitmap.Config.ARGB_8888)));
            return send.isEnabled();
        });
        send.performClick();
        TestEnvironment.waitForFrames(() -> !server.liveroom2.rewards.isEmpty());
        JsonObject reward = server.liveroom2.rewards.get(0);
        assertEquals("10001", reward.get("liveRoomId").getAsString());
        // The reward must hold at least 10 copies, and its route JSON must carry the id 21 of the
        // graffiti gift that was drawn.
        assertTrue(reward.get("count").getAsInt() >= 10 && reward.get("graffitiRoute").getAsString().contains("\"id\":21"));
        // Each copy costs 2 from the 1000, so a count of 12 must leave 988.
        assertEquals(1000 - 2 * reward.get("count").getAsInt(), entry.balance());
    }

    /**
     * Sends one finger stroke across the whole width at height y: a down at x = 0, a move every 5
     * px, and an up at the right edge, all stamped with the same time.
     */
    private static void stroke(View palette, float y) {
        long t = SystemClock.uptimeMillis();
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int x = 0; x <= palette.getWidth(); x += 5) {
            palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, palette.getWidth(), y, 0));
    }
}

/*
 * Seeds the server with a running doodle game for room 10001, enters that room as a viewer, and
 * waits frame by frame until the doodle panel is visible. It then checks the panel's tip, which is
 * built from the answer length and description, and checks that the server recorded the entry's
 * UID as a player of that draw. Each test gets a fresh LiveRoomEntry, and it is closed afterwards.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixrovio.live.R;
import com.ixrovio.live.liveroom.LiveRoomEntry;
import com.ixrovio.live.liveroom.gamecontainer.doodle.view.DoodlePanelView;
import com.velvatra.environment.TestEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's doodle game: a viewer entering the room joins the running game and sees its board and tip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoodleJoinTest {

    /**
     * Holds the room under test and its server; replaced before each test.
     */
    private LiveRoomEntry entry;

    @Before
    public void setUp() throws Exception {
        entry = new LiveRoomEntry();
    }

    @After
    public void tearDown() {
        // Closed after every test so no room or server state carries into the next one.
        entry.close();
    }

    @Test
    public void aViewerEnteringTheRoomJoinsItsDoodleGame() {
        JsonObject game = new JsonObject();
        game.addProperty("drawId", "draw-1");
        // The answer itself never appears in the tip; only answerLength 2 and answerDesc 水果 do.
        game.addProperty("answer", "苹果");
        game.addProperty("answerLength", 2);
        game.addProperty("answerDesc", "水果");
        game.addProperty("sponsorName", "小鹿");
        game.addProperty("sponsorUid", "a10001");
        game.addProperty("readyDuration", 3);
        game.addProperty("gameDuration", 60);
        // Keyed by the room id that is entered below, and it must be in place before enter so the
        // room finds a game on entry.
        entry.server.liveroom2.doodleGames.put("10001", game);

        entry.enter("10001");
        // The panel appears only after some frames; entry.view can return null until then, so null
        // is checked before visibility.
        TestEnvironment.waitForFrames(() -> entry.view(DoodlePanelView.class) != null
                && entry.view(DoodlePanelView.class).getVisibility() == View.VISIBLE);

        // "2个字" comes from answerLength 2 and "水果" from answerDesc.
        assertEquals("提示：2个字，水果",
                ((TextView) entry.view(DoodlePanelView.class).findViewById(R.id.tvTips)).getText().toString());
        // The player list is keyed by the game's drawId, draw-1, not by the room id.
        assertTrue(entry.server.liveroom2.doodlePlayers.get("draw-1").contains(LiveRoomEntry.UID));
    }
}

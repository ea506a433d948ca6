/*
 * Puts a DoodlePanelView into a Robolectric activity and walks one game through its stages by
 * calling updateCountDown with chosen times. After show and a batch of stroke data, the tip has
 * its text but stays invisible. During the ready phase the count-down layout shows the seconds
 * left. Once only game time remains, that layout goes, the tip appears and the clock shows the
 * game seconds. Hiding the panel ends the test.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.ixrovio.baselive.im.msg.DoodleGameMessage;
import com.ixrovio.live.R;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The doodle board over the room: a game shows its tip, the ready count-down, then the game clock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DoodlePanelViewTest {

    @Test
    public void aGameCountsDownItsReadyTimeThenShowsTheTipAndTheClock() throws Exception {
        // The environment is started before the activity and panel are built.
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DoodlePanelView panel = new DoodlePanelView(activity);
        activity.setContentView(panel);
        // Ready time 3 and game time 60 are the two values the count-downs below are checked
        // against; answerLength 2 and the description feed the tip.
        DoodleGameMessage.DoodleGameInfo info = new DoodleGameMessage.DoodleGameInfo(
                "draw-1", "苹果", 2, "水果", "anchor", 0, 0, 3, 60, 0, 0, 0, "u1");

        // Shows the panel for room-1; drawData is sent to the same room id.
        panel.show("live-1", "room-1", "1001", info);
        panel.drawData("room-1", "[{\"c\":-16777216,\"w\":6,\"p\":[0.1,0.1,0.5,0.5]}]".getBytes());
        TextView tips = panel.findViewById(R.id.tvTips);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("提示：2个字，水果", tips.getText().toString());
        // The tip text is already set but kept invisible, so its layout space is kept until the
        // ready phase ends.
        assertEquals(View.INVISIBLE, tips.getVisibility());

        // 63 seconds left with 60 of game time means 3 ready seconds remain, so the ready layout
        // shows "3".
        panel.updateCountDown(63, 60);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layoutTips).getVisibility());
        assertEquals("3", ((TextView) panel.findViewById(R.id.tvPreCountDown)).getText().toString());

        // At 60 of 60 no ready time remains: the ready layout is gone, the tip shows, and the game
        // clock reads "60".
        panel.updateCountDown(60, 60);
        assertEquals(View.GONE, panel.findViewById(R.id.layoutTips).getVisibility());
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("60", ((TextView) panel.findViewById(R.id.tvCountDown)).getText().toString());

        panel.hide();
        assertEquals(View.GONE, panel.getVisibility());
    }
}

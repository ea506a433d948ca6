/*
 * Builds FaceKiniPanel with a listener that counts replays and starts a round. It then advances
 * the main looper's clock to run the warm-up count-down. The warm-up tip is gone afterwards and
 * the aim hint is visible. Game over shows the replay text and hides the hint, and clicking replay
 * calls onReplay once. Views are found by the start of their text, not by id.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The strawberry game panel: the warm-up count-down leads to aiming at the round's prop; game over offers a replay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceKiniPanelTest {

    /**
     * Returns the first direct child TextView whose text starts with prefix, or null; views nested
     * deeper are not searched.
     */
    private static TextView textView(FaceKiniPanel panel, String prefix) {
        for (int i = 0; i < panel.getChildCount(); i++) {
            View child = panel.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(prefix)) {
                return (TextView) child;
            }
        }
        return null;
    }

    @Test
    public void warmUpThenAimThenReplay() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        FaceKiniPanel panel = new FaceKiniPanel(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener count replay calls.
        int[] replays = {0};
        panel.setOnShootListener(new FaceKiniPanel.OnShootListener() {
            @Override public void onShoot(int round, int item) { }
            @Override public void onSettle() { }
            @Override public void onReplay() { replays[0]++; }
        });
        // The warm-up tip is looked up right after setRound, so setRound must show it at once
        // rather than on a posted step.
        panel.setRound(new ArrayList<>(Arrays.asList(1, 0)), 0);
        TextView tip = textView(panel, "主播即将和你进行游戏");
        assertNotNull(tip);
        assertEquals(View.VISIBLE, tip.getVisibility());

        // Moves the main looper's clock forward 4.9 seconds, which runs the warm-up's timed steps;
        // nothing else advances time in this test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.GONE, tip.getVisibility());
        TextView hint = textView(panel, "按住草莓");
        assertNotNull(hint);
        assertEquals(View.VISIBLE, hint.getVisibility());

        panel.showGameOver();
        TextView replay = textView(panel, "再来一次");
        assertEquals(View.VISIBLE, replay.getVisibility());
        // The hint becomes invisible rather than gone, so it keeps its place in the layout.
        assertEquals(View.INVISIBLE, hint.getVisibility());
        replay.performClick();
        // One click gives exactly one replay call.
        assertEquals(1, replays[0]);
    }
}

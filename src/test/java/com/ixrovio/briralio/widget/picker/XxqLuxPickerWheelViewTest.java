/*
 * Exercises the wheel directly on a five-row list. It sets a scroll offset just short of the third
 * row and lets smoothScroll snap it, then flings the wheel and checks where it settles. The
 * selection listener writes into a one-element array so the lambda can change it, with -1 meaning
 * no selection yet. waitForSelection polls the main looper until the listener fires or ten seconds
 * pass.
 */
package com.ixrovio.briralio.widget.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The scripts' picker wheel: a released drag snaps to the nearest row; a fling runs on, short of the end, and settles on a row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XxqLuxPickerWheelViewTest {

    private static void waitForSelection(int[] selected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (selected[0] < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aDragSnapsToTheNearestRowAndAFlingSettlesFurtherOn() throws Exception {
        XxqLuxPickerWheelView wheel = new XxqLuxPickerWheelView(RuntimeEnvironment.getApplication());
        int[] selected = {-1};
        wheel.setOnItemSelectedListener(index -> selected[0] = index);
        wheel.setItems(Arrays.asList("a", "b", "c", "d", "e"));

        // Two item heights minus 5 px lies 5 px above row 2 (0-based), which is nearer than row 1.
        // The snap should therefore end on index 2, with the offset at exactly two item heights,
        // within 1 px.
        wheel.setTotalScrollY(wheel.getItemHeight() * 2 - 5);
        wheel.smoothScroll(0);
        waitForSelection(selected);
        assertEquals(2, selected[0]);
        assertEquals(wheel.getItemHeight() * 2, wheel.getTotalScrollY(), 1f);

        selected[0] = -1;
        // The assertion below expects this negative velocity to move towards later rows: from
        // index 2 the fling must pass at least one row, and with five rows it can stop no later
        // than index 4.
        wheel.fling(-3000f);
        waitForSelection(selected);
        assertTrue(selected[0] > 2 && selected[0] <= 4);
        assertEquals(selected[0], wheel.getCurrentItem());
        assertEquals(wheel.getItemHeight() * selected[0], wheel.getTotalScrollY(), 1f);
    }
}

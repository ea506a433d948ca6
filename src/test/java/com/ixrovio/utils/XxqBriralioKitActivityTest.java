/*
 * Opens the kit screen with no saved preference, checks that the switch preference starts off,
 * taps the cell's inner SwitchCompat, and checks that the live preference now reads enabled.
 */
package com.ixrovio.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.widget.SwitchCompat;

import com.ixrovio.app.R;
import com.ixrovio.baselive.LivePreference;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The script kit screen keeps its switch in the live preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XxqBriralioKitActivityTest {

    @Test
    public void theSwitchIsKept() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        assertFalse(LivePreference.getInstance().isBriralioEnabled());
        XxqBriralioKitActivity screen = Robolectric.buildActivity(XxqBriralioKitActivity.class).setup().get();

        // The switch is looked up inside the cell view by the cell's own switch id, not on the
        // screen directly.
        SwitchCompat toggle = screen.findViewById(R.id.swhBriralioName).findViewById(R.id.lux_cell_switch);
        toggle.performClick();
        // The preference is read right after the click with no looper idle, so the click itself
        // must write it.
        assertTrue(LivePreference.getInstance().isBriralioEnabled());
    }
}

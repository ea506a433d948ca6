/*
 * Builds a three-item bottom menu on a bare FragmentActivity, shows it, and idles the looper so
 * its views exist. It checks item order and the disabled state, then taps the first item. It
 * expects that item's listener to have run once and the dialog to be no longer added.
 */
package com.mivomex.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velvatra.environment.TestEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bottom menu lists its items in order; a tap runs the listener of that item's position and
 * closes the menu, and a disabled item is shown disabled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomMenuDialogTest {

    /**
     * Sets text and the enabled flag, and a fixed opaque color that no assertion reads.
     */
    private static BottomMenuDialog.Item item(String text, boolean enabled) {
        BottomMenuDialog.Item item = new BottomMenuDialog.Item();
        item.text = text;
        item.enabled = enabled;
        item.textColor = 0xFF212121;
        return item;
    }

    @Test
    public void aTapRunsThatItemsListenerAndCloses() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> tapped = new ArrayList<>();
        BottomMenuDialog.BottomMenuBuilder builder = new BottomMenuDialog.BottomMenuBuilder();
        builder.items.add(item("Report", true));
        builder.items.add(item("Block", false));
        builder.items.add(item("Cancel", true));
        // Listeners are keyed by position as a string. Tapping the first item, Report, runs the
        // listener under "1".
        builder.listeners.put("1", v -> tapped.add("report"));
        BottomMenuDialog menu = new BottomMenuDialog(builder);
        menu.show(activity.getSupportFragmentManager(), "menu");
        ShadowLooper.idleMainLooper();

        LinearLayout container = menu.container;
        TextView report = (TextView) container.getChildAt(0);
        assertEquals("Report", report.getText().toString());
        // Child 2, not child 1, is disabled here, while Cancel is the last child, so the container
        // holds more views than there are items.
        assertFalse(((TextView) container.getChildAt(2)).isEnabled());
        assertEquals("Cancel", ((TextView) container.getChildAt(container.getChildCount() - 1)).getText().toString());

        // The idle lets the posted dismissal finish before isAdded is read.
        report.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, tapped.size());
        assertFalse(menu.isAdded());
    }
}

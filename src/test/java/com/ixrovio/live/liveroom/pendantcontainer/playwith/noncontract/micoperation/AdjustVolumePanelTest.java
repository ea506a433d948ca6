/*
 * Exercises the volume dialog that AdjustVolumePanel shows, on a bare FragmentActivity. open()
 * shows the panel with a starting volume and a callback that appends the confirmed flag and then
 * the chosen level to results. It then forces a layout so the level rows exist as RecyclerView
 * children. The tests check which row shows its selected marker, and what the callback receives on
 * confirm and on cancel. dialog() finds the AdjustVolumeDialog among the activity's fragments and
 * returns null once it has been dismissed.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.micoperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrovio.live.R;

import com.velvatra.environment.TestEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The play-with seat's volume panel: it opens on the current level (an unknown one reads as the
 * original volume), a tapped level is the one confirmed, and cancel hands on none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdjustVolumePanelTest {

    private FragmentActivity activity;
    /**
     * Each test triggers exactly one callback, so index 0 always holds the boolean and index 1
     * holds the VolumeLevel or null.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void tappedLevelIsConfirmed() {
        // A starting volume of 70 matches a listed level, so row 1 opens selected; the list has
        // five rows in all.
        RecyclerView list = open(70);
        assertEquals(5, list.getChildCount());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tvVolumeSelected).getVisibility());
        // Tapping row 3 only updates the adapter. Idling the looper and laying out again makes the
        // rows rebind, so their markers reflect the new choice.
        list.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        relayout(list);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvVolumeSelected).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.tvVolumeSelected).getVisibility());
        dialog().getView().findViewById(R.id.tvAdjustVolumeConfirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(true, results.get(0));
        // Row 3 carries level 130, so confirming hands on that level with the flag true, and the
        // dialog is gone afterwards.
        assertEquals(130, ((VolumeLevel) results.get(1)).getVolume());
        assertNull(dialog());
    }

    @Test
    public void unknownLevelOpensOnOriginalAndCancelHandsOnNone() {
        // A volume of 60 matches no listed level, so the panel falls back to the original level,
        // the middle row at index 2.
        RecyclerView list = open(60);
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.tvVolumeSelected).getVisibility());
        dialog().getView().findViewById(R.id.tvAdjustVolumeCancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(false, results.get(0));
        // Cancel passes false and a null level rather than the row that is currently marked.
        assertNull(results.get(1));
        assertNull(dialog());
    }

    private RecyclerView open(int volume) {
        // The callback is a Kotlin function type implemented from Java, so it has to return
        // kotlin.Unit.INSTANCE explicitly.
        new AdjustVolumePanel().show(activity.getSupportFragmentManager(), volume, (ok, level) -> {
            results.add(ok);
            results.add(level);
            return kotlin.Unit.INSTANCE;
        });
        // show() commits a fragment transaction, and the dialog and its view exist only after the
        // main looper runs it.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog().getDialog().isShowing());
        RecyclerView list = dialog().getView().findViewById(R.id.rvAdjustVolume);
        relayout(list);
        return list;
    }

    /**
     * Nothing lays the dialog's window out in this test, so the list is measured and laid out at
     * 400 by 1000 by hand. Until then the RecyclerView has no children, and getChildAt would
     * return null.
     */
    private void relayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1000);
    }

    private DialogFragment dialog() {
        // Looks up the fragment by type, so the test does not depend on the tag show() used.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AdjustVolumeDialog) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}

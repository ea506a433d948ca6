/*
 * Shows the barrier guide dialog on a bare FragmentActivity after clearing the guide-shown
 * preference, then taps its root view step by step. Each tap runs synchronously, and the step
 * images' visibilities are checked right after it. The final close needs the main looper idled
 * before the fragment manager stops finding the "guide" tag.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.baselive.LivePreference;
import com.ixrovio.live.R;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The barrier game's guide: the first time it walks through its three steps, a tap each, and
 * closes on the next tap; it is then marked as shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarrierGameGuidePopDialogTest {

    @Test
    public void firstGuideStepsThroughAndIsMarkedShown() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // Clearing the flag makes this a first showing, in which the steps are expected instead of
        // the animation layout.
        LivePreference.Companion.getInstance().setGuideShown(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Both arguments are passed as null in this test.
        BarrierGameGuidePopDialog dialog = BarrierGameGuidePopDialog.Companion.newInstance(null, null);
        dialog.show(activity.getSupportFragmentManager(), "guide");
        // Runs the pending fragment transaction, so getView returns the dialog's view.
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();
        assertEquals(View.GONE, root.findViewById(R.id.llAnimation).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivGuideStepOne).getVisibility());
        // The flag is already set once the first step shows, before any tap is made.
        assertTrue(LivePreference.Companion.getInstance().hasShownGuide());
        root.performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivGuideStepTwo).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ivGuideStepOne).getVisibility());
        root.performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivGuideStepThree).getVisibility());
        // The third tap, made while step three is visible, closes the guide.
        root.performClick();
        ShadowLooper.idleMainLooper();
        // The idle above lets the dismiss transaction complete before the tag lookup.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("guide"));
    }
}

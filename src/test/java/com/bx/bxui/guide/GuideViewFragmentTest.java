/*
 * Each guide step is a bundle whose builder holds a tip TextView, a next-step flag and a
 * background colour. The steps are queued on a GuideViewFragment's pendingBundles before it is
 * shown. The tests then follow currentBundle, the layout's children, the dialog and the started
 * flag as tips are clicked.
 */
package com.bx.bxui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The guide screen: it shows its steps one by one and closes after the last. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideViewFragmentTest {

    /**
     * JUnit creates a new instance for each test, so each test gets a fresh activity and fragment
     * manager.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Builds one step around a new TextView holding the tip. The tests find that TextView again
     * through getTipView() and click it.
     */
    private GuideViewBundle step(String tip, boolean nextStepEnabled) {
        GuideViewBundle bundle = new GuideViewBundle();
        bundle.builder = new GuideViewBundle.Builder();
        TextView tipView = new TextView(activity);
        tipView.setText(tip);
        bundle.builder.tipView = tipView;
        bundle.builder.nextStepEnabled = nextStepEnabled;
        bundle.builder.backgroundColor = 0x80000000;
        return bundle;
    }

    private GuideViewFragment show(GuideViewBundle... steps) {
        GuideViewFragment guide = new GuideViewFragment();
        for (GuideViewBundle step : steps) {
            guide.pendingBundles.add(step);
        }
        guide.show(activity.getSupportFragmentManager(), "guide");
        // show() goes through the fragment manager. Idling the main looper commits it, which
        // creates the dialog and the first step before any assertion.
        ShadowLooper.idleMainLooper();
        return guide;
    }

    @Test
    public void theGuideShowsItsStepsAndClosesAfterTheLast() {
        GuideViewBundle first = step("点这里发动态", true);
        GuideViewBundle second = step("在这里找朋友", true);
        GuideViewFragment guide = show(first, second);

        assertTrue(guide.getDialog().isShowing());
        assertSame(first, guide.currentBundle);
        assertEquals("点这里发动态", ((TextView) first.getTipView()).getText().toString());
        // currentView is expected to be the layout's first child, which is where the step is
        // drawn.
        assertSame(guide.currentView, guide.layout.getChildAt(0));

        // Clicking the first tip makes the second bundle current. The layout still holds one
        // child, so the old step's view is replaced, not stacked.
        first.getTipView().performClick();
        assertSame(second, guide.currentBundle);
        assertEquals(1, guide.layout.getChildCount());

        // A click on the last step's view closes the guide. Once the dismissal runs, getDialog()
        // is null and started is false again.
        guide.layout.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(guide.getDialog());
        assertFalse(guide.started);
    }

    @Test
    public void aStepThatMayNotBeShownIsDroppedAndOnlyASkippableStepAdvancesOnItsTip() {
        GuideViewBundle hidden = step("不显示", false);
        GuideViewBundle shown = step("显示", true);
        // With skipEnabled false, the click on this step's tip below is expected to leave it
        // current and the dialog open.
        shown.builder.skipEnabled = false;
        GuideViewFragment guide = show(hidden, shown);

        assertSame(shown, guide.currentBundle);
        // The bundle with nextStepEnabled false never becomes current. The second bundle is shown
        // first, and the queue is left empty.
        assertTrue(guide.pendingBundles.isEmpty());
        shown.getTipView().performClick();
        assertSame(shown, guide.currentBundle);
        assertTrue(guide.getDialog().isShowing());
    }
}

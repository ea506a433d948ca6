/*
 * Builds the tip runnable by hand and posts it on a Button that is the activity's whole content.
 * It then drains the main looper so the runnable runs and reads back the latest popup Robolectric
 * recorded for the application. There is no setUp, so each test starts TestEnvironment itself; the
 * second test finishes the activity before posting and expects no popup.
 */
package com.elralix.zedui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elralix.zedui.R;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The top tip: posted for an anchor, it shows its text in a popup over the anchor; an anchor whose
 * screen is closing gets no popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopTipPopupWindowTest {

    /**
     * Returns the most recent popup, or null when none was shown, which is how the closing-screen
     * case is detected. The runnable's anchor, text and owner are all set before it is posted.
     */
    private PopupWindow postTip(Activity activity, String text) {
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        TopTipPopupWindow.ShowTipRunnable tip = new TopTipPopupWindow.ShowTipRunnable();
        tip.anchorView = anchor;
        tip.text = text;
        tip.owner = new TopTipPopupWindow();
        // post only queues the runnable on the paused main looper; idling runs it before the popup
        // is looked up.
        anchor.post(tip);
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theTipShowsItsTextOverTheAnchor() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopupWindow window = postTip(activity, "Tap to follow");
        assertTrue(window.isShowing());
        // The posted text must be in the TextView found under id q1 inside the popup's content
        // view.
        assertEquals("Tap to follow", ((TextView) window.getContentView().findViewById(R.id.q1)).getText().toString());
    }

    @Test
    public void aClosingScreenGetsNoTip() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // finish() marks the activity as finishing before the tip is posted, so the runnable meets
        // a closing screen.
        activity.finish();
        assertNull(postTip(activity, "Tap to follow"));
    }
}

/*
 * Shows the highlight guide dialog in a bare activity and checks that its window height equals
 * getScreenHeight(). It then taps the dialog's root view and checks that the fragment tagged
 * "guide" is gone.
 */
package com.ixrovio.live.liveroom.giftcontainer.highlight;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The gift highlight guide: it covers the screen's height and a tap anywhere closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftHighLightGuideDialogTest {

    @Test
    public void tapAnywhereCloses() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftHighLightGuideDialog dialog = GiftHighLightGuideDialog.Companion.getInstance();
        dialog.show(activity.getSupportFragmentManager(), "guide");
        // Running the main looper commits the pending show transaction, so the dialog exists
        // before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(dialog.getDialog().getWindow().getAttributes().height == dialog.getScreenHeight());
        dialog.getView().performClick();
        // Idling again commits the dismissal, after which the fragment manager no longer finds the
        // tag.
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("guide"));
    }
}

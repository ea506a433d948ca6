/*
 * Shows BarrierPKRuleDialog with a rule URL on a bare FragmentActivity, checks that its WebView
 * loaded exactly that URL, then presses the confirm button. The main looper is idled after the
 * show and again after the click, so that the fragment transactions have run before each check.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.live.R;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The barrier PK rules: the dialog opens the rule page it is given, and "got it" closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarrierPKRuleDialogTest {

    @Test
    public void showsRulePageAndRogerCloses() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The URL given to newInstance is the one the WebView must have loaded last.
        BarrierPKRuleDialog dialog = BarrierPKRuleDialog.Companion.newInstance("https://rule.test/barrier");
        dialog.show(activity.getSupportFragmentManager(), "rule");
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
        WebView page = dialog.getView().findViewById(R.id.h5View);
        // The shadow records the last URL loaded, so this checks the address passed in, not any
        // page content.
        assertEquals("https://rule.test/barrier", shadowOf(page).getLastLoadedUrl());
        dialog.getView().findViewById(R.id.btnRoger).performClick();
        // The dismiss is a fragment transaction; without this idle the tag would still be found.
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("rule"));
    }
}

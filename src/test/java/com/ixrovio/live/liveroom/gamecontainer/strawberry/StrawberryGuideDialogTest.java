/*
 * Shows the strawberry guide dialog twice in a FragmentActivity. The first guide cannot be
 * cancelled and hides its close button. A later guide can be cancelled, shows its close button,
 * and is removed from the fragment manager when that button is clicked. After each show, dismiss
 * or click, the main looper is idled so the fragment transaction and dialog setup have run before
 * anything is checked.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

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

/** The strawberry guide video: the first guide can't be closed by hand; a later one loops and its close button dismisses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StrawberryGuideDialogTest {

    @Test
    public void firstGuideHasNoCloseButLaterGuideCloses() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // true marks the first guide.
        StrawberryGuideDialog first = StrawberryGuideDialog.Companion.newInstance(true);
        first.show(activity.getSupportFragmentManager(), "first");
        // show commits a transaction; idling runs it so the dialog and its view exist before they
        // are read.
        ShadowLooper.idleMainLooper();
        assertTrue(first.getDialog().isShowing());
        assertFalse(first.isCancelable());
        assertEquals(View.GONE, first.getView().findViewById(R.id.btnClose).getVisibility());
        // The first guide is dismissed before the second is shown, so both never share the manager
        // at once.
        first.dismiss();
        ShadowLooper.idleMainLooper();

        StrawberryGuideDialog later = StrawberryGuideDialog.Companion.newInstance(false);
        later.show(activity.getSupportFragmentManager(), "later");
        ShadowLooper.idleMainLooper();
        assertTrue(later.isCancelable());
        View close = later.getView().findViewById(R.id.btnClose);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        ShadowLooper.idleMainLooper();
        // Clicking close must remove the fragment itself, and idling lets that removal run before
        // the lookup.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("later"));
    }
}

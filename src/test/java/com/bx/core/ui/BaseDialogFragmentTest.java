/*
 * Checks through a real fragment manager that showFragment adds the dialog under the tag
 * "BaseDialogFragment" once however often it is called, and that dismiss removes it unless the
 * activity is already finishing.
 */
package com.bx.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** BX's dialog base: shown once under its class name however often it is asked, and not dismissed from a finishing screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseDialogFragmentTest {

    @Test
    public void showsOnceAndIsDismissedOnlyWhileItsScreenLives() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        BaseDialogFragment dialog = new BaseDialogFragment();

        // Fragment transactions commit on the main looper, so each show and dismiss is followed by
        // idling it before the manager is queried.
        dialog.showFragment(fm);
        shadowOf(Looper.getMainLooper()).idle();
        // A second show of the same instance, once the first has committed, adds nothing: only one
        // fragment is found afterwards.
        dialog.showFragment(fm);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, fm.findFragmentByTag("BaseDialogFragment"));
        assertEquals(1, fm.getFragments().size());

        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("BaseDialogFragment"));

        BaseDialogFragment again = new BaseDialogFragment();
        again.showFragment(fm);
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing first makes the following dismiss have no effect, so the dialog stays
        // registered under its tag.
        activity.finish();
        again.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(again, fm.findFragmentByTag("BaseDialogFragment"));
    }
}

/*
 * Shows ChangeVideoModeCountDownDialog on a bare FragmentActivity with a title, and checks that
 * the title is displayed. It then advances the main looper's clock to find when the dialog removes
 * itself: still added at 2.5 s, gone by 3.5 s.
 */
package com.ixrovio.live.liveroom.playercontainer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The countdown shown before the room changes its video mode: it shows its title for three seconds, then closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangeVideoModeCountDownDialogTest {

    @Test
    public void showsItsTitleAndClosesAfterThreeSeconds() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChangeVideoModeCountDownDialog dialog = ChangeVideoModeCountDownDialog.Companion.newInstance("Switching to video");
        dialog.show(activity.getSupportFragmentManager(), "countdown");
        // Running pending transactions and then idling the looper makes sure the dialog's view
        // exists before it is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.getDialog().isShowing());
        assertEquals("Switching to video",
                ((TextView) dialog.requireView().findViewById(R.id.tvTipTitle)).getText().toString());

        // It stays up for the three seconds, then closes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // At 2.5 s the three seconds have not passed, so the dialog is still attached.
        assertTrue(dialog.isAdded());
        // This second step brings the clock to 3.5 s, past the three seconds, so the delayed
        // dismissal has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(dialog.isAdded());
    }
}

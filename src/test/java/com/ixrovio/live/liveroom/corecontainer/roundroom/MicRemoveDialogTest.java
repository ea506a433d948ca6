/*
 * Shows a MicRemoveDialog with a confirm callback that counts its calls, pushes a time string
 * through updateTime, then clicks the remove button. It checks that the callback ran once and that
 * the dialog is no longer added. updateTime is called only after the transaction commits and the
 * looper idles, because requireView needs the dialog's view to exist.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.concurrent.atomic.AtomicInteger;

/** The mic remove dialog: it shows the guest's time, and removing runs the room's callback, then closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MicRemoveDialogTest {

    @Test
    public void removeRunsTheCallbackAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MicRemoveDialog dialog = new MicRemoveDialog();
        AtomicInteger removed = new AtomicInteger();
        dialog.setConfirmCallback(() -> {
            removed.incrementAndGet();
            // The callback is a Kotlin function type returning Unit, so the Java lambda must
            // return Unit.INSTANCE explicitly.
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(activity.getSupportFragmentManager(), "remove");
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.updateTime("02:30");
        assertEquals("02:30", ((TextView) dialog.requireView().findViewById(R.id.tvTime)).getText().toString());

        dialog.requireView().findViewById(R.id.btnRemoveMic).performClick();
        // DialogFragment dismissal runs through a fragment transaction, so the looper is idled
        // before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, removed.get());
        assertFalse(dialog.isAdded());
    }
}

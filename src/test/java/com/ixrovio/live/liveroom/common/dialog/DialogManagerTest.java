/*
 * Drives the static DialogManager queue with three DialogFragments on one activity's
 * FragmentManager. The first request shows at once. A dequeue then shows the waiting request with
 * the higher priority value rather than the earlier one. After dismissDialogPang, a dequeue shows
 * nothing. Because the queue's state is static, tearDown calls dismissDialogPang after every test.
 */
package com.ixrovio.live.liveroom.common.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room's dialog queue: one dialog at a time, the waiting one of highest priority next, none after the room closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogManagerTest {

    @After
    public void tearDown() {
        DialogManager.dismissDialogPang();
    }

    @Test
    public void dialogsShowOneAtATimeByPriority() {
        FragmentManager manager = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
        DialogFragment first = new DialogFragment();
        DialogFragment low = new DialogFragment();
        DialogFragment high = new DialogFragment();
        // This request sets no priority, yet it shows ahead of the higher ones enqueued later,
        // because nothing is showing when it arrives.
        DialogManager.enqueue(new DialogRequest(first, "first", manager));
        DialogManager.enqueue(new DialogRequest(low, "low", manager).priority(1));
        DialogManager.enqueue(new DialogRequest(high, "high", manager).priority(3));
        // Showing goes through fragment transactions on the main looper, so the looper is idled
        // before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isAdded());
        assertFalse(low.isAdded());
        assertFalse(high.isAdded());

        // Ends the current dialog's turn; of the two waiting, priority 3 beats priority 1 even
        // though low was enqueued first.
        DialogManager.dequeue();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(high.isAdded());
        assertFalse(low.isAdded());

        // After this call, the dequeue below shows nothing: low stays unshown and high is no
        // longer added.
        DialogManager.dismissDialogPang();
        DialogManager.dequeue();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(high.isAdded());
        assertFalse(low.isAdded());
    }
}

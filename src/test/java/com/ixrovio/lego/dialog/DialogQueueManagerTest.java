/*
 * Drives the shared DialogQueueManager singleton with UserAgreementDialog instances, each wrapped
 * in a DialogProxy with a priority and a tag. The dialogs show on the started FragmentActivity.
 * After each dismiss or removeDialog, idling the main looper lets the queue show the next one. The
 * first test checks the order: the first added shows, then high, then low, and the removed tag
 * never shows. The second test checks that removing the showing dialog moves the queue on.
 */
package com.ixrovio.lego.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.dialog.UserAgreementDialog;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The queue shows one dialog at a time, the highest priority first; a removed tag never shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogQueueManagerTest {

    @Test
    public void dialogsShowOneAtATimeByPriority() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // The lifecycle manager is registered before the activity is built, so it sees that
        // activity start.
        AppLifecycleManager.getInstance().register(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogQueueManager queue = DialogQueueManager.getInstance();
        UserAgreementDialog first = UserAgreementDialog.Companion.newInstance(0, null, null);
        UserAgreementDialog low = UserAgreementDialog.Companion.newInstance(0, null, null);
        UserAgreementDialog high = UserAgreementDialog.Companion.newInstance(0, null, null);
        UserAgreementDialog removed = UserAgreementDialog.Companion.newInstance(0, null, null);
        // Priorities are first and low 700, removed 900, high 1000; first is asserted to show even
        // though high outranks it.
        queue.addDialog(new DialogProxy(first, 700, "first"));
        queue.addDialog(new DialogProxy(low, 700, "low"));
        queue.addDialog(new DialogProxy(removed, 900, "removed"));
        queue.addDialog(new DialogProxy(high, 1000, "high"));
        // Once "removed" (900) is gone, the asserted order after first is high (1000), then low
        // (700).
        queue.removeDialog("removed");
        // Showing happens through posted work, so each check idles the main looper first.
        ShadowLooper.idleMainLooper();
        assertTrue(first.isAdded());
        assertFalse(high.isAdded());

        first.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(high.isAdded());
        assertFalse(low.isAdded());

        high.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(low.isAdded());
        assertFalse(removed.isAdded());
        low.dismiss();
        ShadowLooper.idleMainLooper();
        // After the last dismiss the queue has nothing left, and the host activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void removingTheShowingDialogShowsTheNext() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        AppLifecycleManager.getInstance().register(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(FragmentActivity.class).setup();
        DialogQueueManager queue = DialogQueueManager.getInstance();
        UserAgreementDialog shown = UserAgreementDialog.Companion.newInstance(0, null, null);
        UserAgreementDialog next = UserAgreementDialog.Companion.newInstance(0, null, null);
        queue.addDialog(new DialogProxy(shown, 700, "shown"));
        queue.addDialog(new DialogProxy(next, 700, "next"));
        ShadowLooper.idleMainLooper();
        assertTrue(shown.isAdded());

        // Removing the tag that is showing takes that dialog off, and the next one shows after the
        // same looper pass.
        queue.removeDialog("shown");
        ShadowLooper.idleMainLooper();
        assertFalse(shown.isAdded());
        assertTrue(next.isAdded());
        // Dismissing the last dialog leaves nothing showing from this test.
        next.dismiss();
        ShadowLooper.idleMainLooper();
    }
}

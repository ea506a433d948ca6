package com.ixrovio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.app.R;
import com.ixrovio.data.response.NewRetentionInfo;
import com.ixrovio.lego.dialog.DialogProxy;
import com.ixrovio.lego.dialog.DialogQueueManager;
import com.ixrovio.lux.live.data.LiveRoomInfo;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The retention window, queued on the home: it shows its room card, and once it has been shown for
 * two and a half seconds it plays its exit and closes by itself; a tap on the card hands its room
 * to the caller's callback and closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserRetentionWindowDialogTest {

    @Test
    public void theWindowClosesByItselfAfterItsTime() throws Exception {
        UserRetentionWindowDialog dialog = new UserRetentionWindowDialog();
        queueOnTheHome(dialog);

        assertTrue(dialog.isAdded());
        assertEquals("0", ((TextView) dialog.requireView().findViewById(R.id.windowItemHotNum)).getText().toString());

        waitUntilClosed(dialog);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aTapOnTheRoomCardHandsTheRoomToTheCallback() throws Exception {
        LiveRoomInfo room = new LiveRoomInfo();
        List<String> calls = new ArrayList<>();
        UserRetentionWindowDialog dialog = new UserRetentionWindowDialog();
        dialog.setRetentionInfo(new NewRetentionInfo(Collections.singletonList(room), null, null, null));
        dialog.setCallback((byItself, tapped) -> {
            calls.add(byItself + " " + (tapped == room));
            return Unit.INSTANCE;
        });
        queueOnTheHome(dialog);

        dialog.requireView().findViewById(R.id.windowItemCenter).performClick();
        waitUntilClosed(dialog);
        assertEquals("[false true]", calls.toString());
        assertFalse(dialog.isAdded());
    }

    /** Queues the window on a started app's home screen, as the queue shows it. */
    private static void queueOnTheHome(UserRetentionWindowDialog dialog) throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        AppLifecycleManager.getInstance().register(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(FragmentActivity.class).setup();
        DialogQueueManager.getInstance().addDialog(new DialogProxy(dialog, 700, "retentionWindow"));
        ShadowLooper.idleMainLooper();
    }

    /** Lets the main looper run, for up to eight seconds, until the window has closed. */
    private static void waitUntilClosed(UserRetentionWindowDialog dialog) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (dialog.isAdded() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}

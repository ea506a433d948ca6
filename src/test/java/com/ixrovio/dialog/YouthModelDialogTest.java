/*
 * Shows the youth dialog through the app's dialog queue and checks its views and its close button.
 * The activity is built and the lifecycle manager registered before anything is queued. The main
 * looper is idled after queuing and again after the click, so the pending main-thread work runs
 * before each group of asserts.
 */
package com.ixrovio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.app.R;
import com.ixrovio.data.response.YouthInfo;
import com.ixrovio.lego.dialog.DialogProxy;
import com.ixrovio.lego.dialog.DialogQueueManager;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The youth mode alert, queued on the home as the backend's youth answer asks: it shows the
 * alert's text with the entry that turns youth mode on, and "I know" closes it and tells its caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YouthModelDialogTest {

    @Test
    public void theAlertShowsItsTextAndIKnowClosesIt() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        AppLifecycleManager.getInstance().register(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(FragmentActivity.class).setup();
        YouthModelDialog dialog = YouthModelDialog.Companion.newInstance(
                new YouthInfo("Youth mode keeps minors safe", true, "", "https://h5.app.example/youth", false));
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // record that the callback ran.
        boolean[] closed = {false};
        dialog.setDismissCallback(() -> {
            closed[0] = true;
            // The callback is a Kotlin function type that returns Unit, so the Java lambda has to
            // return Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        // The dialog is handed to the queue, not shown directly, so it only appears once the queue
        // acts and the looper runs.
        DialogQueueManager.getInstance().addDialog(new DialogProxy(dialog, 800, "YouthModelDialog"));
        ShadowLooper.idleMainLooper();

        // isAdded becomes true once the queue has attached the fragment.
        assertTrue(dialog.isAdded());
        View root = dialog.requireView();
        assertEquals("Youth mode keeps minors safe", ((TextView) root.findViewById(R.id.tvYouthContent)).getText().toString());
        // For this answer, the entry that turns youth mode on must be visible.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvOpenYouthModel).getVisibility());

        // Clicking the know button has to do two things: remove the fragment and run the dismiss
        // callback. The two asserts below check each.
        root.findViewById(R.id.tvKnow).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        assertTrue(closed[0]);
    }
}

/*
 * Shows the update dialog through the app's dialog queue and checks both branches of its left
 * button. show() starts the test environment, registers the lifecycle manager and builds an
 * activity so the queue has a screen to show on. It then queues the dialog with its model under
 * "updateParams" and idles the looper. The optional case checks the texts bound from the model and
 * that cancelling saves the version under "ignored_version". The mandatory case checks the left
 * label and that the right button neither closes the dialog nor stores the version. The @After
 * step takes the dialog back out of the queue.
 */
package com.ixrovio.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.app.R;
import com.ixrovio.lego.dialog.DialogProxy;
import com.ixrovio.lego.dialog.DialogQueueManager;
import com.ixrovio.update.api.UpdateModel;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The update prompt, queued with its model in "updateParams": an optional update's cancel stores
 * the version as ignored and closes it; a mandatory one offers exit instead and stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateDialogTest {

    @After
    public void leaveTheQueue() {
        // The queue is reached through getInstance, so the entry is removed by the same name it
        // was added under in show().
        DialogQueueManager.getInstance().removeDialog("AppUpdateDialog");
    }

    private AppUpdateDialog show(UpdateModel model) throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // Registered before the activity is built, so the manager sees the activity the queue will
        // show on.
        AppLifecycleManager.getInstance().register(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(FragmentActivity.class).setup();
        AppUpdateDialog dialog = new AppUpdateDialog();
        Bundle args = new Bundle();
        args.putParcelable("updateParams", model);
        dialog.setArguments(args);
        // The name given here is the one leaveTheQueue removes by.
        DialogQueueManager.getInstance().addDialog(new DialogProxy(dialog, 900, "AppUpdateDialog"));
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void cancellingAnOptionalUpdateIgnoresItsVersion() throws Exception {
        // The second argument is the mandatory flag: false here, true in the other test.
        AppUpdateDialog dialog = show(new UpdateModel("http://127.0.0.1/files/app.apk", false,
                "Faster rooms", "2.3.0", "New version"));
        assertTrue(dialog.isAdded());
        View root = dialog.requireView();
        assertEquals("New version", ((TextView) root.findViewById(R.id.tvUpdateTitle)).getText().toString());
        // The version is shown with a "V" in front, so "2.3.0" becomes "V2.3.0".
        assertEquals("V2.3.0", ((TextView) root.findViewById(R.id.tvUpdateVersion)).getText().toString());
        assertEquals("Faster rooms", ((TextView) root.findViewById(R.id.tvUpdateContent)).getText().toString());
        TextView left = root.findViewById(R.id.btnLeft);
        assertEquals("取消", left.getText().toString());

        left.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
        // The default "" comes back only if nothing is stored, so a match shows the cancel wrote
        // the version.
        assertEquals("2.3.0", GeneralPreference.getInstance().getString("ignored_version", ""));
    }

    @Test
    public void aMandatoryUpdateStaysOpen() throws Exception {
        AppUpdateDialog dialog = show(new UpdateModel("http://127.0.0.1/files/app.apk", true,
                "Required", "3.0.0", "New version"));
        View root = dialog.requireView();
        TextView left = root.findViewById(R.id.btnLeft);
        assertEquals("退出应用", left.getText().toString());

        // For a mandatory update the right button is pressed, not the exit button, and the dialog
        // must stay added.
        root.findViewById(R.id.btnRight).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());
        // Only requires that "3.0.0" was not stored; whatever else the store holds is not checked.
        assertNotEquals("3.0.0", GeneralPreference.getInstance().getString("ignored_version", ""));
    }
}

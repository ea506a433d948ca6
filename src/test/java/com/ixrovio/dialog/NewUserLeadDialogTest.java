/*
 * Logs a user in, queues the new-user lead on a started app with an activity, and presses its
 * close button. The test checks that the flag keyed by the user's id is false before the close and
 * true after it, and that the dialog has gone. The key seen here joins "Xxq_" with the user id, so
 * user "4001" gives "Xxq_4001". The user is logged out at the end.
 */
package com.ixrovio.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.ixrovio.app.R;
import com.ixrovio.lego.dialog.DialogProxy;
import com.ixrovio.lego.dialog.DialogQueueManager;
import com.ixrovio.userinfo.preference.GeneralPreference;
import com.velvatra.accountservice.AccountService;
import com.velvatra.accountservice.LoginType;
import com.velvatra.environment.TestEnvironment;
import com.velvatra.util.app.AppLifecycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The new-user lead, queued on the home: closing it remembers, for this user, that it was closed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewUserLeadDialogTest {

    @Test
    public void closingRemembersItForTheUser() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        AppLifecycleManager.getInstance().register(RuntimeEnvironment.getApplication());
        // Login comes before the dialog is queued, so the id is in place when the dialog stores
        // its flag.
        AccountService.getInstance().login("4001", LoginType.Login);
        Robolectric.buildActivity(FragmentActivity.class).setup();
        NewUserLeadDialog dialog = new NewUserLeadDialog();
        DialogQueueManager.getInstance().addDialog(new DialogProxy(dialog, 900, "newUserLeadDialog"));
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isAdded());
        // false is both the default and the expected value, so this only shows that true was not
        // stored beforehand.
        assertFalse(GeneralPreference.getInstance().get("Xxq_4001", false));

        dialog.requireView().findViewById(R.id.tvClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(GeneralPreference.getInstance().get("Xxq_4001", false));
        assertFalse(dialog.isAdded());
        AccountService.getInstance().logout();
    }
}

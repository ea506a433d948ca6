/*
 * Starts YuerZedAlertActivity from an intent carrying the message and both button labels, then
 * inspects the dialog it shows through Robolectric's latest-dialog record. Clicking the right
 * button must leave the activity finishing. The same activity then serves as the context for a
 * ZedBottomDialog in the DarkBottomDialog style, whose window gravity is checked.
 */
package com.elralix.zedui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;

import com.elralix.zedui.R;
import com.elralix.zedui.widget.dialog.style.ZedBottomDialog;
import com.elralix.zedui.widget.dialog.style.dark.DarkBottomDialog;
import com.velvatra.environment.TestEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The zed alert screen (route /zed/alert) shows its message in the dark alert style, and a button
 * closes it; the dark bottom style sits along the bottom edge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YuerZedAlertActivityTest {

    @Test
    public void theAlertShowsItsMessageAndAButtonClosesIt() throws Exception {
        TestEnvironment.start(RuntimeEnvironment.getApplication());
        // These extra keys must match the ones the activity reads, or the dialog would not show
        // the expected texts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuerZedAlertActivity.class)
                .putExtra("tip", 1)
                .putExtra("msg", "Delete this moment?")
                .putExtra("leftBtnMsg", "Cancel")
                .putExtra("rightBtnMsg", "Delete");
        YuerZedAlertActivity activity = Robolectric.buildActivity(YuerZedAlertActivity.class, intent).setup().get();

        // setup() drives the activity through onResume, so the alert is already showing;
        // getLatestDialog returns the last dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Delete this moment?", ((TextView) dialog.findViewById(R.id.zedAlertMessage)).getText().toString());
        TextView right = dialog.findViewById(R.id.zedAlertRight);
        assertEquals("Delete", right.getText().toString());
        // performClick runs the click listener synchronously, so isFinishing can be checked
        // straight after.
        right.performClick();
        assertTrue(activity.isFinishing());

        // show() on the builder is chained before getDialog, and the gravity is read from the
        // shown dialog's window attributes.
        Dialog bottom = new ZedBottomDialog.Builder(activity, new DarkBottomDialog()).show().getDialog();
        assertEquals(Gravity.BOTTOM, bottom.getWindow().getAttributes().gravity);
    }
}

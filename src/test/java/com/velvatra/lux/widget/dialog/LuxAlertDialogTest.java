/*
 * Builds a LuxAlertDialog from an AppCompat activity and checks two things: the show listener runs
 * when it appears, and the positive button runs its listener and dismisses it. Built from the
 * application context, the builder yields null. Events are kept in order, so shown must come
 * before ok.
 */
package com.velvatra.lux.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

// The BX Application is not in the build yet; a plain one hosts these screens meanwhile.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LuxAlertDialogTest {

    @Test
    public void confirmButtonCallsItsListenerAndShowListenerRunsOnShow() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        AlertDialog dialog = new LuxAlertDialog.Builder(activity)
                .setMessage("需要相机权限")
                .setTitle("用于拍照")
                .setNegativeButton("取消", (d, which) -> events.add("cancel"))
                .setPositiveButton("好的", (d, which) -> events.add("ok"))
                .setShowListener(() -> events.add("shown"))
                .create();
        dialog.show();
        // Idling lets any show work posted to the main looper run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        assertEquals("用于拍照", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the click, idling lets the dismissal finish, so isShowing is false.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("shown", "ok"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAnActivityNothingIsBuilt() {
        // An application is not an activity, and with no activity, create returns null instead of
        // a dialog.
        assertNull(new LuxAlertDialog.Builder(RuntimeEnvironment.getApplication())
                .setMessage("内容").create());
    }
}

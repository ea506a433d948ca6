/*
 * Shows a message-only LuxDialog through its Builder and checks its views and its button callback.
 * Each listener adds the which value it receives, so the list tells which button fired. A single
 * click must leave only BUTTON_POSITIVE in the list and remove the dialog fragment.
 */
package com.velvatra.lux.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvatra.lux.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LuxDialogTest {

    @Test
    public void aMessageDialogShowsItsTextsAndTellsTheButtonThatClosedIt() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        LuxDialog dialog = new LuxDialog.Builder()
                .setMessage("确定退出吗？")
                .setNegativeButton("取消", (d, which) -> clicks.add(which))
                .setPositiveButton("确定", (d, which) -> clicks.add(which))
                .show(activity.getSupportFragmentManager());
        // Idling runs pending main-looper work so getView returns the created view.
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        // Only a message and two button texts were set, so these checks cover what that leaves
        // hidden and what it fills in.
        assertEquals(View.GONE, root.findViewById(R.id.K0).getVisibility());
        assertEquals("确定退出吗？", ((TextView) root.findViewById(R.id.I0)).getText().toString());
        assertEquals("取消", ((TextView) root.findViewById(R.id.m)).getText().toString());
        root.findViewById(R.id.n).performClick();
        // The second idle lets the dismissal finish before isAdded is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isAdded());
    }
}

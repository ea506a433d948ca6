package com.velvatra.android.audioservice;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The audio service's question to the user (for example whether to end the audio that is running):
 * a title, a message and two buttons, whose taps reach the callback as NEGATIVE or POSITIVE.
 */
public class AudioDialog {

    public enum DialogAction {
        NEGATIVE,
        POSITIVE
    }

    public interface DialogCallback {
        void onAction(Dialog dialog, DialogAction action);
    }

    public static void show(Context context, String title, String content, DialogCallback callback) {
        AudioDialog$2 negative = new AudioDialog$2();
        negative.callback = callback;
        AudioDialog$3 positive = new AudioDialog$3();
        positive.callback = callback;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(android.R.string.cancel, negative)
                .setPositiveButton(android.R.string.ok, positive)
                .show();
    }
}

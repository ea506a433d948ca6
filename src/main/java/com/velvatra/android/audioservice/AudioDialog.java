package com.velvatra.android.audioservice;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The audio sessions' notice: a title and a content line over two buttons. The callback hears
 * which button closed it ({@link AudioDialog$2} the negative one, {@link AudioDialog$3} the
 * positive one).
 */
public final class AudioDialog {

    public enum DialogAction {
        POSITIVE, NEGATIVE
    }

    public interface DialogCallback {
        void onAction(Dialog dialog, DialogAction action);
    }

    private AudioDialog() {
    }

    public static Dialog show(Context context, String title, String content, DialogCallback callback) {
        AudioDialog$2 negative = new AudioDialog$2();
        negative.callback = callback;
        AudioDialog$3 positive = new AudioDialog$3();
        positive.callback = callback;
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(android.R.string.cancel, negative)
                .setPositiveButton(android.R.string.ok, positive)
                .show();
    }
}

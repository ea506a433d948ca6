package com.velvatra.android.audioservice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

/**
 * The audio sessions' notice: a title and a content line over two buttons. The callback hears
 * which button closed it ({@link NegativeClickListener} the negative one, {@link PositiveClickListener} the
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
        NegativeClickListener negative = new NegativeClickListener();
        negative.callback = callback;
        PositiveClickListener positive = new PositiveClickListener();
        positive.callback = callback;
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(android.R.string.cancel, negative)
                .setPositiveButton(android.R.string.ok, positive)
                .show();
    }

    public static final class NegativeClickListener implements DialogInterface.OnClickListener {

        public AudioDialog.DialogCallback callback;

        @Override
        @TrackerDataInstrumented
        public void onClick(DialogInterface dialog, int which) {

            AppMethodBeat.i(35751);

            // Without a callback only the tracker is notified; with one, the callback receives the
            // dialog as a Dialog and the NEGATIVE action.
            if (callback != null) {

                callback.onAction((Dialog) dialog, AudioDialog.DialogAction.NEGATIVE);

            }

            AutoTrackerHelper.onDialogClick(dialog, which);

            AppMethodBeat.o(35751);

        }

    }

    public static final class PositiveClickListener implements DialogInterface.OnClickListener {

        public AudioDialog.DialogCallback callback;

        @Override
        @TrackerDataInstrumented
        public void onClick(DialogInterface dialog, int which) {

            AppMethodBeat.i(35752);

            // Without a callback only the tracker is notified; with one, the callback receives the
            // dialog as a Dialog and the POSITIVE action.
            if (callback != null) {

                callback.onAction((Dialog) dialog, AudioDialog.DialogAction.POSITIVE);

            }

            AutoTrackerHelper.onDialogClick(dialog, which);

            AppMethodBeat.o(35752);

        }

    }
}

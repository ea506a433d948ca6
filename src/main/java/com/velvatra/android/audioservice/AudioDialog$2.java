package com.velvatra.android.audioservice;

import android.app.Dialog;
import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public final class AudioDialog$2 implements DialogInterface.OnClickListener {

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

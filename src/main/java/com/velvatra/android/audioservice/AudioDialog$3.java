package com.velvatra.android.audioservice;

import android.app.Dialog;
import android.content.DialogInterface;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.TrackerDataInstrumented;
import com.velvatra.tracker.autopoint.AutoTrackerHelper;

public final class AudioDialog$3 implements DialogInterface.OnClickListener {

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

/*
 * Dialog click listener shared through the LISTENER singleton created in the companion's init
 * block. onClick forwards the dialog and the clicked index to AutoTrackerHelper.onDialogClick,
 * unless PatchDispatcher reports the call as supported, in which case it returns first.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import android.content.DialogInterface

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class OperationSheetClickListener : DialogInterface.OnClickListener {
    companion object {
        @JvmField
        val LISTENER: OperationSheetClickListener

        init {
            AppMethodBeat.i(52885);
            LISTENER = OperationSheetClickListener();
            AppMethodBeat.o(52885)
        }
    }

    override fun onClick(di: DialogInterface?, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(di, which), this, false, 4575, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52884);
        AutoTrackerHelper.onDialogClick(di, which);
        AppMethodBeat.o(52884)
    }
}

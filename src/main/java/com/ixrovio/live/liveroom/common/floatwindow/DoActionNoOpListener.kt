/*
 * Dialog button handler that does nothing except report the click to AutoTrackerHelper, for
 * buttons that need no further action.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class DoActionNoOpListener : DialogInterface.OnClickListener {

    companion object {
        /**
         * A single shared instance is created once in the companion init, so callers can reuse it
         * instead of creating a listener for each dialog.
         */
        val noOpClickListener: DoActionNoOpListener

        init {
            AppMethodBeat.i(30877)
            noOpClickListener = DoActionNoOpListener()
            AppMethodBeat.o(30877)
        }
    }

    override fun onClick(di: DialogInterface?, i: Int) {
        if (PatchDispatcher.dispatch(arrayOf(di, i), this, false, 3415, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30876)
        AutoTrackerHelper.onDialogClick(di, i)
        AppMethodBeat.o(30876)
    }
}

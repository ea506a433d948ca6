/*
 * A shared, stateless click listener used as the cancel button of the leave-mic confirmation; a
 * click only reports the dialog and button index to AutoTrackerHelper.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

object CancelClickListener : DialogInterface.OnClickListener {
    init {
        AppMethodBeat.i(57790)
        AppMethodBeat.o(57790)
    }

    override fun onClick(di: DialogInterface?, i: Int) {
        // When the dispatcher result has isSupported set, the method returns here and the tracking
        // call is skipped.
        PatchDispatcher.dispatch(arrayOf(di, i), this, false, 5850, 0).isSupported && return
        AppMethodBeat.i(57789)
        AutoTrackerHelper.onDialogClick(di,i)
        AppMethodBeat.o(57789)
    }
}

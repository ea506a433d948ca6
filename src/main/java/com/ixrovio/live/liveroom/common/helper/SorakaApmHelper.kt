/*
 * Records a paired START and END tracking event for the audience's first frame. A shared flag
 * makes the two calls alternate, so a repeated call on either side is dropped instead of producing
 * an unmatched event.
 */
package com.ixrovio.live.liveroom.common.helper

import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object SorakaApmHelper {

    /**
     * True from a recorded start until the matching end; it is one flag for the whole process and
     * has no synchronization.
     */
    private var firstFrameStarted = false

    fun onFirstFrameStart() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(), this, false,
                3466, 0
            ).isSupported
        ) {
            return
        }

        AppMethodBeat.i(31812)
        // While a start is pending, further starts are ignored until onFirstFrameEnd resets the
        // flag.
        if (firstFrameStarted) {
            AppMethodBeat.o(31812)
            return
        }
        firstFrameStarted = true
        Soraka.track(this, MonitorType.CUSTOM, "Audience", MonitorSubType.START, "FirstFrameStart", false)
        AppMethodBeat.o(31812)
    }

    fun onFirstFrameEnd() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(), this, false,
                3466, 1
            ).isSupported
        ) {
            return
        }

        AppMethodBeat.i(31815)
        // An end with no pending start is dropped; for example, start, start, end, end records
        // exactly one START and one END.
        if (!firstFrameStarted) {
            AppMethodBeat.o(31815)
            return
        }
        firstFrameStarted = false
        Soraka.track(this, MonitorType.CUSTOM, "Audience", MonitorSubType.END, "FirstFrameEnd", false)
        AppMethodBeat.o(31815)
    }
}

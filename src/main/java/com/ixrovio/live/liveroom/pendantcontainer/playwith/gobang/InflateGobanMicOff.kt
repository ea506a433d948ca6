/*
 * Posts a GobangMicEvent carrying false on the live event bus whenever the object is invoked as a
 * no-argument function, with invoke forwarding to postMicEvent.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher

/**
 *  房间麦克风 关
 */
object InflateGobanMicOff : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(57543)
        postMicEvent()
        AppMethodBeat.o(57543)
    }

    fun postMicEvent() {
        // When the dispatch result reports isSupported, no event is posted.
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5770, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57544)
        LiveHelper.postEvent(LiveEvent.GobangMicEvent(false))
        AppMethodBeat.o(57544)
    }
}

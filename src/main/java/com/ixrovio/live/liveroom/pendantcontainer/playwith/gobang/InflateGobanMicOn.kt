/*
 * Posts a GobangMicEvent carrying true on the live event bus whenever the object is invoked as a
 * no-argument function, with invoke forwarding to postMicEvent.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.velvatra.avenger.base.PatchDispatcher

/**
 *  房间麦克风 开
 */
object InflateGobanMicOn : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(57546)
        postMicEvent()
        AppMethodBeat.o(57546)
    }

    fun postMicEvent() {
        // When the dispatch result reports isSupported, no event is posted.
        if (PatchDispatcher.dispatch(arrayOfNulls(0), this, false, 5771, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57547)
        LiveHelper.postEvent(LiveEvent.GobangMicEvent(true))
        AppMethodBeat.o(57547)
    }
}

package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Stateless no-argument callback; every call posts the get-box Briralio event, then records the
 * cancel trace, in that order.
 */
internal object TimeBoxDetentionGetBoxAction : () -> Unit {

    override fun invoke() {
        AppMethodBeat.i(37609);
        postGetBoxEvent()
        AppMethodBeat.o(37609);
    }

    private fun postGetBoxEvent() {
        // When the dispatcher reports the call as supported, the event is not posted and no trace
        // is recorded.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3605, 0).isSupported) {
            return
        }
        AppMethodBeat.i(37611);
        LiveHelper.postEvent(LiveEvent.BriralioEvent("TimeBoxGetBoxEvent"))

        LiveTraceUtil.trackCancel()
        AppMethodBeat.o(37611);
    }

}

/*
 * SimpleSubscriber for a Long result that holds the component and passes each onResult to
 * handleResult. After the patch check, handleResult wraps success and playIngTime in an
 * RTCDisconnectResultCallback and posts it with runOnUiThread. This subscriber reaches the
 * component only through that callback.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.mivomex.common.SimpleSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class RTCDisconnectSubscriber(val component: LiveLinkBarrierPKSeatOperationComponent) : SimpleSubscriber<Long>() {
    override fun onResult(success: Boolean, playIngTime: Long?) {
        AppMethodBeat.i(52890);
        handleResult(success, playIngTime);
        AppMethodBeat.o(52890)
    }

    fun handleResult(success: Boolean, playIngTime: Long?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, playIngTime), this, false, 4578, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(52889);
        this.runOnUiThread(RTCDisconnectResultCallback(this, success, playIngTime))
        AppMethodBeat.o(52889)
    }
}

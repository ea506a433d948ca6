/*
 * Handles results from the RTC disconnect job. When a result succeeds and equals exactly 1, it
 * takes the user off the seat and then stops the disconnect job on the component. The check and
 * both calls run on the UI thread.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.mivomex.common.SimpleSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class RtcDisconnectSubscriber(private val component: XYZNonContractViewComponent) :
    SimpleSubscriber<Long>() {

    override fun onResult(success: Boolean, result: Long?) {
        AppMethodBeat.i(57992)
        handleResult(success, result)
        AppMethodBeat.o(57992)
    }

    private fun handleResult(success: Boolean, playIngTime: Long?) {
        val patchRedirect = PatchDispatcher.dispatch(
            arrayOf<Any?>(success, playIngTime),
            this,
            false,
            5910,
            0
        )
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(57991)
        // The UI-thread block has its own dispatcher check. If that check is supported, the block
        // ends early, while the outer method still closes its own trace.
        runOnUiThread {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5909, 0).isSupported) {
                return@runOnUiThread
            }
            AppMethodBeat.i(57990)
            if (success) {
                // Only the exact value 1 triggers the teardown, so null, 0 or any other value does
                // nothing. downSeat runs before stopRTCDisconnectJob.
                if (playIngTime != null && playIngTime == 1L) {
                    component.downSeat()
                    component.stopRTCDisconnectJob()
                }
            }
            AppMethodBeat.o(57990)
        }
        AppMethodBeat.o(57991)
    }
}

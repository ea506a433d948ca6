/*
 * Subscriber for a "200" status report. It removes the message from HMiscManager.errorMap when the
 * request succeeds, so the next reportYx for it sends again.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

internal class HMiscManagerReportYxSuccessSubscriber(private val error: String) : ResultSubscriber<Boolean>() {
    override fun onSuccesses(t: Boolean?) {
        AppMethodBeat.i(14377)
        removeReportedError(t)
        AppMethodBeat.o(14377)
    }

    fun removeReportedError(t: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 8886, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14376)
        super.onSuccesses(t)
        // Removing an absent entry has no effect, and t is not inspected.
        HMiscManager.errorMap.remove(error)
        AppMethodBeat.o(14376)
    }

}

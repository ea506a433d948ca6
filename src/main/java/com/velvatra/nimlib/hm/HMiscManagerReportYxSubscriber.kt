/*
 * Subscriber for an error report. It records the message in HMiscManager.errorMap once the request
 * succeeds, so later reportYx calls for that message are skipped.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

internal class HMiscManagerReportYxSubscriber(private val error: String) : ResultSubscriber<Boolean>() {
    override fun onSuccesses(t: Boolean?) {
        AppMethodBeat.i(14379)
        addReportedError(t)
        AppMethodBeat.o(14379)
    }

    fun addReportedError(t: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf(t), this, false, 8887, 0).isSupported) {
            return
        }
        AppMethodBeat.i(14378)
        super.onSuccesses(t)
        // The message is added whether t is true, false or null.
        HMiscManager.errorMap.add(error)
        AppMethodBeat.o(14378)
    }

}

/*
 * Reports message errors and recoveries through NimApi.reportYxStatus, using errorMap to send each
 * error once and to send a success only for messages that had an error. The two report methods
 * only read the set; their subscribers add or remove the entry after the request succeeds.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.base.IIMiscManager
import com.velvatra.nimlib.api.NimApi
import java.util.Collections

object HMiscManager : IIMiscManager {
    // Errors already reported; an entry is removed again once a success is reported for it.
    internal val errorMap: MutableSet<String> by lazy {
        AppMethodBeat.i(14369)
        // A supported dispatch supplies the set itself. Otherwise a synchronized LinkedHashSet is
        // created once, on first access.
        val mutableSet: MutableSet<String> = run {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8884, 0)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return@run result.result as MutableSet<String>
            }
            AppMethodBeat.i(14370)
            val set: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())
            AppMethodBeat.o(14370)
            set
        }
        AppMethodBeat.o(14369)
        mutableSet
    }

    override fun reportYx(aMsg: String?, code: String?) {
        if (PatchDispatcher.dispatch(arrayOf(aMsg, code), this, false, 8888, 2).isSupported) {
            return
        }
        AppMethodBeat.i(14383)
        // A null message is ignored. A message already in the set returns early, calling o first
        // so the trace pair stays balanced.
        aMsg?.let {
            if (errorMap.contains(it)) {
                AppMethodBeat.o(14383)
                return
            }
            // A null code is sent as "-1". The entry is added only after this request succeeds, so
            // repeated calls made before then each send a report.
            NimApi.reportYxStatus(code ?: "-1")
                .subscribe(HMiscManagerReportYxSubscriber(it))
        }
        AppMethodBeat.o(14383)
    }

    override fun reportYXSuccess(aMsg: String?) {
        if (PatchDispatcher.dispatch(arrayOf(aMsg), this, false, 8888, 3).isSupported) {
            return
        }
        AppMethodBeat.i(14384)
        aMsg?.let {
            // Only a message with a recorded error gets a success report, which is sent with the
            // code "200".
            if (!errorMap.contains(it)) {
                AppMethodBeat.o(14384)
                return
            }
            NimApi.reportYxStatus("200")
                .subscribe(HMiscManagerReportYxSuccessSubscriber(it))
        }
        AppMethodBeat.o(14384)
    }

}

/*
 * Writes error logs under the "SonaRoom" tag only when debug is on, and sends non-empty messages
 * as report events.
 */
package com.velvatra.sona.util

import android.util.Log
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.debugservice.DebugService
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

object SonaLogger {
    private var enable = false

    init {
        val service : DebugService = DebugService.getInstance()
        // This is read once, when the object is initialised, so the logging switch never changes
        // afterwards.
        enable = service.isDebug()
    }

    @JvmStatic
    fun logError(msg: String?) {
        AppMethodBeat.i(51321)
        if (enable) {
            // A null message is logged as an empty string.
            Log.e("SonaRoom", msg?:"")
        }
        AppMethodBeat.o(51321)
    }

    @JvmStatic
    fun logError(msg: String?, e: Throwable?) {
        AppMethodBeat.i(51322)
        if (enable) {
            Log.e("SonaRoom", msg?:"", e)
        }
        AppMethodBeat.o(51322)
    }

    @JvmStatic
    fun reportEvent(msg:String?) {
        AppMethodBeat.i(51325)
        // Reporting ignores enable; only null or empty messages are skipped.
        if (msg.isNullOrEmpty()){
            AppMethodBeat.o(51325)
            return
        }
        val report = SonaReportEvent.Builder().setContent(msg).setType(3).build()
        SonaReport.reportEvent(report)
        AppMethodBeat.o(51325)
    }
}

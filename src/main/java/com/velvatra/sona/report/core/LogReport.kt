/*
 * Writes messages for events with the DEBUG bit to the Android log at error level under the
 * SonaReport tag, and only when debug mode was on.
 */
package com.velvatra.sona.report.core

import android.util.Log

import com.velvatra.debugservice.DebugService
import com.velvatra.sona.report.SonaReportEvent

class LogReport : MsgReport() {

    private val enabled: Boolean

    /**
     * Debug mode is read once at construction, so later changes are not seen by this instance.
     */
    init {
        val i = DebugService.getInstance()
        this.enabled = i.isDebug()
    }

    override fun report(@SonaReportEvent.ReportType flag: Int, msg: String) {
        if (!enabled)
            return
        Log.e("SonaReport", msg)
    }



    override fun accepts(@SonaReportEvent.ReportType flag: Int)= flag and SonaReportEvent.ReportType.DEBUG !=0

}

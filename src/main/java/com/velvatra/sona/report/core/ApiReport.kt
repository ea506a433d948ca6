/*
 * Sends the message text to ReportApi.reportLog when the flag has the API bit set, and discards
 * both the result and any error through empty callbacks.
 */
package com.velvatra.sona.report.core

import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.report.api.ReportApi

class ApiReport : MsgReport() {
    override fun report(@SonaReportEvent.ReportType flag: Int, msg: String) {
        ReportApi.reportLog(flag, msg).subscribe({}, {})
    }

    override fun accepts(@SonaReportEvent.ReportType flag: Int)= flag and SonaReportEvent.ReportType.API !=0

}

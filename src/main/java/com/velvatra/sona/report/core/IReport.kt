package com.velvatra.sona.report.core

import com.velvatra.sona.report.SonaReportEvent

/**
 * A sink of the room's events, taking the events whose type has its bit.
 */
interface IReport {
    fun report(event: SonaReportEvent)

    fun accepts(@SonaReportEvent.ReportType flag: Int): Boolean
}

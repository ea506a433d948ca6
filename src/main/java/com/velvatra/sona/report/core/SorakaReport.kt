/*
 * Sends events with the EXTERNAL bit to Soraka with "SONA" as the first argument, choosing info,
 * warning or error from event.level, then flushes the pending events.
 */
package com.velvatra.sona.report.core

import android.text.TextUtils

import com.bx.soraka.Soraka
import com.velvatra.sona.report.SonaReportEvent

class SorakaReport : IReport {

    companion object {}

    override fun report(event: SonaReportEvent) {
        // An event with an empty eventName is dropped before the flush.
        if (TextUtils.isEmpty(event.eventName)) return
        // Reason falls back to eventName when it is empty, and the content gets sdkCode appended,
        // as in "join failed, sdkCode = 3". A level other than I, W or E sends nothing but still
        // flushes.
        when (event.level) {
            "I" -> Soraka.info("SONA", event.eventName, if (TextUtils.isEmpty(event.reason)) event.eventName else event.reason,
                    "${event.content}, sdkCode = ${event.sdkCode}", event.extras)
            "W" -> Soraka.warning("SONA", event.eventName, if (TextUtils.isEmpty(event.reason)) event.eventName else event.reason,
                    "${event.content}, sdkCode = ${event.sdkCode}", event.extras)
            "E" -> Soraka.error("SONA", event.eventName, if(TextUtils.isEmpty(event.reason)) event.eventName else event.reason, "${event.content}, sdkCode = ${event.sdkCode}",event.extras)
        }

        Soraka.flushEvents()

    }

    override fun accepts(@SonaReportEvent.ReportType flag: Int) = flag and SonaReportEvent.ReportType.EXTERNAL != 0
}

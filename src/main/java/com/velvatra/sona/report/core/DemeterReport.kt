/*
 * Forwards events whose flag has the CHANNEL bit to YppDemeter as a new event named by the reason,
 * with normal level and the event content.
 */
package com.velvatra.sona.report.core

import com.velvatra.demeter.YppDemeter
import com.velvatra.demeter.entity.DemeterLevel
import com.velvatra.sona.report.SonaReportEvent

class DemeterReport : IReport {


    override fun report(event: SonaReportEvent) {
        // The tag joins module and subject: module "room" and subject "mic" give "room_mic"; when
        // module keeps its empty default, the tag becomes "_mic".
        YppDemeter.report(YppDemeter.newEvent(event.reason)
                .setModule(event.module)
                .setTag(event.module + "_" + event.subject)
                .setLevel(DemeterLevel.NORMAL)
                .setContent(event.content)

        )
    }

    override fun accepts(@SonaReportEvent.ReportType flag: Int)= flag and SonaReportEvent.ReportType.CHANNEL !=0

}

package com.velvatra.sona.report.core

import com.dianping.logan.Logan
import com.velvatra.sona.report.SonaReportEvent

import org.json.JSONObject

class LoganReport : MsgReport() {
    override fun report(@SonaReportEvent.ReportType flag: Int, msg: String) {

        // msg must be a JSON object string. Otherwise this throws, and nothing here catches it.
        val j = JSONObject(msg)
        // This overwrites any existing "mask" key.
        j.put("mask", "SonaRoom")
        Logan.w(j.toString(), 3)
    }

    override fun accepts(@SonaReportEvent.ReportType flag: Int)= flag and SonaReportEvent.ReportType.LOGGER !=0

}

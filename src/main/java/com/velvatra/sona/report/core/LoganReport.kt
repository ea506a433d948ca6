/*
 * Parses each message for an event with the LOGGER bit as a JSON object, adds a mask field
 * "SonaRoom" and writes the result to Logan with type 3.
 */
package com.velvatra.sona.report.core

import com.dianping.logan.Logan
import com.velvatra.sona.report.SonaReportEvent

import org.json.JSONObject

class LoganReport : MsgReport() {
    override fun report(@SonaReportEvent.ReportType flag: Int, msg: String) {

        // JSONObject throws JSONException when the message is not a JSON object, and that
        // exception reaches the caller.
        val json = JSONObject(msg)
        json.put("mask", "SonaRoom")
        Logan.w(json.toString(), 3)
    }

    override fun accepts(@SonaReportEvent.ReportType flag: Int)= flag and SonaReportEvent.ReportType.LOGGER !=0

}

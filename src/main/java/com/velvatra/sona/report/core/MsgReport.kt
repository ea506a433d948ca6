package com.velvatra.sona.report.core

import com.alibaba.fastjson.JSONObject
import com.velvatra.sona.report.SonaReportEvent

/**
 * A sink that takes an event as a JSON text of its code, sdk code, content and reason.
 */
abstract class MsgReport : IReport {
    abstract fun report(@SonaReportEvent.ReportType flag: Int, msg: String)

    override fun report(event: SonaReportEvent) {
        val json = JSONObject()
        json["code"] = event.code
        json["sdkCode"] = event.sdkCode
        json["content"] = event.content
        json["reason"] = event.reason
        report(event.type, json.toJSONString())
    }
}

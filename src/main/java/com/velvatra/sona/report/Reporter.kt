/*
 * Sends each report to three sinks. The API report gets only the "data" string, the log report
 * gets the full JSON, and the Logan report gets that JSON with a SonaRoom marker added. Events are
 * posted to a "sona-report" thread, whose runnables also read the common attribute map.
 */
package com.velvatra.sona.report

import android.os.Handler
import android.os.HandlerThread
import com.alibaba.fastjson.JSONObject
import com.velvatra.sona.report.internal.ApiCodeFilter
import com.velvatra.sona.report.internal.ApiReport
import com.velvatra.sona.report.internal.LogReport
import com.velvatra.sona.report.internal.LoganCodeFilter
import com.velvatra.sona.report.internal.LoganReport
import java.util.HashMap

/**
 *  @description： Sona统计 打点上报
 */
class Reporter private constructor() : Attribute {
    private val loganReport: LoganReport by lazy { LoganReport(LoganCodeFilter()) }
    private val apiReport: ApiReport by lazy { ApiReport(ApiCodeFilter()) }
    private val logReporter: LogReport by lazy { LogReport() }
    internal val common: HashMap<String, String> by lazy { HashMap<String, String>() }

    init {
        instance = this
    }

    private val handler =
        Handler(HandlerThread("sona-report").apply { start() }.looper)

    internal fun report(code: Int, data: JSONObject) {
        apiReport.record(code, "${data.get("data")}")
        logReporter.record(code, data.toJSONString())
        // This is set after the first two records, so only the Logan report gets the marker.
        data["SonaRoom"] = "SonaRoom"
        loganReport.record(code, data.toJSONString())
    }

    // Uploads on the report thread
    internal fun report(code: Int, map: MutableMap<Any, Any>?) {
        handler.post(ReportRunnable(this, code, map))
    }

    companion object {
        private var instance: Reporter? = null
    }
}

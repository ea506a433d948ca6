/*
 * Routed implementation of IVolcEngineTrackReporter. init does nothing, and getReportData returns
 * the AppLog header, which may be null, between AppMethodBeat.i and AppMethodBeat.o calls that
 * share one id.
 */
package com.elralix.volcengine

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.bytedance.applog.AppLog
import com.velvatra.analytic.volcengine.IVolcEngineTrackReporter
import org.json.JSONObject

@Route(path = "/volengine/track")
class VolcEngineTrackReporterImp : IVolcEngineTrackReporter {
    override fun init(context: Context?) {

    }

    override fun getReportData(): JSONObject? {
        AppMethodBeat.i(18489)

        val reportData = AppLog.getHeader()

        AppMethodBeat.o(18489)
        return reportData
    }

    companion object
}

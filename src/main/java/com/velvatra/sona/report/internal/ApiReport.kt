/*
 * Posts messages through SonaApi.reportLog when the code filter accepts the flag, and logs the
 * outcome through SonaLogger.
 */
package com.velvatra.sona.report.internal

import com.elralix.net.exception.ApiException
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.util.SonaLogger

class ApiReport(codeFilter: ApiCodeFilter) : BizReport(codeFilter) {
    override fun report(flag: Int, message: String) {
        // The filter comes from BizReport and may be null; when it is null, nothing is sent.
        filter?.let {
            if (it.accepts(flag)) {
                SonaApi.reportLog(flag, message).subscribe(object : ApiSubscriber<Boolean>() {
                    override fun handleValue(value: Boolean) {
                        SonaLogger.logError("上报成功")
                    }

                    override fun handleError(e: Throwable) {
                        // An ApiException logs its code and message; any other error logs a fixed
                        // server-error text.
                        if (e is ApiException)
                            SonaLogger.logError("上报失败 " + e.code + " " + e.message)
                        else
                            SonaLogger.logError("服务器错误")
                    }
                })
            }
        }
    }
}

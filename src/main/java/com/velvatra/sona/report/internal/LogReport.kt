/*
 * Logs every message through SonaLogger.logError, ignoring the flag and using no filter.
 */
package com.velvatra.sona.report.internal

import com.velvatra.sona.util.SonaLogger

class LogReport : BizReport(null) {
    override fun report(flag: Int, message: String) {
        SonaLogger.logError(message)
    }
}

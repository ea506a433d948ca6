/*
 * Shortens a crash log to a one-line summary for reporting.
 */
package com.bx.container.utils

import android.text.TextUtils
import kotlin.jvm.JvmStatic

object ExceptionLogUtil {
    @JvmStatic
    fun getCrashSummary(crashLog: String): String {
        return if (TextUtils.isEmpty(crashLog)) {
            "Unknown Reason"
        } else {
            val newLineIndex = crashLog.indexOf('\n')
            // The summary ends at the first newline or at the end of the string, capped at 100
            // characters. A newline at index 0 is ignored, so "\nab" yields all 3 characters.
            val upperBound = Math.min(100, if (newLineIndex <= 0) crashLog.length else newLineIndex)
            crashLog.substring(0, upperBound)
        }
    }
}

/*
 * Shortens crash logs for error reports: empty input gives "Unknown Reason", and any other log
 * gives its first line, clipped to 100 characters.
 */
package com.velvatra.android.deviceinfo

import android.text.TextUtils

object ExceptionLogUtil {
    /**
     * 摘要崩溃日志，获取简短的错误信息
     * 因为崩溃日志是换行符分割的，所以取日志第一行
     */
    @JvmStatic
    fun summarizeCrashLog(crashLog: String): String {
        return if (TextUtils.isEmpty(crashLog)) {
            "Unknown Reason"
        } else {
            val firstLineEnd = crashLog.indexOf('\n')
            // An index of 0 (log starts with a newline) and -1 (no newline) both mean full length:
            // "ab\ncd" gives "ab", while "\nab" stays whole.
            val posToCut = if (firstLineEnd <= 0) crashLog.length else firstLineEnd
            val cutPoint = Math.min(100, posToCut)
            crashLog.substring(0, cutPoint)
        }
    }

}

/*
 * Cuts a stack trace to a short reason: its first line, capped at 100 characters.
 */
@file:JvmName("HuaweiChannelUtilKt")

package com.bx.thirdparty.thirdLogin

import android.text.TextUtils
import kotlin.math.min

fun truncateReason(crashLog: String): String {
    val reason = if (TextUtils.isEmpty(crashLog)) {
        "Unknown Reason"
    } else {
        var nextLine = crashLog.indexOf('\n')
        // A newline at index 0, or no newline at all, uses the whole length; for "abc\nrest" the
        // result is "abc".
        if (nextLine <= 0) {
            nextLine = crashLog.length
        }
        crashLog.substring(0, min(100, nextLine))
    }
    return reason
}

/*
 * Formats two epoch-millisecond timestamps as an HH:mm range, with 今天 (today) or 明天 (tomorrow)
 * labels in front.
 */
package com.ixrovio.anchorcenter.utils

object TimeExtensions {
    fun formatTimeRange(start: Long, end: Long): String {
        // Any start that is not today gets the 明天 label, whatever the end is.
        return if (start.isToday() && end.isToday()) {
            "今天" + start.formatTime("HH:mm") + "-" + end.formatTime("HH:mm")
        } else if (start.isToday() && !end.isToday()) {
            "今天" + start.formatTime("HH:mm") + "-" + "明天" + end.formatTime("HH:mm")
        } else {
            "明天" + start.formatTime("HH:mm") + "-" + end.formatTime("HH:mm")
        }
    }
}

package com.ixrovio.live.liveroom.gamecontainer.link.base

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun formatDuration(second: Long): String {

    var dateFormat = when {
        // Adds the hour field from one hour up, e.g. 125 -> 02:05, 3725 -> 01:02:05.
        second >= 3600 -> {
            SimpleDateFormat("HH:mm:ss", Locale.CHINA)
        }
        else -> {
            SimpleDateFormat("mm:ss", Locale.CHINA)
        }
    }
    // a duration, not a wall-clock time: keep the local zone offset out of it
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    // Date takes milliseconds since the epoch.
    val date = Date(second * 1000)
    return dateFormat.format(date)
}

/*
 * Turns a count of seconds into Chinese remaining-time text or a colon-separated countdown. It
 * also checks whether a millisecond time falls on today's date under a given pattern.
 */
package com.ixrovio.live.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeConvertUtil {

    /**
     * 格式化剩余时间.如 ：剩余1天1小时
     */
    fun formatRemainingTime(time: Long): String {
        // Splits the seconds into whole days, hours and minutes and drops the leftover seconds;
        // e.g. 90061 gives 1 day, 1 hour and 1 minute.
        var dayTemp: Long = time / (86400L)
        var hourTemp: Long = (time - dayTemp * 86400L) / 3600L
        var minuteTemp: Long = (time - dayTemp * 86400L - hourTemp * 3600L) / 60L
        return StringBuffer().append("剩余")
            .append(dayTemp)
            .append("天")
            .append(hourTemp)
            .append("小时")
            .append(minuteTemp)
            .append("分").toString()
    }

    /**
     * 格式化倒计时时间。如： 00:00:00
     */
    fun formatCountdown(time: Long): String {
        var restTime = time
        val countdownTime: String
        // Whole days are removed and never shown, so 90061 seconds formats as 01:01:01.
        val dayTemp: Long = restTime / (86400L) * 86400L
        restTime -= dayTemp
        val hourTemp: Long = restTime / 3600L
        restTime -= 3600L * hourTemp
        val minuteTemp: Long = restTime / 60L
        restTime -= 60L * minuteTemp
        val secondTemp: Long = restTime
        val hour = if (hourTemp < 10) "0$hourTemp" else "$hourTemp"
        val minute = if (minuteTemp < 10) "0$minuteTemp" else "$minuteTemp"
        val second = if (secondTemp < 10) "0$secondTemp" else "$secondTemp"
        // The hour field appears only when it is non-zero; e.g. 125 seconds gives 02:05.
        countdownTime = if (hourTemp > 0) {
            ("$hour:$minute:$second")
        } else {
            ("$minute:$second")
        }
        return countdownTime
    }

    /**
     * 区分是否是同一天
     */
    fun isSameDate(time: Long, pattern: String = "yyyy-MM-dd"): Boolean {
        val date = Date(time)
        // Both times go through the same pattern, so the pattern's fields decide what counts as
        // the same date. A new formatter is built on each call.
        val sdf = SimpleDateFormat(pattern, Locale.CHINA)
        val nowTime = sdf.format(Date())
        val timeIn = sdf.format(date)
        return nowTime == timeIn
    }
}

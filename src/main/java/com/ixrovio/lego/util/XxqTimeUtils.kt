/*
 * Same conversion as LegoDateUtils.formatDuration: milliseconds to "HH:MM:SS", or "MM:SS" under an
 * hour, with null giving an empty string.
 */
package com.ixrovio.lego.util

object XxqTimeUtils {

    fun formatDuration(timeInMilliseconds: Long?): String {
        if (timeInMilliseconds != null) {
            // 59,999 ms truncates to 0 hours, 0 minutes and 59 seconds and prints "00:59";
            // 36,000,000 ms prints "10:00:00".
            val hours = (timeInMilliseconds / (1000 * 60 * 60))

            val minutes = (timeInMilliseconds - hours * 1000 * 60 * 60) / (1000 * 60)
            val remainSeconds = (timeInMilliseconds - hours * 1000 * 60 * 60 - minutes * 60 * 1000) / 1000
            val sHour: String = when {
                hours < 10L -> {
                    "0$hours"
                }
                else -> {
                    "" + hours
                }
            }
            val sMin: String = when {
                minutes < 10L -> {
                    "0$minutes"
                }
                else -> {
                    "" + minutes
                }
            }
            val sSecond: String = when {
                remainSeconds < 10L -> {
                    "0$remainSeconds"
                }
                else -> {
                    "" + remainSeconds
                }
            }
            // Zero hours drops the hour field entirely instead of printing "00".
            return when {
                hours > 0L -> {
                    "$sHour:$sMin:$sSecond"
                }
                else -> {
                    "$sMin:$sSecond"
                }
            }
        } else {
            return ""
        }
    }


}

/*
 * Turns a millisecond duration into a zero-padded clock string, "HH:MM:SS" when there is at least
 * one hour and "MM:SS" otherwise.
 */
package com.ixrovio.lego.util

object LegoDateUtils {


    fun formatDuration(timeInMilliseconds: Long?): String {
        if (timeInMilliseconds != null) {
            // Leftover milliseconds are dropped; 3,725,000 ms gives hours 1, minutes 2, seconds 5
            // and "01:02:05", while 65,000 ms gives "01:05".
            val hours = (timeInMilliseconds / (1000 * 60 * 60))

            val minutes = (timeInMilliseconds - hours * 1000 * 60 * 60) / (1000 * 60)
            val remainSeconds = (timeInMilliseconds - hours * 1000 * 60 * 60 - minutes * 60 * 1000) / 1000
            // Hours are padded to two digits but never capped, so 100 hours prints as "100".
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
            return when {
                hours > 0L -> {
                    "$sHour:$sMin:$sSecond"
                }
                else -> {
                    "$sMin:$sSecond"
                }
            }
        } else {
            // Null input yields an empty string.
            return ""
        }
    }

}

/*
 * Turns timestamps into labels relative to the local calendar day. Today shows only the time,
 * yesterday and the day before get Chinese day words, and every other time gets a dated form. Each
 * public method first calls checkDayBounds, which recomputes the cached midnight boundaries only
 * when the clock has left the cached today range. Formatters are cached per pattern and reused.
 */
package com.bx.baseim.util

import com.bx.soraka.trace.core.AppMethodBeat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

object IMDateUtil {
    /**
     * Day starts in epoch milliseconds. The value -1 means not yet computed, and since the current
     * time is always at least -1, the first check fills them.
     */
    private var todayStartMillis: Long = -1
    private var tomorrowStartMillis: Long = -1
    private var yesterdayStartMillis: Long = -1
    private var dayBeforeYesterdayStartMillis: Long = -1

    fun formatMessageTime(millisecond: Long):String{
        AppMethodBeat.i(32255) //class com.bx.baseim.util.IMDateUtil
        checkDayBounds()
        val time:String
        // Day windows are half-open. A time exactly at tomorrowStartMillis, or any later time,
        // falls through to the month-day-time branch, as do times before the day before yesterday.
        if (millisecond in todayStartMillis..(tomorrowStartMillis - 1)) {
            time =  getDateFormat("HH:mm").format(Date(millisecond))
        } else if (millisecond in yesterdayStartMillis..(todayStartMillis - 1)) {
            time = getDateFormat("昨天 HH:mm").format(Date(millisecond))
        } else if (millisecond in dayBeforeYesterdayStartMillis..(yesterdayStartMillis - 1)) {
            time = getDateFormat("前天 HH:mm").format(Date(millisecond))
        } else {
            time = getDateFormat("MM月dd日 HH:mm").format(Date(millisecond))
        }
        AppMethodBeat.o(32255) //class com.bx.baseim.util.IMDateUtil
        return time
    }


    private fun checkDayBounds() {
        AppMethodBeat.i(32259) //class com.bx.baseim.util.IMDateUtil
        val now = System.currentTimeMillis()
        // Recomputes after midnight passes, or when now is not after today's start (for example,
        // after the clock moves back). The -1 starting values hit the first condition.
        if (now >= tomorrowStartMillis || now <= todayStartMillis) {
            updateDayBounds()
        }
        AppMethodBeat.o(32259) //class com.bx.baseim.util.IMDateUtil
    }

    private fun updateDayBounds() {
        AppMethodBeat.i(32260) //class com.bx.baseim.util.IMDateUtil
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        todayStartMillis = calendar.time.time
        // Example: if today starts at 86,400,000 ms, tomorrow starts at 172,800,000, yesterday at
        // 0, and the day before at -86,400,000, which is clamped to 0 below.
        tomorrowStartMillis = todayStartMillis + 24 * 60 * 60 * 1000
        yesterdayStartMillis = todayStartMillis - 24 * 60 * 60 * 1000
        dayBeforeYesterdayStartMillis = yesterdayStartMillis - 24 * 60 * 60 * 1000
        // Clamping keeps the lower bounds non-negative for timestamps near the epoch, so every
        // range start stays at least 0.
        if (yesterdayStartMillis < 0) {
            yesterdayStartMillis = 0
        }
        if (dayBeforeYesterdayStartMillis < 0) {
            dayBeforeYesterdayStartMillis = 0
        }

        AppMethodBeat.o(32260) //class com.bx.baseim.util.IMDateUtil
    }

    fun isToday(millisecond: Long): Boolean{
        AppMethodBeat.i(32253) //class com.bx.baseim.util.IMDateUtil
        checkDayBounds()
        // Uses the same half-open today window as formatMessageTime.
        val isToday = millisecond in todayStartMillis..(tomorrowStartMillis - 1)
        AppMethodBeat.o(32253) //class com.bx.baseim.util.IMDateUtil
        return isToday
    }

    /**
     * Same windows as formatMessageTime, but yesterday and the day before become bare day words
     * with no time, and other days show only month and day.
     */
    fun formatDateLabel(millisecond: Long): String{
        AppMethodBeat.i(32254) //class com.bx.baseim.util.IMDateUtil
        checkDayBounds()
        val time: String
        if (millisecond in todayStartMillis..(tomorrowStartMillis - 1)) {
            time =  getDateFormat("HH:mm").format(Date(millisecond))
        } else if (millisecond in yesterdayStartMillis..(todayStartMillis - 1)) {
            time = "昨天"
        } else if (millisecond in dayBeforeYesterdayStartMillis..(yesterdayStartMillis - 1)) {
            time =  "前天"
        } else {
            time = getDateFormat("MM-dd").format(Date(millisecond))
        }
        AppMethodBeat.o(32254) //class com.bx.baseim.util.IMDateUtil
        return time
    }

    /**
     * Keyed by pattern string. getDateFormat builds each SimpleDateFormat with Locale.CHINA the
     * first time that pattern is requested, then keeps reusing that instance.
     */
    private val formatCache: MutableMap<String, SimpleDateFormat> = LinkedHashMap()


    private fun getDateFormat(pattern: String): SimpleDateFormat{
        AppMethodBeat.i(32250) //class com.bx.baseim.util.IMDateUtil
        var sdf = formatCache[pattern]
        if (sdf == null) {
            sdf = SimpleDateFormat(pattern, Locale.CHINA)
            formatCache[pattern] = sdf
        }
        AppMethodBeat.o(32250) //class com.bx.baseim.util.IMDateUtil
        return sdf
    }
}

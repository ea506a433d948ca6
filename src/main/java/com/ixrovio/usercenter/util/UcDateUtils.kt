/*
 * Formats millisecond timestamps and durations for display and compares times. The single-field
 * formatters build a new SimpleDateFormat on each call, in the default locale and time zone, and
 * isToday reuses formatYear on both of its values. isWithinOneDay measures a plain span of
 * milliseconds, while formatSmartTime checks calendar days through DateUtil. Every method can have
 * its result supplied by PatchDispatcher first.
 */
package com.ixrovio.usercenter.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.DateUtil
import com.velvatra.avenger.base.PatchDispatcher
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.math.abs

object UcDateUtils {

    /**
     * 格式化日 - 13
     */
    fun formatDay(time: Long): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(time), this, false, 1110, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(52538)
        // The pattern "dd" always pads to two digits, so the 5th gives "05".
        val result = SimpleDateFormat("dd").format(time)
        AppMethodBeat.o(52538)
        return result
    }

    /**
     * 格式化月 - xx月
     */
    fun formatMonthSuffix(time: Long): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(time), this, false, 1110, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(52539)
        // The pattern "M" adds no leading zero, so March gives "3月". formatMonth returns the same
        // number without the suffix.
        val result = SimpleDateFormat("M").format(time) + "月"
        AppMethodBeat.o(52539)
        return result
    }

    /**
     * 格式化月 - 11
     */
    fun formatMonth(time: Long): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(time), this, false, 1110, 2)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(52540)
        val result = SimpleDateFormat("M").format(time)
        AppMethodBeat.o(52540)
        return result
    }

    /**
     * 格式化年 - 2021
     */
    fun formatYear(time: Long): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(time), this, false, 1110, 3)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(52541)
        val result = SimpleDateFormat("yyyy").format(time)
        AppMethodBeat.o(52541)
        return result
    }

    /**
     * 是否在一天之内
     */
    fun isWithinOneDay(time: Long, now: Long): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(time, now), this, false, 1110, 4)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(52542)
        // The gap is taken as an absolute value, so the order of the arguments does not matter,
        // and times exactly 86,400,000 ms apart give false. Times on different calendar dates
        // still count if they are less than a day apart.
        val result = abs(time - now) < (24 * 60 * 60 * 1000)
        AppMethodBeat.o(52542)
        return result
    }

    /**
     * 是否是今年
     */
    fun isToday(time: Long): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(time), this, false, 1110, 5)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(52543)
        // Only the four-digit years are compared, so any time in the current year gives true,
        // whatever its day.
        val result = formatYear(time) == formatYear(System.currentTimeMillis())
        AppMethodBeat.o(52543)
        return result
    }

    /**
     * 根据时间返回不同的格式
     */
    fun formatSmartTime(time: Long): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(time), this, false, 1110, 6)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(52544)
        val localCalendar = GregorianCalendar.getInstance()//创建日历对象
        localCalendar.timeInMillis = time//设置时间
        // Same day as now gives "HH:mm". Any other day gives "MM月dd日 HH:mm", e.g. "03月05日
        // 14:07".
        val fmt = if (DateUtil.isSameDay(time, System.currentTimeMillis())) "HH:mm" else "MM月dd日 HH:mm"
        // Locale.CHINA is fixed here, unlike in the other formatters. localCalendar holds the same
        // instant as time, so this formats that instant in the default time zone.
        val result = SimpleDateFormat(fmt, Locale.CHINA).format(localCalendar.time)
        AppMethodBeat.o(52544)
        return result
    }

    /**
     * 毫秒转时分秒 (03:45:30)
     */
    fun formatDuration(ms: Long?): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf(ms), this, false, 1110, 7)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(52545)
        var time = ""

        // A null ms leaves the result as the empty string.
        ms?.let {
            // Hours, minutes and seconds are the whole parts of ms. For example, 3,930,000 ms
            // gives 1 h, 5 min and 30 s, so "01:05:30". 125,000 ms gives "02:05", because the hour
            // is dropped when it is zero. Parts of 10 or more are not padded, so 100 hours prints
            // as "100" in the hour place.
            val hour = it / (1000 * 60 * 60)
            val minute = (it - hour * (1000 * 60 * 60)) / (1000 * 60)
            val second = (it - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000

            val strHour = hour.let { if (it < 10L) "0$it" else "" + it }//小时
            val strMinute = minute.let { if (it < 10L) "0$it" else "" + it }//分钟
            val strSecond = second.let { if (it < 10L) "0$it" else "" + it }//秒

            time = if (hour > 0) {
                "$strHour:$strMinute:$strSecond"
            } else {
                "$strMinute:$strSecond"
            }
        }

        AppMethodBeat.o(52545)
        return time
    }
}

/*
 * Extension functions on Long epoch-millisecond timestamps for checking the day, formatting, and
 * reading clock fields, all in the device's default time zone. The day checks format two instants
 * with SimpleDateFormat and compare the strings. The Calendar-based functions load the timestamp
 * into a fresh Calendar, set or read fields, and return millis or a field value.
 */
@file:JvmName("TimeExtensionsKt")

package com.ixrovio.anchorcenter.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Compares this timestamp's yyyy-MM-dd date with the current date.
 */
fun Long.isToday(): Boolean {
    return isSameDay(this, "yyyy-MM-dd")
}

fun Long.formatTime(pattern: String): String {
    return SimpleDateFormat(pattern).format(Date(this))
}

/**
 * 按 pattern 比较 startTime 与当前时间
 */
fun Long.isSameDay(startTime: Long, pattern: String): Boolean {
    val statDate = Date(startTime)
    val sdf = SimpleDateFormat(pattern)
    // Equal strings mean the same period at the pattern's granularity; for example, yyyy-MM would
    // compare only the month.
    return sdf.format(statDate) == sdf.format(Date())
}

fun Long.endOfDay(): Long {
    val calendar = Calendar.getInstance().apply {
        time = Date(this@endOfDay)
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }
    // Returns the last millisecond of the same local day; for example, 10:15 on a day gives that
    // day's 23:59:59.999.
    return calendar.time.time
}

/**
 * 获取小时
 */
fun Long.getHour(): Int {
    val calendar = Calendar.getInstance().apply {
        time = Date(this@getHour)
    }
    return calendar.get(Calendar.HOUR_OF_DAY)
}

/**
 * 获取分钟
 */
fun Long.getMinute(): Int {
    val calendar = Calendar.getInstance().apply {
        time = Date(this@getMinute)
    }
    return calendar.get(Calendar.MINUTE)
}


/**
 * 判断时间是否在当天 00:00:00.000 与 23:49:59.999 之间（不含两端）
 */
fun Long.isInDailyWindow(): Boolean {
    val startCalendar = Calendar.getInstance().apply {
        time = Date(this@isInDailyWindow)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    val endCalendar = Calendar.getInstance().apply {
        time = Date(this@isInDailyWindow)
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 49)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }
    // The bounds are strict, so exactly midnight returns false, as does any time from 23:49:59.999
    // onward.
    return this > startCalendar.time.time && this < endCalendar.time.time
}

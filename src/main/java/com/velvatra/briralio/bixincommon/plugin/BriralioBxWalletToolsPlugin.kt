/*
 * Formats wallet balances and schedule strings for Doric script as the bXWalletTools plugin. Each
 * method reads string properties from its argument, rejects with no reason when a required one is
 * null or empty, and resolves with the formatted text. Balances go through formatNumber, which
 * converts the string to a double and formats it with the default locale's NumberFormat. The
 * weekday and hour methods hand their strings off to TimeUtil.
 */
package com.velvatra.briralio.bixincommon.plugin

import com.bx.core.utils.TimeUtil
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.velvatra.util.base.ConvertUtils

import java.text.DecimalFormatSymbols
import java.text.NumberFormat

import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "bXWalletTools")
class BriralioBxWalletToolsPlugin(briralioContext: DoricContext?) : DoricJavaPlugin(briralioContext) {

    /**
     * Uses the default locale's number format, which groups thousands and keeps at most three
     * fraction digits; in an English locale "1234567.5" gives "1,234,567.5" and "2.34567" gives
     * "2.346".
     */
    private fun formatNumber(num: String?): String {
        val valueStr = ConvertUtils.toDouble(num)
        return NumberFormat.getInstance().format(valueStr)
    }

    /**
     * Resolves with the grouped balance as a string; a null or empty originBalance rejects.
     */
    @DoricMethod
    fun formatBalance(argument: JSObject?, promise: DoricPromise?) {
        if (argument != null) {
            val originBalance = argument.getProperty("originBalance").asString().value()
            if (originBalance.isNullOrEmpty()) {
                promise?.reject()
                return
            }
            promise?.resolve(JavaValue(formatNumber(originBalance)))
        }
    }

    /**
     * Formats the balance like formatBalance, then swaps the grouping separator for separatedStr;
     * both inputs are required.
     */
    @DoricMethod
    fun formatSeparatedBalance(argument: JSObject?,promise: DoricPromise?) {
        if (argument != null) {
            val originBalance = argument.getProperty("originBalance").asString().value()
            val separatedStr = argument.getProperty("separatedStr").asString().value()
            if (originBalance.isNullOrEmpty()) {
                promise?.reject()
                return
            }
            // An empty separator rejects with no reason attached.
            if (separatedStr.isNullOrEmpty()) {
                promise?.reject()
                return
            }
            val value = formatNumber(originBalance)
            // Only the locale's grouping separator is swapped, so the decimal mark is kept;
            // "1,234" with " " gives "1 234".
            val grouping = DecimalFormatSymbols.getInstance().groupingSeparator.toString()
            if (value.contains(grouping))  {
                val afterBalance = value.replace(grouping, separatedStr)
                promise?.resolve(JavaValue(afterBalance))
            }else {
                promise?.resolve(JavaValue(value))
            }
        }
    }

    /**
     * Passes the weekdays string unchanged to TimeUtil.formatWeekDays, which decides how it is
     * read.
     */
    @DoricMethod
    fun formatWeekdays(argument: JSObject?,promise: DoricPromise?) {
        if (argument != null) {
            val weekdays = argument.getProperty("weekdays").asString().value()
            if (weekdays.isNullOrEmpty()) {
                promise?.reject()
                return
            }
            val format = TimeUtil.formatWeekDays(weekdays)
            promise?.resolve(JavaValue(format))
        }
    }

    /**
     * Both ends of the range are required; if either is null or empty, the promise rejects before
     * TimeUtil.formatTimeRange is called.
     */
    @DoricMethod
    fun formatHours(argument: JSObject?,promise: DoricPromise?) {
        if (argument != null) {
            val startTime = argument.getProperty("startTime").asString().value()
            val endTime = argument.getProperty("endTime").asString().value()
            if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()) {
                promise?.reject()
                return
            }
            val separatedStr = TimeUtil.formatTimeRange(startTime, endTime)
            promise?.resolve(JavaValue(separatedStr))
        }
    }

    /**
     * Unlike the other methods, nothing is checked here: all three values, even null or empty
     * ones, go to TimeUtil.formatSchedule with weekdays first.
     */
    @DoricMethod
    fun formatTime(argument: JSObject?,promise: DoricPromise?) {
        if (argument != null) {
            val startTime = argument.getProperty("startTime").asString().value()
            val endTime = argument.getProperty("endTime").asString().value()
            val weekdays = argument.getProperty("weekdays").asString().value()
            val formatSchedule = TimeUtil.formatSchedule(weekdays, startTime, endTime)
            promise?.resolve(JavaValue(formatSchedule))
        }
    }
}

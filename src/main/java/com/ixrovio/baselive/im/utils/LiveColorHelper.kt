/*
 * Supplies the colors for live-room messages: resource-backed color ints per message category,
 * level-to-color mappings, and tolerant parsing of color strings. Each getter and function first
 * calls PatchDispatcher.dispatch with its own index and returns that value when isSupported is
 * set. Otherwise the local logic runs between matching AppMethodBeat.i and o calls. getLevelColor
 * and parseColor share the fallback "#A9EBFF", and getLevelGradientColors converts its literals
 * through parseColor.
 */
package com.ixrovio.baselive.im.utils

import android.graphics.Color
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ResourceUtils

object LiveColorHelper {
    //系统消息
    val systemMsgColor: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8479, 1)
            if (result.isSupported) return result.result as Int

            AppMethodBeat.i(19459)
            val msgColor = ResourceUtils.getColor(R.color.base_live_sys_msg_color)
            AppMethodBeat.o(19459)
            return msgColor
        }

    //异常消息
    val exceptionMsgColor: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8479, 2)
            if (result.isSupported) return result.result as Int

            AppMethodBeat.i(19461)
            val msgColor = ResourceUtils.getColor(R.color.base_live_exc_msg_color)
            AppMethodBeat.o(19461)
            return msgColor
        }

    //全局通知
    val entireNotifyColor: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8479, 3)
            if (result.isSupported) return result.result as Int

            AppMethodBeat.i(19463)
            // Reads through ResourceUtil, not ResourceUtils as the other getters do.
            val msgColor = ResourceUtil.getColor(R.color.base_live_entire_notify)
            AppMethodBeat.o(19463)
            return msgColor
        }

    val msgColor: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8479, 4)
            if (result.isSupported) return result.result as Int

            AppMethodBeat.i(19465)
            val msgColor = ResourceUtils.getColor(R.color.base_live_msg_color)
            AppMethodBeat.o(19465)
            return msgColor
        }

    val whiteColor: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8479, 5)
            if (result.isSupported) return result.result as Int

            AppMethodBeat.i(19467)
            val whiteColor = ResourceUtils.getColor(R.color.base_live_white)
            AppMethodBeat.o(19467)
            return whiteColor
        }

    val defaultMsgColor: Int
        get() {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8479, 6)
            if (result.isSupported) return result.result as Int

            AppMethodBeat.i(19469)
            // Same resource as msgColor; the two getters differ only in dispatch index.
            val msgColor = ResourceUtils.getColor(R.color.base_live_msg_color)
            AppMethodBeat.o(19469)
            return msgColor
        }

    /**
     * 根据等级获取颜色值(十六进制String)
     */
    fun getLevelColor(level: Int?): String {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(level), this, false, 8479, 8)
        if (result.isSupported) return result.result as String

        AppMethodBeat.i(19473)
        // A null level returns the base color at once.
        if (level == null) {
            AppMethodBeat.o(19473)
            return "#A9EBFF"
        }
        var color = "#A9EBFF"
        // Thresholds are strict and checked from highest down: 71 and up gives "#F13CFF", 51–70
        // gives "#FFAED7", 41–50 gives "#FFD5B5", and 40 or lower keeps the base. Level 55, for
        // example, fails > 70 and matches > 50.
        if (level > 70) {
            color = "#F13CFF"
        } else if (level > 50) {
            color = "#FFAED7"
        } else if (level > 40) {
            color = "#FFD5B5"
        }
        AppMethodBeat.o(19473)
        return color
    }

    /**
     * 根据等级获取渐变色颜色值
     */
    fun getLevelGradientColors(level: Int?): IntArray {

        val result = PatchDispatcher.dispatch(arrayOf<Any?>(level), this, false, 8479, 9)
        if (result.isSupported) return result.result as IntArray
        AppMethodBeat.i(19475)
        val DEFAULT_START_COLOR = "#FFFFD000"
        val DEFAULT_END_COLOR = "#80E4B137"
        // Start and end colors are eight-digit ARGB, and every end color in this method has alpha
        // 0x80, half transparent. The array is fresh per call and overwritten in place for higher
        // levels.
        val colors = intArrayOf(parseColor(DEFAULT_START_COLOR), parseColor(DEFAULT_END_COLOR))
        if (level == null) {
            AppMethodBeat.o(19475)
            return colors
        }
        // Above 50 takes the purple pair and 31–50 the red pair; null and 30 or lower keep the
        // default. Level 31 skips > 50 and matches > 30.
        if (level > 50) {
            //紫色
            colors[0] = parseColor("#FFA600DA")
            colors[1] = parseColor("#80FFB0B0")
        } else if (level > 30) {
            //红色
            colors[0] = parseColor("#FFFF6A32")
            colors[1] = parseColor("#80FF8513")
        }
        AppMethodBeat.o(19475)
        return colors
    }


    /**
     * 颜色String值转int值，已处理异常情况
     *
     * @param colorStr     颜色String值
     * @param defaultColor 出现异常时默认返回的颜色值(十六进制)
     * @return 颜色int值
     */
    //默认 直播间的消息样式
    fun parseColorOrDefault(colorStr: String?, defaultColor: String): Int {
        val result = PatchDispatcher.dispatch(
            arrayOf<Any?>(
                colorStr,
                defaultColor
            ), this, false, 8479, 10
        )
        if (result.isSupported) return result.result as Int

        AppMethodBeat.i(19478)
        // Parsed first and outside the try, so defaultColor must itself be a valid color; it is
        // returned for any input that yields no color.
        var color = Color.parseColor(defaultColor)
        if (colorStr == null || colorStr.isEmpty()) {
            AppMethodBeat.o(19478)
            return color
        }
        try {
            // Only strings starting with "#" are tried: "red" returns the default unparsed, while
            // "#GG0000" throws, is printed, and also leaves the default.
            if (colorStr.startsWith("#")) {
                color = Color.parseColor(colorStr)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppMethodBeat.o(19478)
        return color
    }

    /**
     * 颜色String值转int值，已处理异常情况
     *
     * @param colorStr 颜色String值
     * @return 颜色int值
     */
    fun parseColor(colorStr: String?): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(colorStr), this, false, 8479, 11)
        if (result.isSupported) return result.result as Int

        AppMethodBeat.i(19480)
        // Null, empty or unparseable input therefore yields "#A9EBFF".
        val color = parseColorOrDefault(colorStr, "#A9EBFF")
        AppMethodBeat.o(19480)
        return color
    }
}

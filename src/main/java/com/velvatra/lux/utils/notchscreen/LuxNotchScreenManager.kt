/*
 * A single eager instance picks one INotchScreen when it is constructed, based on API level and
 * ROM checks. hasNotch and getNotchSize pass the activity on to that implementation. With no
 * implementation they fall back to false and [0, 0]. screen is a public var, so a caller can
 * replace it after construction. getInstance never returns null despite its nullable type.
 */
package com.velvatra.lux.utils.notchscreen

import android.app.Activity
import android.os.Build

class LuxNotchScreenManager {

    var screen: INotchScreen? = null

    companion object {

        private val instance: LuxNotchScreenManager = LuxNotchScreenManager()

        fun getInstance(): LuxNotchScreenManager? {
            return instance
        }
    }

    init {
        screen = detectNotchScreen()
    }

    /**
     * The order of checks matters. API 28 and later always uses the platform cutout. On API 26–27,
     * Huawei is checked first, then Oppo, then EMUI, then MIUI. Anything else, or a lower API,
     * gives null.
     */
    fun detectNotchScreen(): INotchScreen? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return AndroidPNotchScreen()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei()) {
                return HuaweiNotchScreen()
            } else if (RomUtils.isOppo()) {
                return OppoNotchScreen()
            } else if (RomUtils.isEmui()) {
                return HuaweiNotchScreen()
            } else if (RomUtils.isMiui()) {
                return MiNotchScreen()
            }
        }
        return null
    }

    fun hasNotch(activity: Activity): Boolean {
        if (screen == null) {
            return false
        }
        val result = screen!!.hasNotch(activity)
        return result
    }

    fun getNotchSize(activity: Activity): Array<Int> {
        if (screen == null) {
            return arrayOf(0, 0)
        }
        val result = screen!!.getNotchSize(activity)
        return result
    }
}

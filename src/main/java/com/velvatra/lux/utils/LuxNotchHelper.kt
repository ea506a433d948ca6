package com.velvatra.lux.utils

import android.app.Activity
import com.velvatra.lux.utils.notchscreen.LuxNotchScreenManager

/**
 * Whether a screen has a notch, as the notch screen manager finds it; written from its caller
 * (the guide screen).
 */
object LuxNotchHelper {
    @JvmStatic
    fun isNotchScreen(activity: Activity?): Boolean {
        return activity != null && LuxNotchScreenManager.getInstance()?.hasNotch(activity) == true
    }
}

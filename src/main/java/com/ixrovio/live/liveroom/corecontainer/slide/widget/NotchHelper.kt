package com.ixrovio.live.liveroom.corecontainer.slide.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import com.velvatra.lux.utils.LuxNotchHelper
import com.velvatra.lux.utils.notchscreen.LuxNotchScreenManager

/**
 * The room's notch checks, from the screen the view or context belongs to (the notch screen
 * manager finds the cutout).
 */
object NotchHelper {

    @JvmStatic
    fun hasNotch(view: View): Boolean = hasNotch(view.context)

    @JvmStatic
    fun hasNotch(context: Context?): Boolean = LuxNotchHelper.isNotchScreen(findActivity(context))

    /** The insets the notch takes: its height at the top, nothing without a notch. */
    @JvmStatic
    fun getNotchRect(context: Context?): Rect {
        val activity = findActivity(context)
        if (activity == null || !hasNotch(activity)) {
            return Rect()
        }
        val size = LuxNotchScreenManager.getInstance()?.getNotchSize(activity)
        return Rect(0, size?.getOrNull(1) ?: 0, 0, 0)
    }

    private fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }
}

package com.velvatra.lux.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Status bar height, a see-through status bar, and dark or light status bar text.
 */
object LuxStatusBarHelper {

    /** The system's status bar height in pixels, or 0 where it declares none. */
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getStatusbarHeight(context: Context?): Int = getStatusBarHeight(context)

    @JvmStatic
    fun statusBarHeight(context: Context?): Int = getStatusBarHeight(context)

    /** The height content must leave free at the top: the status bar's once the bar is see-through. */
    @JvmStatic
    fun getStatusBarHeightWithPlace(context: Context?): Int = getStatusBarHeight(context)

    /** Draws the content under a transparent status bar. */
    @JvmStatic
    fun translucent(activity: Activity?) {
        activity?.window?.let { translucent(it) }
    }

    @JvmStatic
    fun translucent(window: Window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** See-through status bar with dark text, for light pages. */
    @JvmStatic
    fun setupStatusBar(activity: Activity?) {
        translucent(activity)
        setStatusBarLightMode(activity)
    }

    /** Dark status bar text, for a light background. */
    @JvmStatic
    fun setStatusBarLightMode(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Light status bar text, for a dark background. */
    @JvmStatic
    fun setStatusBarDarkMode(activity: Activity?) {
        val decor = activity?.window?.decorView ?: return
        decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic
    fun setStatusBarBlackText(activity: Activity?) = setStatusBarLightMode(activity)

    @JvmStatic
    fun setStatusBarWhiteText(activity: Activity?) = setStatusBarDarkMode(activity)

    @JvmStatic
    fun setStatusBarColor(activity: Activity?, color: Int) {
        activity?.window?.statusBarColor = color
    }
}

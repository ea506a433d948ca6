/*
 * Turns dp and sp into pixels and reports screen size, orientation, bar height and the activity
 * behind a context. The methods without a context read metrics from Lux's application, or from the
 * system before Lux has one. The methods that take a context use that context's resources and fall
 * back the same way. Most of the named variants delegate to dp2px or dp2pxFloat, so a change to
 * rounding there reaches all of them.
 */
package com.velvatra.lux.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import com.velvatra.lux.Lux

/**
 * Screen sizes and dp/sp to px conversions, by the application's display metrics (the system's
 * before Lux has an application).
 */
object LuxScreenUtil {

    /**
     * Computed on every read, not stored, so new metrics after a rotation or configuration change
     * are seen on the next call.
     */
    private val metrics: DisplayMetrics
        get() = (Lux.getApplication()?.resources ?: Resources.getSystem()).displayMetrics

    /**
     * A null context, or one without resources, gives the application-wide metrics.
     */
    @JvmStatic
    fun getDisplayMetrics(context: Context?): DisplayMetrics =
        context?.resources?.displayMetrics ?: metrics

    /** Rounded to the nearest pixel. */
    @JvmStatic
    fun dp2px(dp: Float): Int = Math.round(dp * metrics.density)

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    /**
     * Uses the given context's density, which can differ from the application's metrics used by
     * dp2px(Float).
     */
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = Math.round(dp * getDisplayMetrics(context).density)

    @JvmStatic
    fun dp2Px(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dip2px(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dp(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dpToPxInt(dp: Float): Int = dp2px(dp)

    /**
     * No rounding: 1.5 dp at density 3 is 4.5f.
     */
    @JvmStatic
    fun dp2pxFloat(dp: Float): Float = dp * metrics.density

    @JvmStatic
    fun dp2pxFloat(dp: Int): Float = dp2pxFloat(dp.toFloat())

    @JvmStatic
    fun dpToPxFloat(dp: Float): Float = dp2pxFloat(dp)

    @JvmStatic
    fun dpToPxF(dp: Float): Float = dp2pxFloat(dp)

    /**
     * The inverse of dp2pxFloat: 45 px at density 3 gives 15f.
     */
    @JvmStatic
    fun pxToDp(px: Float): Float = px / metrics.density

    /**
     * Uses the scaled density, so the user's font scale applies, and toInt truncates instead of
     * rounding: 14 sp at 2.625 is 36.75, which becomes 36.
     */
    @JvmStatic
    fun sp2px(sp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics).toInt()

    /**
     * widthPixels follows the current orientation and swaps on rotation, unlike getPortraitWidth.
     */
    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = getDisplayMetrics(context).widthPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun getScreenHeight(): Int = metrics.heightPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = getDisplayMetrics(context).heightPixels

    /** Width and height, in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context?): IntArray =
        getDisplayMetrics(context).let { intArrayOf(it.widthPixels, it.heightPixels) }

    /** The shorter side: the width when held upright. */
    @JvmStatic
    fun getPortraitWidth(): Int = Math.min(metrics.widthPixels, metrics.heightPixels)

    /** The longer side: the width when held sideways. */
    @JvmStatic
    fun getLandscapeWidth(): Int = Math.max(metrics.widthPixels, metrics.heightPixels)

    /**
     * A null context reads the system configuration.
     */
    @JvmStatic
    fun isLandscape(context: Context?): Boolean =
        (context?.resources ?: Resources.getSystem()).configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** 0 where the system declares no navigation bar height. */
    @JvmStatic
    fun getNavigationBarHeight(context: Context?): Int {
        val res = context?.resources ?: Resources.getSystem()
        // Looked up by name in the framework's resources; an id of 0 means no such dimension was
        // found.
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** The activity a context wraps, or null. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var c = context
        // Peels ContextWrapper layers through baseContext until an Activity is found; a base that
        // is not a wrapper ends the loop with null.
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}

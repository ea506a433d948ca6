package com.ixrovio.live.liveroom.corecontainer.slide.widget

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * The room's display questions about a view's context: its activity, its orientation, the
 * screen's width and real height, and the navigation bar's height.
 */
object DisplayHelper {

    /** The activity a context belongs to, unwrapping context wrappers; null when there is none. */
    fun getActivity(context: Context?): Activity? = LuxScreenUtil.getActivity(context)

    fun isLandscape(context: Context): Boolean = LuxScreenUtil.isLandscape(context)

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The display's full height, system bars included; the app area's height without an activity. */
    fun getRealScreenHeight(activity: Activity?): Int {
        val display = activity?.windowManager?.defaultDisplay
            ?: return LuxScreenUtil.getScreenHeight(activity)
        val metrics = DisplayMetrics()
        display.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    fun getNavigationBarHeight(context: Context?): Int = LuxScreenUtil.getNavigationBarHeight(context)
}

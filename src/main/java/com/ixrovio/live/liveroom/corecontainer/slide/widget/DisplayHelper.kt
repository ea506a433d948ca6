package com.ixrovio.live.liveroom.corecontainer.slide.widget

import android.app.Activity
import android.content.Context
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * The room's display questions about a view's context: its activity, its orientation and the
 * screen's width.
 */
object DisplayHelper {

    /** The activity a context belongs to, unwrapping context wrappers; null when there is none. */
    fun getActivity(context: Context?): Activity? = LuxScreenUtil.getActivity(context)

    fun isLandscape(context: Context): Boolean = LuxScreenUtil.isLandscape(context)

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}

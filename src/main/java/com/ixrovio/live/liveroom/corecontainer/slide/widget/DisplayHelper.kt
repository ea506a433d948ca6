package com.ixrovio.live.liveroom.corecontainer.slide.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

/**
 * The room's display questions about a view's context: its activity, its orientation and the
 * screen's width.
 */
object DisplayHelper {

    /** The activity a context belongs to, unwrapping context wrappers; null when there is none. */
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}

/*
 * Every call goes through one Handler bound to the main looper, so runnables posted from any
 * thread run on the main thread.
 */
package com.velvatra.android.h5container.widget

import android.os.Handler
import android.os.Looper

/**
 * Runs the container's work on the main thread.
 */
object TaskUtil {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        // Drops only pending posts of this very Runnable instance; one that has already run is
        // unaffected.
        mainHandler.removeCallbacks(runnable)
    }
}

package com.elralix.crashcatch.anr

import android.util.Log

/** Text helpers of the crash catcher's ANR reports. */
object ReadFileUtil {

    /** The throwable's stack trace as the log prints it (empty for none). */
    @JvmStatic
    fun getStackTraceString(throwable: Throwable?): String = Log.getStackTraceString(throwable)
}

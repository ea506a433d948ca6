/*
 * Wraps android.util.Log so that debug, error and verbose messages are written only in overseas
 * mode and only when tag and msg are both non-null.
 */
package com.velvatra.demeter

import android.util.Log
import com.velvatra.environment.EnvironmentService

object DemeterLogUtils {
    /**
     * Read once, when the object is first used.
     */
    private val enabled: Boolean = EnvironmentService.getInstance().isOverseas
    fun logDebug(tag: String?, msg: String?) {
        if (enabled && tag != null && msg != null) Log.d(tag, msg)
    }

    fun logError(tag: String?, msg: String?) {
        if (enabled && tag != null && msg != null) Log.e(tag, msg)
    }

    fun logVerbose(tag: String?, msg: String?) {
        if (enabled && tag != null && msg != null) Log.v(tag, msg)
    }
}

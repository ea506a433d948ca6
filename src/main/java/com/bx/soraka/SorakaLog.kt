/*
 * Routes the SDK's internal diagnostics through a replaceable Logger. The default logger writes to
 * Android Log, at error level when a throwable is given and info otherwise. It also appends every
 * message to an in-memory list returned by getLogs, and installing another logger via setLogger
 * stops that recording. Each method's Android Log fallback runs only when logger is null.
 */
package com.bx.soraka

import android.util.Log
import com.bx.soraka.Soraka.LogData
import com.bx.soraka.Soraka.Logger

object SorakaLog {
    private var logger: Logger? = object : Logger {
        override fun log(message: String, e: Throwable?) {
            if (e != null) {
                Log.e("SorakaLog", message, e)
            } else {
                Log.i("SorakaLog", message)
            }
            // logs is declared below but only touched when log runs, after the object is fully
            // initialized; the list has no size cap.
            logs.add(LogData(message, e))
        }
    }

    private val logs = arrayListOf<LogData>()

    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    fun getLogs(): ArrayList<LogData> {
        // Returns the live list, not a snapshot, so it keeps growing after the call.
        return logs
    }

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String, throwable: Throwable? = null) {
        logger?.let {
            // For example, error("Net", "timeout") sends "Soraka-Net-e: timeout" to the logger.
            it.log("Soraka-$tag-e: $msg", throwable)
        } ?: Log.e(tag, msg)
    }

    fun logInfo(tag: String, msg: String) {
        logger?.let {
            it.log("Soraka-$tag-i: $msg", null)
        } ?: Log.i(tag, msg)
    }

    fun logDebug(tag: String, msg: String) {
        logger?.let {
            it.log("Soraka-$tag-d: $msg", null)
        } ?: Log.d(tag, msg)
    }
}

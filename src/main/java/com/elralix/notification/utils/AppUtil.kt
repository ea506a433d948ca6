/*
 * Reads the app's display label from the package manager and returns null when any step of the
 * lookup throws.
 */
package com.elralix.notification.utils

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat

object AppUtil {

    init {
        AppMethodBeat.i(7618)
        AppMethodBeat.o(7618)
    }

    /**
     * 获取应用程序名称
     */
    fun getAppName(context: Context): String? {
        AppMethodBeat.i(7613)
        try {
            val packageManager = context.packageManager
            // Flag 0 asks for no optional package data, since only applicationInfo is read here.
            val packageInfo = packageManager.getPackageInfo(
                    context.packageName, 0)
            // labelRes is zero when the label is not a resource; the label is then loaded as given.
            val labelRes = packageInfo.applicationInfo!!.labelRes
            val string = if (labelRes != 0) context.resources.getString(labelRes)
                    else packageInfo.applicationInfo!!.loadLabel(packageManager).toString()
            AppMethodBeat.o(7613)
            return string
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception was caught and printed, so a failed lookup yields null
        // rather than a partial label.
        AppMethodBeat.o(7613)
        return null
    }
}

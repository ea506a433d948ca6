package com.velvatra.android.h5container.util

import com.velvatra.android.h5container.H5Manager

/**
 * The host app as the H5 container sees it.
 */
object H5AppUtil {

    /** The version name of the app that set up the container; null before H5Manager's init. */
    @JvmStatic
    fun getAppVersion(): String? {
        val app = H5Manager.application ?: return null
        return try {
            app.packageManager.getPackageInfo(app.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
    }
}

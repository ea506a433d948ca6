package com.velvatra.lux.utils.notchscreen

import android.os.Build

/**
 * Tells the device's vendor system apart, for the notch screen checks: by manufacturer, or by the
 * system property that the vendor's system sets.
 */
internal object RomUtils {

    fun isHuawei(): Boolean = "huawei".equals(Build.MANUFACTURER, ignoreCase = true)

    fun isOppo(): Boolean = "oppo".equals(Build.MANUFACTURER, ignoreCase = true)

    fun isEmui(): Boolean = systemProperty("ro.build.version.emui").isNotEmpty()

    fun isMiui(): Boolean = systemProperty("ro.miui.ui.version.name").isNotEmpty()

    private fun systemProperty(key: String): String {
        return try {
            Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
                .invoke(null, key) as? String ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}

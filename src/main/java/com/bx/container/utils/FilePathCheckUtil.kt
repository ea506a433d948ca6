/*
 * Reports the device's supported ABI lists once per stored flag, and exposes the app's files
 * directory path. reportAbis checks the API level, a non-null context and the needABICheck flag,
 * builds one string and clears the flag only after Soraka.info returns.
 */
package com.bx.container.utils

import android.content.Context
import android.os.Build
import com.bx.soraka.Soraka
import com.velvatra.environment.EnvironmentService
import com.velvatra.storage.cache.SPCacheService

object FilePathCheckUtil {

    @JvmStatic
    fun reportAbis(context: Context?) {
        // Build.SUPPORTED_ABIS and its 32- and 64-bit variants exist only from API 21, so older
        // devices skip the report.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        if (context == null) {
            return
        }
        try {
            val needCheck = SPCacheService.getInstance().getWithDefault("needABICheck", true)
            if (!needCheck) {
                return
            }
            // Each ABI gets a trailing comma and each label follows directly, e.g.
            // abis:arm64-v8a,armeabi-v7a,abis32:armeabi-v7a,abis64:arm64-v8a, in one string.
            val abis = StringBuffer().apply {
                append("abis:")
                Build.SUPPORTED_ABIS?.forEach {
                    append(it)
                    append(",")
                }
                append("abis32:")
                Build.SUPPORTED_32_BIT_ABIS?.forEach {
                    append(it)
                    append(",")
                }
                append("abis64:")
                Build.SUPPORTED_64_BIT_ABIS?.forEach {
                    append(it)
                    append(",")
                }
            }
            Soraka.info("container", "abis", abis.toString(), Build.FINGERPRINT)
            // Because the flag is cleared last, a throw above leaves it true and the next call
            // tries again.
            SPCacheService.getInstance().put("needABICheck", false)
        } catch (t: Throwable) {
        }
    }

    /**
     * 获取filePath
     */
    @JvmStatic
    fun getFilesDirPath(): String? {
        return EnvironmentService.getInstance().context?.filesDir?.absolutePath
    }
}

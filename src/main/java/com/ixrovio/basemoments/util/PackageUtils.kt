/*
 * Finds the running app's package name once, caches it in packageName, and compares it with two
 * fixed names to tell which app variant is running. If the platform lookup gives nothing, the
 * environment's appId picks a name instead.
 */
package com.ixrovio.basemoments.util

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.AppUtil

/**
 * @desc 根据环境动态获取包名
 */
object PackageUtils {
    /**
     * Empty means not yet resolved; once a non-empty value is stored it is reused for the life of
     * the process.
     */
    private var packageName : String= ""

    fun isDefaultApp(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(),this, false, 1920, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(32597)
        
        // Also true when the name came from the fallback with appId "0" or any unrecognised id.
        val matches = "com.mivomex.xiaoyuzhou" == resolvePackageName()
        AppMethodBeat.o(32597)
        return matches
    }

    fun isSecondaryApp(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(),this, false, 1920, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(32599)
        
        val matches = "com.yitantech.gaigai" == resolvePackageName()
        AppMethodBeat.o(32599)
        return matches
    }

    private fun resolvePackageName(): String? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(),this, false, 1920, 4)
        if (result.isSupported) {
            // A dispatched result is returned without being stored in packageName.
            return result.result as String
        }
        AppMethodBeat.i(32601)
        
        if (TextUtils.isEmpty(packageName)) {
            packageName = AppUtil.getAppPackageName()
        }
        // Runs only when the lookup returned empty; for example appId "1" maps to the name that
        // makes isSecondaryApp true, and an unknown id maps the same as "0".
        if (TextUtils.isEmpty(packageName)) {
            packageName = when (EnvironmentService.getInstance().appId) {
                "0" -> {
                    "com.mivomex.xiaoyuzhou"
                }
                "1" -> {
                    "com.yitantech.gaigai"
                }
                "2" -> {
                    "com.velvatra.yuer"
                }
                else -> {
                    "com.mivomex.xiaoyuzhou"
                }
            }
        }
        val name = packageName
        AppMethodBeat.o(32601)
        return name
    }
}

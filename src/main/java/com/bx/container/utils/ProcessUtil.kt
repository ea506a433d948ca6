/*
 * Returns the current process name from Application.getProcessName on API 28 and up, and an empty
 * string below P, when the name is empty, or on any throw; an empty name is also reported through
 * Soraka.error.
 */
package com.bx.container.utils

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.bx.soraka.Soraka

object ProcessUtil {
    /**
     * 获取当前进程名
     */
    @JvmStatic
    fun getCurrentProcessName(context: Context): String? {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val processName = Application.getProcessName()
                if (!TextUtils.isEmpty(processName)) {
                    return processName
                }
                Soraka.error("ApplicationProcessNameGet", "ProcessNameEmpty", "can't find process name from android P")
            }
        } catch (t: Throwable) {
        }
        return ""
    }
}

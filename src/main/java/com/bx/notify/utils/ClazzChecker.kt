/*
 * Checks by name whether a class can be loaded and returns the name unchanged, so the call can
 * wrap a class-name argument inline.
 */
package com.bx.notify.utils

import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ClazzUtils

object ClazzChecker {

    @JvmField
    var lastToastTime = 0L

    /**
     * 检查类是否存在，不存在时提示（1秒内最多提示一次）
     */
    fun checkClassExists(className: String): String {
        try {
            ClazzUtils.requireClass(className)
        } catch (e: ClassNotFoundException) {
            // Failures share lastToastTime, so a toast at 5000 ms silences one at 5800 ms (gap
            // 800) but not at 6001 ms (gap 1001).
            if (System.currentTimeMillis() - lastToastTime > 1000) {
                LuxToast.showShort("AppNotify: $className not found!")
                lastToastTime = System.currentTimeMillis()
                (e as java.lang.Throwable).printStackTrace()
            }
        }
        return className
    }

}

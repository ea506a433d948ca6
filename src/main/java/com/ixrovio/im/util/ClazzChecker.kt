/*
 * Resolves a class name through ClazzUtils.requireClass and falls back to the given name when the
 * class is not found, throttling the not-found log with a shared timestamp.
 */
package com.ixrovio.im.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.base.ClazzUtils
import com.velvatra.util.log.LogUtil

/**
 * 类名校验
 */
public object ClazzChecker {
    /**
     * Holds the time in milliseconds of the last not-found log. A failure logs only if more than
     * 1000 ms have passed, so one 400 ms after a logged failure is silent.
     */
    private var lastLogTime: Long = 0

    /**
     * 通过 ClazzUtils 解析类名。
     *
     * @param className 类名
     * @return 解析后的类名，类未找到时返回原类名。
     */
    public fun resolveClassName(className: String): String {
        AppMethodBeat.i(49097)
        // Only ClassNotFoundException is caught; any other exception propagates, with the finally
        // block still run.
        try {
            val s: String = ClazzUtils.requireClass(className)

            return s
        } catch (e: ClassNotFoundException) {
            //Java类未找到异常发生时，打印日志型错误信息，并通过计时器保证一秒只打印一次。
            if (System.currentTimeMillis() - lastLogTime > 1000) {
                LogUtil.log("YPPNotify: $className not found!")
                lastLogTime = System.currentTimeMillis()
                e.printStackTrace()
            }
            return className
        } finally {
            AppMethodBeat.o(49097)
        }
    }

}

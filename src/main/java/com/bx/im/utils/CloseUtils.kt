/*
 * Closes any number of resources, skipping nulls and swallowing every exception from close, so one
 * failing resource does not stop the rest from being closed.
 */
package com.bx.im.utils

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Closeable

object CloseUtils {
    /**
     * 屏蔽IO关闭时的异常
     *
     * @param closeable 实现Closeable接口的对象
     */
    fun closeQuietly(vararg closeable: Closeable?) {
        AppMethodBeat.i(50163)
        for (c in closeable) {
            if (null != c) try {
                c.close()
            } catch (e: Exception) { // NOSONAR
            }
        }
        AppMethodBeat.o(50163)
    }
}

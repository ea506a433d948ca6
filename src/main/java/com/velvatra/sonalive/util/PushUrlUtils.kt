/*
 * Appends serial query parameters, derived from the current time, to a URL.
 */
package com.velvatra.sonalive.util

import com.bx.soraka.trace.core.AppMethodBeat

object PushUrlUtils {

    /**
     * pullUrl增加serialnum等特定参数
     */
    fun appendSerialParams(url: String): String {
        AppMethodBeat.i(14624);
        val timeString = System.currentTimeMillis().toString()

        // Drops the last three digits of the millisecond clock, giving whole seconds, so
        // 1700000000123 becomes 1700000000; three or fewer digits yield 0.
        val serialString: String =
            if (timeString.length > 3) {
                timeString.substring(
                    0,
                    timeString.length - 3
                )
            } else {
                "0"
            }
        var newUrl = url
        newUrl += "&serialnum=" + serialString + "&wsPRI=" + serialString
        AppMethodBeat.o(14624);
        return newUrl
    }

}

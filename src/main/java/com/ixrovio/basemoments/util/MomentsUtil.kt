/*
 * Formats a nullable count for display, shortening values of ten thousand or more to one decimal
 * place followed by "W".
 */
package com.ixrovio.basemoments.util

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

import java.text.DecimalFormat

class MomentsUtil {

    companion object {

        /**
         * 计数格式化
         */
        fun formatCount(integer: Int?): String {
            val result = PatchDispatcher.dispatch(
                arrayOf<Any?>(integer),
                this,
                false,
                1913,
                0
            )
            if (result.isSupported) {
                return result.result as String
            }
            AppMethodBeat.i(32581)
            // Null gives "0"; 12345 becomes 12345 / 10000.0 = 1.2345, which "#.0" formats as
            // "1.2W"; 10000 gives "1.0W"; 9999 stays "9999".
            val formatted = if (integer == null) {
                "0"

            } else if (integer >= 10000) {
                DecimalFormat("#.0").format((integer / 10000.0)
                        ) + "W"

            } else {
                integer.toString()

            }
            AppMethodBeat.o(32581)
            return formatted
        }
    }
}

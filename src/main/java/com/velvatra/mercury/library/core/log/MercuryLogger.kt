/*
 * Reports log lines tagged with the caller's identity hash code, first to the optional listener in
 * Common and then to Logan.
 */
package com.velvatra.mercury.library.core.log

import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.velvatra.mercury.library.Common

object MercuryLogger {
    fun log(instance: Any, type: Int, log: String) {
        AppMethodBeat.i(30876);
        val tag = "Mercury@${System.identityHashCode(instance)}: $log"
        val cb = Common.logListener
        cb?.invoke(type, tag)

        // Both Exception and Error are caught, so a failed Logan write never reaches the caller.
        try {
            Logan.w(tag, 7)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
        AppMethodBeat.o(30876)
    }
}

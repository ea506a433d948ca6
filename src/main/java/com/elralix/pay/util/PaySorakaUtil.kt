/*
 * Logs a payment-related error event, passes it to Soraka.error and flushes Soraka's events right
 * after.
 */
package com.elralix.pay.util

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.util.log.LogUtil

object PaySorakaUtil {

    init {
        AppMethodBeat.i(1246)
        AppMethodBeat.o(1246)
    }

    fun reportEvent(scene: String, event: String, reason: String, content: String?) {
        AppMethodBeat.i(1243)
        LogUtil.log("scene: $scene, event: $event, reason: $reason, content:$content")
        //上报saroka
        val soraka = Soraka
        // The last argument is always null, and flushEvents follows every single report instead of
        // being left for later.
        soraka.error(scene, event, reason, content, null)
        soraka.flushEvents()
        AppMethodBeat.o(1243)
    }
}

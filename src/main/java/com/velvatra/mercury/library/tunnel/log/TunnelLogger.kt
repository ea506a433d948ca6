/*
 * Sends tunnel lines to MercuryLogger, prefixed with the tunnel's toString: kind 2 normally, kind
 * 4 for warnings.
 */
package com.velvatra.mercury.library.tunnel.log

import com.velvatra.mercury.library.core.log.MercuryLogger

/** A tunnel's log lines. */
object TunnelLogger {
    fun log(tunnel: Any, log: String) {
        MercuryLogger.log(tunnel, 2, "$tunnel $log")
    }

    fun warning(tunnel: Any, log: String) {
        MercuryLogger.log(tunnel, 4, "$tunnel $log")
    }
}

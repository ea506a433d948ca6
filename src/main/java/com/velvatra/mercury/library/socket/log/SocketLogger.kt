/*
 * Forwards each socket log line to MercuryLogger with the socket and kind 1.
 */
package com.velvatra.mercury.library.socket.log

import com.velvatra.mercury.library.core.log.MercuryLogger

/** A socket's log lines. */
object SocketLogger {
    fun log(socket: Any, log: String) {
        MercuryLogger.log(socket, 1, log)
    }
}

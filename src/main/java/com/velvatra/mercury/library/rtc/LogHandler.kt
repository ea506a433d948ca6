/*
 * Forwards each log message to MercuryLogger at level 3, tagged with the transport, which must be
 * set before the first call.
 */
package com.velvatra.mercury.library.rtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.core.log.MercuryLogger

class LogHandler : (String) -> Unit {
    lateinit var transport: MercuryTransport
    override fun invoke(message: String) {
        AppMethodBeat.i(30969)
        MercuryLogger.log(transport, 3, message)
        AppMethodBeat.o(30969)
    }

}

/*
 * When invoked, calls sendReadReceipt with the stored type, the session id and a fixed third
 * argument of 1.
 */
package com.velvatra.hermes.sdk.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.sendReadReceipt

class NotifySendCustomMessageResultAction(val sessionId: String, result: Boolean, val type: Int) : Function0<Unit> {

    override fun invoke() {
        AppMethodBeat.i(27838)
        sendReadReceipt(type, sessionId, 1)
        AppMethodBeat.o(27838)
    }

}

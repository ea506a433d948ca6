/*
 * Filters incoming tunnel messages and hands only the server signal send, join and leave commands
 * to the transport's listener; every other command is dropped silently.
 */
package com.velvatra.mercury.library.rtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.platform.mercury.common.global.CommandEnum

class SignalMessageHandler : (MercuryMessage) -> Unit {
    /**
     * Must be set before the first message arrives, because reading an unset lateinit throws.
     */
    lateinit var transport: MercuryTransport
    override fun invoke(messager: MercuryMessage) {
        AppMethodBeat.i(30960)
        if (messager.command == CommandEnum.SERVER_SIGNAL_SEND.command
                || messager.command == CommandEnum.SERVER_SIGNAL_JOIN.command
                || messager.command == CommandEnum.SERVER_SIGNAL_LEAVE.command) {
            transport.listener.onMessage(messager)
        }
        AppMethodBeat.o(30960)
    }

}

/*
 * When invoked, stores a batch of messages in the manager's message cache, keyed by each message's
 * id; both fields must be set before that.
 */
package com.velvatra.hermes.sdk.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.HMMessage

class SaveMessagesAction : Function0<Unit> {
    lateinit var manager: MessageManager
    lateinit var messages: Array<HMMessage>
    override fun invoke() {
        AppMethodBeat.i(27871)
        messages.forEach { message ->
            manager.messageCache.putMessage(message.messageId, message)
        }
        AppMethodBeat.o(27871)
    }
}

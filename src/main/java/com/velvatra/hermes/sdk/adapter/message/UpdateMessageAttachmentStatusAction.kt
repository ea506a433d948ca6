/*
 * Copies the attachment state of the given message onto the cached message with the same id and
 * tells the manager it was updated. If no cached message has that id, nothing happens.
 */
package com.velvatra.hermes.sdk.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.IMessage

class UpdateMessageAttachmentStatusAction : Function0<Unit> {
    lateinit var manager: MessageManager
    lateinit var message: IMessage
    override fun invoke() {
        AppMethodBeat.i(28007)
        val cache = manager.messageCache
        val findMessage = cache.getMessage(message.messageId)
        if (findMessage != null) {
            findMessage.msgAttachState = message.msgAttachState
            manager.notifyMessageUpdate(findMessage)
        }
        AppMethodBeat.o(28007)
    }

}

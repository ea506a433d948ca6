/*
 * Relays NIM chat room kick-out events to an optional callback as a NimChatRoomKickOutEvent
 * carrying the room id, numeric reason value and extension.
 */
package com.velvatra.hermes.channel.nim.chatroom

import com.bx.soraka.trace.core.AppMethodBeat
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent

/**
 * 被踢通知的Observer
 */
internal class ChatRoomKickOutEventObserver(val callback: ((NimChatRoomKickOutEvent) -> Unit)?) : Observer<ChatRoomKickOutEvent> {
    override fun onEvent(kickOutEvent: ChatRoomKickOutEvent?) {
        AppMethodBeat.i(19683)
        kickOutEvent?.apply {
            callback?.invoke(NimChatRoomKickOutEvent(roomId, reason.value, extension))
            // Closes the trace pair before the early return; a null event skips the block and
            // reaches the later exit mark instead.
            AppMethodBeat.o(19683)
            return
        }
        AppMethodBeat.o(19683)
    }
}

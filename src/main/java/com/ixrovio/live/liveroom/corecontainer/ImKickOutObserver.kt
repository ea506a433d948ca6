/*
 * Writes one Soraka info record under the IM scene tag for each chat-room kick-out event from the
 * IM service. The third field is the event's reason as text. The detail string joins the reason
 * and the extension.
 */
package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent
import com.velvatra.imservice.sdk.IMObserver

public object ImKickOutObserver : IMObserver<ChatRoomKickOutEvent> {
    override fun onEvent(event: ChatRoomKickOutEvent) {
        // If the dispatcher reports the call as supported, nothing is logged.
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 3593, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36792)
        val reason = event.reason
        // The detail string reads "NIMChatroomBeKicked:<reason> - <extension>". The reason code is
        // also logged as its own field.
        val sb = StringBuilder()
        sb.append("NIMChatroomBeKicked:")
        sb.append(reason)
        sb.append(" - ")
        // If the extension is null, StringBuilder appends the literal text null in its place.
        sb.append(event.extension)
        Soraka.info(
                "XYZSorakaSceneIM",
                "NIMChatroomBeKicked",
                reason.toString(),
                sb.toString()
        )
        AppMethodBeat.o(36792)
    }
}

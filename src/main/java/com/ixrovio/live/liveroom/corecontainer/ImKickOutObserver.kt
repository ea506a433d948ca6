package com.ixrovio.live.liveroom.corecontainer

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent
import com.velvatra.imservice.sdk.IMObserver

public object ImKickOutObserver : IMObserver<ChatRoomKickOutEvent> {
    override fun onEvent(event: ChatRoomKickOutEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 3593, 0).isSupported) {
            return
        }
        AppMethodBeat.i(36792)
        val reason = event.reason
        // The detail string reads "NIMChatroomBeKicked:<reason> - <extension>". The reason name is
        // also logged as its own field.
        val sb = StringBuilder()
        sb.append("NIMChatroomBeKicked:")
        sb.append(reason.name)
        sb.append(" - ")
        sb.append(event.extension)
        // reason is dereferenced without a null check, so the event must always carry one.
        Soraka.logEvent(
                Soraka.instance,
                "XYZSorakaSceneIM",
                "NIMChatroomBeKicked",
                reason.name,
                sb.toString(),
                null,
                16,
                null
        )
        AppMethodBeat.o(36792)
    }
}

/*
 * Serializable party entry with optional foreground and icon URLs, a required scheme and an
 * optional PositionBusinessVO.
 */
package com.elralix.model.message.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

data class ChatRoomHomePartyModel(val foregroundUrl: String?, val scheme: String, val businessInfo: PositionBusinessVO?, val iconUrl: String?) : Serializable {
    init {
        AppMethodBeat.i(39244)
        AppMethodBeat.o(39244)
    }
}

/*
 * Serializable result of creating a room, with a room id and a stream id.
 */
package com.bx.im.repository.model

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class CreateRoomResult : Serializable {
    var roomId: String? = null
    var streamId: String? = null //音频房间ID

    //房间是否可用
    fun isAvailable(): Boolean {
        AppMethodBeat.i(48994)
        // A null or empty roomId means unavailable; streamId is never checked.
        val available = !roomId.isNullOrEmpty()
        AppMethodBeat.o(48994)
        return available
    }
}

/*
 * Serializable ids returned for a created room. isAvailable is recomputed on every read and is
 * true only when productCode, bizRoomId and roomId are all non-empty; streamId is never checked.
 */
package com.bx.phoenix.repository.model

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class CreateRoomResult : Serializable {

    var bizRoomId: String? = null
    var roomId: String? = null
    var streamId: String? = null
    var productCode: String? = null

    val isAvailable: Boolean
        get() {
            AppMethodBeat.i(905)
            val isAvailable = !productCode.isNullOrEmpty() && !bizRoomId.isNullOrEmpty() && !roomId.isNullOrEmpty()
            AppMethodBeat.o(905)
            return isAvailable
        }
}

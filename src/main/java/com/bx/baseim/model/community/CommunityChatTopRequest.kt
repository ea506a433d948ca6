/*
 * Serializable request pairing a top type with a team id; its init block only makes paired
 * AppMethodBeat calls.
 */
package com.bx.baseim.model.community

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

class CommunityChatTopRequest(val topType: Int, val teamId: String) : Serializable {
    init {
        AppMethodBeat.i(31543)
        AppMethodBeat.o(31543)
    }
}

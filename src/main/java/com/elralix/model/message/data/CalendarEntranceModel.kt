/*
 * Serializable calendar entrance entry; uid may be null but avatar may not.
 */
package com.elralix.model.message.data

import com.bx.soraka.trace.core.AppMethodBeat

import java.io.Serializable

data class CalendarEntranceModel(val uid: String?, val avatar: String) : Serializable {
    init {
        AppMethodBeat.i(39229)
        AppMethodBeat.o(39229)
    }
}

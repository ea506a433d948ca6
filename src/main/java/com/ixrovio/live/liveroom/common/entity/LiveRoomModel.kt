/*
 * Holds two display strings, both starting empty. Each setter consults PatchDispatcher first; when
 * the dispatch reports the call as supported, it returns without storing, so the field keeps its
 * previous text.
 */
package com.ixrovio.live.liveroom.common.entity

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class LiveRoomModel {

    var primaryText: String = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 3381, 0).isSupported) {
                return
            }
            AppMethodBeat.i(30446)
            field = value
            AppMethodBeat.o(30446)
        }

    var secondaryText: String = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf(value), this, false, 3381, 1).isSupported) {
                return
            }
            AppMethodBeat.i(30447)
            field = value
            AppMethodBeat.o(30447)
        }

}

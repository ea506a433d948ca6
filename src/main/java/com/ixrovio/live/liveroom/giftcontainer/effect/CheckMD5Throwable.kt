/*
 * Throwable that carries a file path together with an overriding message; its init block only
 * brackets construction with AppMethodBeat trace calls.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import com.bx.soraka.trace.core.AppMethodBeat

class CheckMD5Throwable constructor(val path: String, override val message: String) : Throwable() {

    init {
        AppMethodBeat.i(54120)
        AppMethodBeat.o(54120)
    }
}

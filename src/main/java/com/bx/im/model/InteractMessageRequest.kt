/*
 * Paging request that defaults to an empty anchor and a pageSize of 10; its init block only makes
 * paired AppMethodBeat calls.
 */
package com.bx.im.model

import com.bx.core.net.BxBaseRequest
import com.bx.soraka.trace.core.AppMethodBeat

data class InteractMessageRequest(val anchor: String = "", val pageSize: Int = 10) :
    BxBaseRequest() {
    init {
        AppMethodBeat.i(48694)
        AppMethodBeat.o(48694)
    }
}

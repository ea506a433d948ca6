/*
 * Takes a caller account id, two room ids and a product code at construction. init only brackets
 * itself with AppMethodBeat calls.
 */
package com.bx.im.avchat.utils

import com.bx.soraka.trace.core.AppMethodBeat

class CallingCacheInfo (
    callerAccId: String,
    bizRoomId: String,
    roomId: String,
    productCode: String
) {
    init {
        AppMethodBeat.i(45645)
        AppMethodBeat.o(45645)
    }
}

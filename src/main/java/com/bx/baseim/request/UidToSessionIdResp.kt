/*
 * Response mapping a user id to a session id; it counts as usable only when both values are
 * non-null and non-empty.
 */
package com.bx.baseim.request

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class UidToSessionIdResp : Serializable {
    var uid: String? = null //用户id
    var sessionId: String? = null //会话id


    fun isAvailable(): Boolean {
        AppMethodBeat.i(32243) //class com.bx.baseim.request.UidToSessionIdResp
        // For example, uid "u1" with an empty sessionId returns false.
        val result = !uid.isNullOrEmpty() && !sessionId.isNullOrEmpty()
        AppMethodBeat.o(32243) //class com.bx.baseim.request.UidToSessionIdResp
        return result
    }
}

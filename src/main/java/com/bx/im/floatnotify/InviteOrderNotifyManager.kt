/*
 * Hands an invite-order bean's session id and reference order id, with a fixed type code and a
 * null argument, to the message data service's queryMessage.
 */
package com.bx.im.floatnotify

import com.bx.baseim.msgdb.MsgDataService
import com.bx.im.model.InviteOrderBean
import com.bx.soraka.trace.core.AppMethodBeat

object InviteOrderNotifyManager {
    init {
        AppMethodBeat.i(46454)
        AppMethodBeat.o(46454)
    }

    fun sendInviteOrderNotify(data: InviteOrderBean) {
        AppMethodBeat.i(46453)
        MsgDataService.getInstance().queryMessage(data.sessionId, data.referenceOrderId, "8052", null)
        AppMethodBeat.o(46453)
    }
}

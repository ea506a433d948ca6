/*
 * Wraps an IMessage whose item type depends on direction: PATTERN_28_RECEIVE when isReceived()
 * from IMMessageBase is true, otherwise PATTERN_28_SEND.
 */
package com.bx.baseim.msg.pattern

import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMsgType
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.IMessage

class IMMessagePattern28(message: IMessage) : IMMessageBase(message) {

    val message: IMessage

    init {
        AppMethodBeat.i(32077)
        this.message = message
        AppMethodBeat.o(32077)
    }

    override fun getItemType(): Int {
        AppMethodBeat.i(32074)
        // Any false result from isReceived() gives the send type, so there is no third case.
        val type = if (isReceived()) IMMsgType.PATTERN_28_RECEIVE.type else IMMsgType.PATTERN_28_SEND.type
        AppMethodBeat.o(32074)
        return type
    }

}

/*
 * Wraps an IMessage as an item whose item type is always IMMsgType.RECENT_DYNAMIC.
 */
package com.bx.baseim.msg

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.IMessage

class IMMessageRecentTimeline(message: IMessage) : IMMessageBase(message) {
    init {
        AppMethodBeat.i(32016)
        AppMethodBeat.o(32016)
    }

    /**
     * The local lets the exit trace call run before the return.
     */
    override fun getItemType(): Int {
        AppMethodBeat.i(32013)
        val type = IMMsgType.RECENT_DYNAMIC.type
        AppMethodBeat.o(32013)
        return type
    }
}

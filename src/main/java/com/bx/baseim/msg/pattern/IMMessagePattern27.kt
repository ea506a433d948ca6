/*
 * Wraps an IMessage as an item whose item type is always IMMsgType.PATTERN_27.
 */
package com.bx.baseim.msg.pattern

import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMsgType
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.IMessage

class IMMessagePattern27(message: IMessage) : IMMessageBase(message) {

    /**
     * Same instance that the constructor also passes to IMMessageBase.
     */
    val message: IMessage

    init {
        AppMethodBeat.i(32072)
        this.message = message
        AppMethodBeat.o(32072)
    }

    /**
     * A local lets the exit trace call precede the return.
     */
    override fun getItemType(): Int {
        AppMethodBeat.i(32069)
        val type = IMMsgType.PATTERN_27.type
        AppMethodBeat.o(32069)
        return type
    }

}

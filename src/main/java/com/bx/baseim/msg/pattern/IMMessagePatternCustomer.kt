/*
 * Wraps an IMessage for the custom pattern, so its item type is always IMMsgType.PATTERN_CUSTOMER.
 */
package com.bx.baseim.msg.pattern

import com.bx.baseim.msg.IMMessageBase
import com.bx.baseim.msg.IMMsgType
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.entity.IMessage

/**
 * 自定义模式
 */
class IMMessagePatternCustomer(message: IMessage) : IMMessageBase(message) {

    /**
     * Same instance that the constructor also passes to IMMessageBase.
     */
    val message: IMessage

    init {
        AppMethodBeat.i(32103)
        this.message = message
        AppMethodBeat.o(32103)
    }

    /**
     * The local lets the exit trace call come before the return.
     */
    override fun getItemType(): Int {
        AppMethodBeat.i(32098)
        val type = IMMsgType.PATTERN_CUSTOMER.type
        AppMethodBeat.o(32098)
        return type
    }

}

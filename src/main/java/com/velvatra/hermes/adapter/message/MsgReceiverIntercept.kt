/*
 * Declares a receive-side hook whose default intercept ignores the message and the custom value
 * and returns MsgReceiverInterceptCode.NORMAL.
 */
package com.velvatra.hermes.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.imservice.IMessage

/**
 * 消息接收拦截器
 */
interface MsgReceiverIntercept {

    /**
     * @return code 见[MsgReceiverInterceptCode]
     */
    fun intercept(message: IMessage, custom: Int): Int {
        AppMethodBeat.i(34951)
        AppMethodBeat.o(34951)
        return MsgReceiverInterceptCode.NORMAL
    }

}

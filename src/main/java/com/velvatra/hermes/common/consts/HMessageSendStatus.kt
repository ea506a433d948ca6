/*
 * Namespace holding a source-retained Status annotation for send state; no status values are
 * declared.
 */
package com.velvatra.hermes.common.consts

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 消息发送状态
 */
object HMessageSendStatus{
    init {
        AppMethodBeat.i(21080)
        AppMethodBeat.o(21080)
    }

    @kotlin.annotation.Retention( AnnotationRetention.SOURCE)
    annotation class Status

}

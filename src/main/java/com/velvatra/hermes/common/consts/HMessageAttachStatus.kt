/*
 * Namespace holding a source-retained Status annotation for attachment load state; no status
 * values are declared.
 */
package com.velvatra.hermes.common.consts

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 消息 附件加载状态。
 */
object HMessageAttachStatus{
    init {
        AppMethodBeat.i(21070)
        AppMethodBeat.o(21070)
    }

    @kotlin.annotation.Retention( AnnotationRetention.SOURCE)
    annotation class Status

}

/*
 * Int channel codes 0 and 1. @IntDef makes lint reject other ints where the annotation is applied,
 * and source retention removes the annotation at runtime.
 */
package com.velvatra.hermes.common.consts

import androidx.annotation.IntDef
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 渠道类型，YunXin or Hermes.
 */
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@IntDef(value = [ChannelType.YUN_XIN, ChannelType.HERMES])
annotation class ChannelType {
    companion object {
        init {
            AppMethodBeat.i(21064)
            AppMethodBeat.o(21064)
        }

        /**
         * 网易云信
         */
        const val YUN_XIN = 0

        /**
         * 自建渠道
         */
        const val HERMES = 1
    }
}

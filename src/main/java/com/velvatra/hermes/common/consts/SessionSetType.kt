/*
 * Int codes for the top-level session grouping. @IntDef limits annotated ints to 0, 2001 and 1002.
 * Declaration order does not follow numeric order: GREETING (1002) is lower than STRANGER (2001).
 */
package com.velvatra.hermes.common.consts

import androidx.annotation.IntDef
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 会话设置类型（一级目录类型）
 */
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@IntDef(value = [SessionSetType.NORMAL, SessionSetType.STRANGER, SessionSetType.GREETING])
annotation class SessionSetType{
    companion object{
        init {
            AppMethodBeat.i(21099)
            AppMethodBeat.o(21099)
        }

        /**
         * 普通一级目录
         */
        const val NORMAL = 0
        /**
         * spam一级目录
         */
        const val STRANGER = 2001
        /**
         * 招呼一级目录
         */
        const val GREETING = 1002
    }
}

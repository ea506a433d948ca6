/*
 * Gives each flag for a session's ext field an integer code. The default is 0, greeting is 1002
 * and stranger is 2001, and annotated Int values are restricted to these three.
 */
package com.velvatra.hermes.comm.consts

import androidx.annotation.IntDef

/**
 * 会话类型 扩展字段ext标志用
 * 具体扩展内容逻辑要转为JSON, 添加到正确的属性字段上
 *
 */
@IntDef(
    SessionSetType.NORMAL,
    SessionSetType.GREETING,
    SessionSetType.STRANGER
)
@Retention(
    AnnotationRetention.SOURCE
)
annotation class SessionSetType {
    companion object {

        /**
         * 默认
         */
        const val NORMAL = 0

        /**
         * 是否打招呼 1002
         */
        const val GREETING = 1002

        /**
         * 是否陌生人标志 2001
         */
        const val STRANGER = 2001
    }
}

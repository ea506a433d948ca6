/*
 * Gives each session kind an integer code: one-to-one is 0, group is 1 and self-to-self is -1.
 * Annotated Int values are restricted to those three.
 */
package com.velvatra.hermes.comm.consts

import androidx.annotation.IntDef

/**
 * 会话类型的常量
 *
 */
@IntDef(
    SessionType.P2P,
    SessionType.GROUP,
    SessionType.SELF_TO_SELF
)
@Retention(
    AnnotationRetention.SOURCE
)
annotation class SessionType {
    companion object {

        /**
         * 个人
         */
        const val P2P = 0

        /**
         * 群聊
         */
        const val GROUP = 1

        /**
         * 自己向自己
         */
        const val SELF_TO_SELF = -1
    }
}

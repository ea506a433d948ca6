/*
 * Gives each message channel an integer code, 0 or 1, and restricts annotated Int values to those
 * two.
 */
package com.velvatra.hermes.comm.consts

import androidx.annotation.IntDef

/**
 * 通道类型的常量
 *
 */
@IntDef(
    ChannelType.YUN_XIN,
    ChannelType.HERMES
)
@Retention(
    AnnotationRetention.SOURCE
)
annotation class ChannelType {
    companion object {
        /**
         * 网易云信
         */
        const val YUN_XIN = 0

        /**
         * 赫尔墨斯
         */
        const val HERMES = 1
    }
}

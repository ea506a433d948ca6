/*
 * Gives each message kind an integer code and restricts annotated Int values to the listed codes.
 * Built-in kinds run 0 to 7, then 10 and 11. Custom and unknown use codes far from that range.
 */
package com.velvatra.hermes.comm.consts

import androidx.annotation.IntDef

/**
 * 消息类型定义
 *
 */
@IntDef(
    HMessageType.TEXT,
    HMessageType.IMAGE,
    HMessageType.AUDIO,
    HMessageType.VIDEO,
    HMessageType.LOCATION,
    HMessageType.NOTIFICATION,
    HMessageType.FILE,
    HMessageType.AVCHAT,
    HMessageType.TIP,
    HMessageType.ROBOT,
    HMessageType.CUSTOM,
    HMessageType.UNKNOWN
)
@Retention(
    AnnotationRetention.SOURCE
)
/**
 * A new constant must also be added to the IntDef list above, or lint flags annotated uses of it.
 * Codes skip 8 and 9, so the next free value is not simply the largest plus one.
 */
annotation class HMessageType {
    companion object {
        const val TEXT = 0

        /**
         * 图片
         */
        const val IMAGE = 1

        /**
         * 语音
         */
        const val AUDIO = 2

        /**
         * 视频
         */
        const val VIDEO = 3

        /**
         * 地理位置
         */
        const val LOCATION = 4

        /**
         * 通知
         */
        const val NOTIFICATION = 5

        /**
         * 文件
         */
        const val FILE = 6

        /**
         * 音视频通话
         */
        const val AVCHAT = 7

        /**
         * 消息中的提醒
         */
        const val TIP = 10

        /**
         * 机器人消息
         */
        const val ROBOT = 11
        /**
         * CUSTOM sits at 100, well past every built-in code.
         */
        const val CUSTOM = 100
        /**
         * UNKNOWN is the only negative code.
         */
        const val UNKNOWN = -1
    }
}

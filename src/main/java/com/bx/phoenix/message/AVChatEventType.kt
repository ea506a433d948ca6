/*
 * Defines the integer event codes that an AVChatMsg carries, from 0 for unknown to 9 for a video
 * call signal. A source-only annotation lets lint check that an Int holds one of them.
 * AVChatMessageRepository maps the different incoming notification codes onto these values.
 */
package com.bx.phoenix.message

import androidx.annotation.IntDef

/**
 * SOURCE retention drops the annotation after compilation, so nothing is checked at run time.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    AVChatEventType.UNKONW,
    AVChatEventType.AGREE,
    AVChatEventType.REFUSE_OR_HANG_UP,
    AVChatEventType.SWITCH_AUDIO_TO_VIDEO,
    AVChatEventType.SWITCH_VIDEO_TO_AUDIO,
    AVChatEventType.SWITCH_AUDIO_TO_VIDEO_AGREE,
    AVChatEventType.SWITCH_AUDIO_TO_VIDEO_REFUSE,
    AVChatEventType.BUSY,
    AVChatEventType.AUDIO_CALL,
    AVChatEventType.VIDEO_CALL,
)
annotation class AVChatEventType {
    companion object {
        /**
         * 未知
         */
        const val UNKONW = 0

        /**
         * 同意接通
         */
        const val AGREE = 1

        /**
         * 拒绝或挂断
         */
        const val REFUSE_OR_HANG_UP = 2

        /**
         * 申请切换到视频
         */
        const val SWITCH_AUDIO_TO_VIDEO = 3

        /**
         * 申请从视频切换到音频
         */
        const val SWITCH_VIDEO_TO_AUDIO = 4

        /**
         * 同意音切视
         */
        const val SWITCH_AUDIO_TO_VIDEO_AGREE = 5

        /**
         * 拒绝音切视
         */
        const val SWITCH_AUDIO_TO_VIDEO_REFUSE = 6

        /**
         * 忙状态
         */
        const val BUSY = 7

        /**
         * 语音通话信令
         */
        const val AUDIO_CALL = 8

        /**
         * 视频通话信令
         */
        const val VIDEO_CALL = 9
    }
}

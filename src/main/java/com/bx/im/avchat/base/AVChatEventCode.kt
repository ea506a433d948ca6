/*
 * Defines the integer event codes for audio and video chat events, from refusal and hangup to
 * timeout, busy and connection failure. Retention is source-only, so the annotation exists only in
 * source and not at runtime.
 */
package com.bx.im.avchat.base

import kotlin.annotation.AnnotationRetention

/**
 * Description:音视频事件code
 * 1.对方拒绝
 * 2.对方挂断
 * 3.网络原因导致的断开
 * 4，接受对方请求
 * 5.视频转音频
 * 6，同意AB切换
 * 7，同意AB切换,但非发起者
 * 8，无应答
 * 9，占线
 * 10，链接失败
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AVChatEventCode {
    companion object {
        const val OTHER_REFUSE = 1
        const val OTHER_HANGUP = 2
        const val DISCONNECT = 3
        const val CHAT_AGREE = 4
        const val TOGGLE_VIDEO_TO_AUDIO = 5
        const val AGREE_TOGGLE_AUDIO_VIDEO = 6
        const val OTHER_AGREE_TOGGLE_AUDIO_VIDEO = 7
        const val CALL_TIMEOUT = 8
        const val OTHER_BUSY = 9
        const val CHAT_CONNECT_FAIL = 10

    }
}

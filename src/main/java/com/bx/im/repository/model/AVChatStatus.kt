package com.bx.im.repository.model

/**
 * 音视频聊天状态
 */
object AVChatStatus {
    /**
     * 音频通话
     */
    const val AUDIO = 1

    /**
     * 视频通话
     */
    const val VIDEO = 2

    /**
     * 音频切换到视频通话
     */
    const val AUDIO_TO_VIDEO = 12

    /**
     * 视频切换到音频通话
     */
    const val VIDEO_TO_AUDIO = 21
}

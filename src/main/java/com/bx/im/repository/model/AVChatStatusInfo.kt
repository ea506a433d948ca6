package com.bx.im.repository.model

import java.io.Serializable

/**
 * 音视频状态信息
 */
data class AVChatStatusInfo(val anotherAccId: String? = null, val switchState: Int = AVChatStatus.AUDIO) : Serializable

package com.bx.phoenix.message

import java.io.Serializable

/**
 * 自定义通知实体
 */
data class AVChatMsg(
    @AVChatEventType
    val chatEventType: Int = AVChatEventType.UNKONW,
    val bizRoomId: String? = null,
    val roomId: String? = null,
    val accId: String? = null,
    val streamId: String? = null,
    val productCode: String? = null,
) : Serializable

/*
 * Callback through which AVChatMsg notifications reach observers such as
 * RoomNotificationMsgObserver.
 */
package com.bx.phoenix.interfaces

import com.bx.phoenix.message.AVChatMsg

/**
 * PavChat的各种普通通知类型的消息的通知回调
 *
 */
interface PAVChatMsgListener {
    fun onMessage(msg: AVChatMsg)
}

/*
 * Receives chat messages, forwards chatEventType 8 as call event 1 and 9 as event 2, and uploads
 * status 1 for the message's room on every message.
 */
package com.bx.phoenix

import com.bx.phoenix.interfaces.IAVCallListener
import com.bx.phoenix.interfaces.PAVChatMsgListener
import com.bx.phoenix.message.AVChatMsg
import com.velvatra.sona.component.internel.sonavideochat.apm.AVChatDataAnalyse

class CallEventMsgListener : PAVChatMsgListener {

    /**
     * Must be assigned before a type 8 or 9 message arrives, or access throws.
     */
    lateinit var callListener: IAVCallListener

    /**
     * 消息接收监听器
     */
    override fun onMessage(msg: AVChatMsg) {
        // Any other type triggers no callback, only the upload.
        when (msg.chatEventType) {
            8 -> {
                callListener.onCallEvent(1, msg)
            }
            9 -> {
                callListener.onCallEvent(2, msg)
            }
        }
        AVChatDataAnalyse.uploadAVChatStatus(msg.roomId, status = 1)
    }
}

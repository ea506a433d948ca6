package com.bx.phoenix.interfaces

import com.bx.phoenix.message.AVChatMsg

/**
 * PAV呼叫事件的通知回调
 *
 */
interface IAVCallListener {

    /**
     * 收到的呼叫方事件
     */
    fun onCallEvent(type: Int, avChatMsg: AVChatMsg)
}

/*
 * Contract for a sender that may take over sending a message.
 */
package com.bx.im.group.msgsender

interface IMsgSender {
    /**
     * 发送消息
     * @return 是否已交由此发送器发送
     */
    fun sendMsg(callback: ((isSuccess: Boolean) -> Unit)? = null): Boolean
}

package com.velvatra.hermes.channel.mercury.entity

import java.io.Serializable

/**
 * 收到服务端对自己发送的消息的确认。
 * @param code code为8000，服务端ack成功。其他都为失败
 * @param clientMsgId 客户端消息的唯一标识
 * @param sendTime 客户端发送消息的时间
 *
 */
data class ServerReceiveAck(
    val code: String?, val msg: String?, val fromAccId: String?, val sessionId: String?,
    val clientMsgId: String?, val sendTime: Long?
) : Serializable {
    /**
     * Only an exact "8000" counts as success; a null code or any other value is a failure.
     */
    fun isSendSuccess(): Boolean {
        return "8000" == code
    }
}

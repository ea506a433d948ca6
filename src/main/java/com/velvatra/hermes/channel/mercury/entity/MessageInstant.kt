package com.velvatra.hermes.channel.mercury.entity

import java.io.Serializable

/**
 * hmSI, sessionType, parentType and source have no defaults and must always be passed. hmSI and
 * source stay mutable and still count in equals and hashCode.
 */
data class MessageInstant(
    // session id
    val sessionId: String? = null,
    // server message id
    val serverMsgId: String? = null,
    // client message id
    val clientMsgId: String? = null,
    // from account
    val fromAccId: String? = null,
    // message type
    val type: Int = 0,
    // message ext
    val ext: String? = null,
    // message content
    val content: String? = null,
    // send time
    val sendTime: Long = 0,
    // message extension status
    val msgExtStatus: Int = 0,
    // read state
    val readState: Int = 0,
    // message setting
    val msgSetting: MessageSetting = MessageSetting(),
    // hmSI
    var hmSI: String?,

    /**
     * 会话类型
     */
    val sessionType: Int,
    /**
     * 父类型
     */
    val parentType: Int,

    /**
     * 消息来源
     */
    var source: Int
) : Serializable

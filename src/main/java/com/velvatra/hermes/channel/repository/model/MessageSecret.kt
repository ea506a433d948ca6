package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * Description:消息加密
 */
class MessageSecret(val needDecrypt: Boolean = false, val secret: String? = null,
                    val appId: Int = 0) : Serializable {
}

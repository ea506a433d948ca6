package com.velvatra.hermes.channel.mercury.entity

import java.io.Serializable

/**
 * 用户发送的一些设置
 * @param syncEnabled 是否同步到用户自己到端
 * @param shouldBeCounted 服务端是否计入未读消息
 * @param persistEnable 服务端是否存储离线消息
 */
data class MessageSetting(
    val syncEnabled: Boolean = true,
    val shouldBeCounted: Boolean = true,
    val persistEnable: Boolean = true
) : Serializable

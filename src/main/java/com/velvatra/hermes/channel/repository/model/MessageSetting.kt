package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * Description:消息的属性设置
 */
data class MessageSetting(
    val syncEnabled: Boolean = true, //是否需要同步到服务器
    val shouldBeCounted: Boolean = true, //是否需要计数
    val persistEnable: Boolean = true //是否需要存库
) : Serializable {
}

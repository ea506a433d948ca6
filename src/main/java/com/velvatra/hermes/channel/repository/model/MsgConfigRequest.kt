package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * desc 请求
 */
data class MsgConfigRequest(
    val top: Int = 0
) : Serializable

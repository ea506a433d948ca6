package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * The IM channel settings from /im/yunxin/config: whether the NIM channel (useYx == 1) and the
 * mercury channel are used, and after how many seconds the settings are fetched again.
 */
data class ChannelConfigResponse(
    val useYx: Int = 0,
    val useMercury: Boolean = false,
    val poll: Int = 0
) : Serializable

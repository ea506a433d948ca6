package com.velvatra.hermes.channel.repository.model

/**
 * The older layer's name for the IM channel settings of /im/yunxin/config.
 */
typealias ImYunxinConfig = com.velvatra.hermes.sdk.net.entity.ChannelConfigResponse

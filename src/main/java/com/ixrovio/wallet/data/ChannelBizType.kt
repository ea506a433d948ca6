package com.ixrovio.wallet.data

/**
 * The business a pay channel list is asked for; its name is sent as the payChannelBizType.
 */
enum class ChannelBizType {
    PLAY_ORDER
}

/*
 * Login flags; useMercury makes automatic channel selection try Mercury first.
 */
package com.velvatra.hermes.channel.entity

data class ChannelConfig(val loginYuXin: Boolean, val useMercury: Boolean) {
    fun isNimEnabled() = loginYuXin
}

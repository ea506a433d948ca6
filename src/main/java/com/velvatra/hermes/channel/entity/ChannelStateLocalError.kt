/*
 * An error state carrying a code and an optional message, created per error rather than shared.
 */
package com.velvatra.hermes.channel.entity

class ChannelStateLocalError(
    val code: Int,
    val msg: String?
) : ChannelState() {

    companion object {

    }
}

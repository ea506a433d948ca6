/*
 * A singleton network-error state that selection does not treat as usable.
 */
package com.velvatra.hermes.channel.entity

object ChannelStateNetError : ChannelState()

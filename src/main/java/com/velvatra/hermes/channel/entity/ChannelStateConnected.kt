/*
 * A singleton state that selectAvailableChannel treats as usable for sending.
 */
package com.velvatra.hermes.channel.entity

object ChannelStateConnected : ChannelState()

/*
 * A singleton state that getState returns for any unknown channel type.
 */
package com.velvatra.hermes.channel.entity

object ChannelStateInvalid : ChannelState()

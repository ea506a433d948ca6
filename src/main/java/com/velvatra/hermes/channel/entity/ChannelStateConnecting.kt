/*
 * A singleton state that, like Connected, makes a channel eligible for selection.
 */
package com.velvatra.hermes.channel.entity

object ChannelStateConnecting : ChannelState()

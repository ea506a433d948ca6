/*
 * Open base for all channel states; the singleton states are compared with ==.
 */
package com.velvatra.hermes.channel.entity

open class ChannelState

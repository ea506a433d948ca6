/*
 * Account-status singleton that turns the connection adapter's channel state changes into
 * StatusCodeEnum events for the registered observers. The channel listener remembers the last
 * state of channels 0 and 1 separately and notifies every observer only when that channel's state
 * differs from the one it saw before; any other channel number is ignored. Both channels report
 * into the same observer list with no channel tag, so an observer cannot tell which channel
 * changed.
 */
package com.velvatra.imservice.hm

import com.netease.nimlib.sdk.StatusCode
import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.entity.ChannelStateConnected
import com.velvatra.hermes.channel.entity.ChannelStateConnecting
import com.velvatra.hermes.channel.entity.ChannelStateInvalid
import com.velvatra.hermes.channel.entity.ChannelStateNetError
import com.velvatra.hermes.sdk.adapter.interfaces.IChannelStatusChangeListener
import com.velvatra.imservice.base.IIMAccountManager
import com.velvatra.imservice.constant.StatusCodeEnum
import com.velvatra.imservice.sdk.IMObserver
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object HMAccountManager : IIMAccountManager {

    private val hashMap: ConcurrentHashMap<Class<*>, CopyOnWriteArrayList<IMObserver<StatusCodeEnum>>> = ConcurrentHashMap()

    private val statusObserver: HashSet<IMObserver<StatusCode>> = HashSet<IMObserver<StatusCode>>()

    /**
     * Copy-on-write, so the listener can iterate while observers are added or removed on other
     * threads without a ConcurrentModificationException.
     */
    private val observers: CopyOnWriteArrayList<IMObserver<StatusCodeEnum>> = CopyOnWriteArrayList()

    // Tracks the last state of channel 0 and channel 1 separately and notifies observers on changes
    private val channelStatusListener = object : IChannelStatusChangeListener {

        // Starts as ChannelStateInvalid, so the first different state reported for the channel
        // always produces an event.
        private var channel0State: ChannelState = ChannelStateInvalid

        private var channel1State: ChannelState = ChannelStateInvalid

        override fun onChannelStatusChanged(channel: Int, state: ChannelState) {
            if (channel == 1) {
                // Compared with !=, so equals decides; a state equal to the last one produces no
                // event.
                if (channel1State != state) {
                    channel1State = state
                    observers.forEach {
                        it.onEvent(toStatusCode(state))
                    }
                }
            } else if (channel == 0) {
                if (channel0State != state) {
                    channel0State = state
                    observers.forEach {
                        it.onEvent(toStatusCode(state))
                    }
                }

            }
        }

        // NetError maps to NET_BROKEN, Connected to LOGINED and Connecting to LOGINING; a state of
        // any other type falls through to CONNECTING.
        private fun toStatusCode(state: ChannelState): StatusCodeEnum {
            return when (state) {
                is ChannelStateNetError -> {
                    StatusCodeEnum.NET_BROKEN
                }
                is ChannelStateConnected -> {
                    StatusCodeEnum.LOGINED
                }
                is ChannelStateConnecting -> {
                    StatusCodeEnum.LOGINING
                }
                else -> {
                    StatusCodeEnum.CONNECTING
                }
            }

        }
    }
}

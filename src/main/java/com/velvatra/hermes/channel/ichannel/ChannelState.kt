/*
 * Base of the channel states, sorting each one as active or inactive by comparing it with the
 * connected and connecting singletons.
 */
package com.velvatra.hermes.channel.ichannel

import com.velvatra.avenger.base.PatchDispatcher

sealed class ChannelState {
    fun isActive(): Boolean {
        val arrayOfObject = arrayOfNulls<Any>(0)
        val invoker = PatchDispatcher.dispatch(arrayOfObject, this, false, 9247, 0)
        if (invoker.isSupported) {
            return invoker.result as Boolean
        }
        // Only Connected and Connecting count as active, so Invalid, NetError and every LocalError
        // are inactive.
        return this == ChannelStateConnected || this == ChannelStateConnecting
    }

    fun isInactive(): Boolean {
        val arrayOfObject = arrayOfNulls<Any>(0)
        val invoker = PatchDispatcher.dispatch(arrayOfObject, this, false, 9247, 1)
        // Unless the dispatcher supplies a result, this is simply the negation of isActive.
        return if (invoker.isSupported) invoker.result as Boolean else !isActive()
    }
}

/*
 * Base of the channel kinds, mapping each kind to an integer code.
 */
package com.velvatra.hermes.channel.ichannel

import com.velvatra.avenger.base.PatchDispatcher

sealed class ChannelType {
    fun getType(): Int {
        val arrayOfObject = arrayOfNulls<Any>(0)
        val invoker = PatchDispatcher.dispatch(arrayOfObject, this, false, 9253, 0)
        if (invoker.isSupported) {
            return invoker.result as Int
        }

        // The sealed hierarchy makes this when exhaustive, so adding a channel type will not
        // compile until it has a code here.
        return when (this) {
            ChannelSocket -> {
                1
            }
            ChannelNim -> {
                0
            }
        }
    }
}

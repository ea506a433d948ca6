/*
 * Returns a channel's connection state by querying the shared ChannelManager, unless the patch
 * dispatcher supplies a result first, in which case the trace markers and the manager lookup are
 * both skipped.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelNim
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.sdk.adapter.channel.ChannelManager
import com.velvatra.hermes.sdk.services.interfaces.HIAccountService

class HAccountService : HIAccountService {

    override fun getChannelState(channel: ChannelType): ChannelState {
        // Hotfix hook: a loaded patch may supply the result instead
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(channel), this, false, 9469, 2)
        if (result.isSupported) {
            // An unexpected result type would throw ClassCastException here.
            return result.result as ChannelState
        }
        AppMethodBeat.i(45252)
        // Each branch passes that channel's own type key to the same manager query.
        val state : ChannelState = when (channel) {
            ChannelSocket -> ChannelManager.requireInstance().getChannelState(ChannelSocket.getType())
            ChannelNim -> ChannelManager.requireInstance().getChannelState(ChannelNim.getType())
        }
        // Closes the trace marker opened above with the matching id.
        AppMethodBeat.o(45252)
        return state
    }

}

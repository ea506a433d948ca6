/*
 * Setter that returns the given PlayWithLinkState as the new value without changes, so an update
 * keeps the same instance.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.PlayWithLinkState
import com.velvatra.pattern.Setter

object KeepRtcVideoStateSetter : Setter<PlayWithLinkState> {
    override fun update(value: PlayWithLinkState?): PlayWithLinkState {
        AppMethodBeat.i(58017)
        // A null value makes this cast throw, so a state must be held before updating.
        val last: PlayWithLinkState = value as PlayWithLinkState
        val state: PlayWithLinkState = keepState(last)
        AppMethodBeat.o(58017)
        return state
    }

    private fun keepState(last: PlayWithLinkState): PlayWithLinkState {
        return last
    }
}

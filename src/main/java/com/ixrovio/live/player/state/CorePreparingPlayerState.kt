/*
 * Defines the preparing state, which inflates the preparing layout and reports the tag
 * "onPreparingState". Its onAttached only defers to BasePlayerState unless the PatchDispatcher
 * result reports isSupported.
 */
package com.ixrovio.live.player.state

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.player.R
import com.velvatra.avenger.base.PatchDispatcher

class CorePreparingPlayerState : BasePlayerState(), IPlayerState {

    override fun getLayoutId(): Int = R.layout.xxq_player_preparing_state_view

    override fun onAttached() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6842, 0).isSupported) return
        AppMethodBeat.i(44132);
        super.onAttached()
        AppMethodBeat.o(44132);
    }

    override fun getStateTag(): String = "onPreparingState"

    companion object
}

package com.ixrovio.live.player.state

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class CorePlayerWifiState : BasePlayerState(), IPlayerState {

    override fun getStateTag(): String = "onWiFiState"

    override fun onAttached() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6840, 0).isSupported) return
        AppMethodBeat.i(44130);
        super.onAttached()
        // Runs only with no player or when the player is not playing; a non-null playDelegate is used
        // instead of the player.
        if (player == null || !player!!.isPlaying()) {
            if (playDelegate != null) {
                playDelegate!!.startPlay()
            } else {
                player?.resume()
            }
        }
        AppMethodBeat.o(44130);
    }

    override fun getLayoutId(): Int = 0

    companion object
}

/*
 * Defines the playing state, which reports the tag "onPlaying" and has layout id 0. Its attach and
 * onAttached only pass through to BasePlayerState between paired AppMethodBeat calls. When the
 * PatchDispatcher result reports isSupported, each returns at once, so the base call is skipped.
 */
package com.ixrovio.live.player.state

import android.content.Context
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.superplayer.YPPSuperPlayer

class CorePlayerPlayingState : BasePlayerState(), IPlayerState {

    override fun getLayoutId(): Int = 0


    override fun getStateTag(): String = "onPlaying"

    override fun onAttached() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6834, 0).isSupported) return
        AppMethodBeat.i(44012);
        super.onAttached()
        AppMethodBeat.o(44012);
    }

    override fun attach(context: Context?, targetView: ViewGroup?, player: YPPSuperPlayer?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(context, targetView, player), this, false, 6834, 1).isSupported) return
        AppMethodBeat.i(44015);
        super.attach(context, targetView, player)
        AppMethodBeat.o(44015);
    }

    companion object
}

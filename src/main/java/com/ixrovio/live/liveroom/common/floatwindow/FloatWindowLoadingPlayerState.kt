/*
 * A float-window player state for while video is loading. Its tag is "onLoading", and getLayoutId
 * names this state's layout. On attach it runs the base attach, then finds the loading image in
 * stateView and loads the loading animation resource into it.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.player.state.BasePlayerState
import com.ixrovio.live.player.state.IPlayerState
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class FloatWindowLoadingPlayerState : BasePlayerState(), IPlayerState {

    override fun getStateTag(): String = "onLoading"
    override fun getLayoutId(): Int = R.layout.live_float_player_loading_state_view

    private var loadingView: YppImageView? = null

    override fun onAttached() {
        // When the dispatcher reports the call as supported, the whole body is skipped, including
        // super.onAttached.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3439, 0).isSupported) return
        AppMethodBeat.i(31274)
        super.onAttached()
        // This lookup runs after super.onAttached. If no view has id loadingView, the field stays
        // null and the load on the next line is skipped.
        loadingView = stateView.findViewById(R.id.loadingView)
        loadingView?.load(R.raw.player_video_loading_bg)
        AppMethodBeat.o(31274)
    }

    companion object {
        init {
            AppMethodBeat.i(31277)
            AppMethodBeat.o(31277)
        }
    }
}

/*
 * Shows a loading animation for the player. On attach it looks up loadingView in the inflated
 * layout and loads the raw player_video_loading_bg resource into it, and attaching is otherwise
 * left to BasePlayerState.
 */
package com.ixrovio.live.player.state

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.player.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class CorePlayerLoadingState : BasePlayerState(), IPlayerState {
    override fun getStateTag(): String = "onLoading"
    override fun getLayoutId(): Int = R.layout.xxq_player_loading_state_view

    private var loadingView: YppImageView? = null

    override fun onAttached() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                6827,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(43878)
        super.onAttached()
        loadingView = stateView.findViewById(R.id.loadingView)
        loadingView?.load(R.raw.player_video_loading_bg)
        AppMethodBeat.o(43878)
    }

    companion object
}

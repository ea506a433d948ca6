/*
 * A loading state view. On every attach it finds loadingView and loads the raw
 * player_video_loading_bg resource into it.
 */
package com.ixrovio.live.player

import com.ixrovio.live.player.state.BasePlayerState
import com.ixrovio.live.player.state.IPlayerState
import com.elralix.ui.widget.yppmageview.YppImageView

class BxSkillGodLoadingPlayerState : BasePlayerState(), IPlayerState {

    override fun getLayoutId(): Int {
        return R.layout.bx_good_skill_player_loading_state_view
    }

    override fun getStateTag(): String {
        return "onLoading"
    }

    /**
     * Null until onAttached runs, and reassigned on every attach.
     */
    private var loadingImageView: YppImageView? = null

    override fun onAttached() {
        super.onAttached()
        loadingImageView = stateView.findViewById(R.id.loadingView)

        loadingImageView?.load(R.raw.player_video_loading_bg)

    }

    companion object

}

/*
 * An error state view whose retry button resumes the player. Unlike the net-error state, it
 * neither forces visibility nor shows a toast.
 */
package com.ixrovio.live.player

import com.ixrovio.live.player.state.BasePlayerState
import com.ixrovio.live.player.state.IPlayerState
import com.velvatra.lux.widget.button.LuxButton

class BxSkillGodPlayeErrorState : BasePlayerState(), IPlayerState {

    private var retryButton: LuxButton? = null

    override fun getLayoutId(): Int {
        return R.layout.bx_good_skill_player_error_state_view
    }

    override fun getStateTag(): String {
        return "onError"
    }

    override fun onAttached() {
        super.onAttached()
        bindRetryButton()
    }

    private fun bindRetryButton() {
        // Looked up on every attach, which replaces the earlier button reference and its listener.
        retryButton = stateView.findViewById(R.id.retry)
        retryButton?.apply {
            setOnClickListener {
                player?.resume()
            }
        }
    }

    companion object

}

/*
 * A network-error state view. On every attach it forces its view visible, shows a
 * network-unavailable toast and binds a retry button that resumes the player.
 */
package com.ixrovio.live.player

import android.view.View
import com.ixrovio.live.player.state.BasePlayerState
import com.ixrovio.live.player.state.IPlayerState
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.lux.widget.button.LuxButton

/**
 * 网络异常可重进
 */
class BxSkillGodNetErrorPlayerState : BasePlayerState(), IPlayerState {
    private var retryButton: LuxButton? = null

    override fun getLayoutId(): Int {
        return R.layout.bx_good_skill_player_net_error_state_view
    }

    override fun getStateTag(): String {
        return "onNetError"
    }


    override fun onAttached() {
        super.onAttached()
        bindRetryButton()
    }

    private fun bindRetryButton() {
        stateView.visibility=View.VISIBLE
        // This runs on each attach, so repeated attaches show the toast again.
        ToastUtil.showToast("网络不可用，请检查网络设置")
        retryButton = stateView.findViewById(R.id.retry)
        retryButton?.apply {
            setOnClickListener {
                // If the player is null, the tap does nothing.
                player?.resume()
            }
        }
    }

    companion object

}

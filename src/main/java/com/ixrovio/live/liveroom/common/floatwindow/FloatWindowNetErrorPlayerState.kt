/*
 * A float-window player state for when the network is unavailable, tagged "onNetError". On attach
 * it runs the base attach and then initRetryButton. That method shows a toast about the network
 * and wires the retry button, so a tap resumes the player and reports the click to the auto
 * tracker.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.player.state.BasePlayerState
import com.ixrovio.live.player.state.IPlayerState
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class FloatWindowNetErrorPlayerState : BasePlayerState(), IPlayerState {

    override fun getStateTag(): String = "onNetError"
    override fun getLayoutId(): Int = R.layout.live_float_player_net_error_state_view

    /**
     * Assigned in initRetryButton. It stays null before attach or if the layout has no view with
     * id retry.
     */
    private var retryButton: LuxButton? = null

    override fun onAttached() {
        // A supported dispatcher result skips both super.onAttached and the retry-button setup.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3442, 0).isSupported) return
        AppMethodBeat.i(31300)
        super.onAttached()
        initRetryButton()
        AppMethodBeat.o(31300)
    }

    /**
     * 初始化重连按钮
     */
    private fun initRetryButton() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3442, 1).isSupported) return
        AppMethodBeat.i(31302)
        // The toast appears every time this state attaches, before the button is looked up.
        ToastUtil.showToast("网络不可用，请检查网络设置")
        retryButton = stateView.findViewById(R.id.retry)
        retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This check belongs to the listener and is separate from the state's own check. A
                // supported result here skips both the resume and the tracking.
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 3441, 0).isSupported) return
                AppMethodBeat.i(31291)
                // If player is null, a tap only records the click.
                player?.resume()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(31291)
            }
        })
        AppMethodBeat.o(31302)
    }

    companion object {
        init {
            AppMethodBeat.i(31303)
            AppMethodBeat.o(31303)
        }
    }
}

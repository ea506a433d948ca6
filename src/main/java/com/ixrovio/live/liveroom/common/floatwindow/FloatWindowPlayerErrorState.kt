/*
 * A float-window player state for a playback error, tagged "onError". Attaching runs the base
 * attach and then initRetryButton. That method looks up the retry button in stateView, and a tap
 * on it resumes the player and reports the click to the auto tracker. Unlike the net-error state,
 * it shows no toast.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.player.state.BasePlayerState
import com.ixrovio.live.player.state.IPlayerState
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class FloatWindowPlayerErrorState : BasePlayerState(), IPlayerState {

    override fun getStateTag(): String = "onError"
    override fun getLayoutId(): Int = R.layout.live_float_player_error_state_view

    private var retryButton: LuxButton? = null

    override fun onAttached() {
        // A supported dispatcher result skips the base attach and the button wiring together.
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3445, 0).isSupported) return
        AppMethodBeat.i(31345)
        super.onAttached()
        initRetryButton()
        AppMethodBeat.o(31345)
    }

    /**
     * 初始化重连按钮
     */
    private fun initRetryButton() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 3445, 1).isSupported) return
        AppMethodBeat.i(31350)
        // The lookup runs only after super.onAttached. A missing view leaves retryButton null, and
        // then no listener is set.
        retryButton = stateView.findViewById(R.id.retry)
        retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf(view), this, false, 3444, 0).isSupported) return
                AppMethodBeat.i(31334)
                // Resume is tried on whatever player the base state holds. If there is none, the
                // tap is only tracked.
                player?.resume()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(31334)
            }
        })
        AppMethodBeat.o(31350)
    }

    companion object {
        init {
            AppMethodBeat.i(31361)
            AppMethodBeat.o(31361)
        }
    }
}

/*
 * Shows a network-error screen that first displays a loading animation. After 3000 ms a posted
 * task swaps it for the error view, which has retry and close buttons. Retry restarts playback
 * only when the network is reported available, and close finishes the host Activity. clearViews
 * cancels the pending swap so it cannot fire after the state is left.
 */
package com.ixrovio.live.player.state

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.player.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.android.h5container.widget.TaskUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.NetworkUtils

class CorePlayerNetErrorState : BasePlayerState(), IPlayerState {
    override fun getLayoutId(): Int = R.layout.xxq_player_net_error_state_view
    override fun getStateTag(): String = "onNetError"

    /**
     * The state is made visible first. Then setupViews resets the children and schedules the
     * delayed swap.
     */
    override fun onAttached() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                6832,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(43945)
        stateView.visibility = View.VISIBLE
        setupViews()
        AppMethodBeat.o(43945)
    }

    override fun attach(context: Context?, root: ViewGroup?, player: YPPSuperPlayer?) {
        if (PatchDispatcher.dispatch(arrayOf(context, root, player), this, false, 6832, 2).isSupported) {
            return
        }
        AppMethodBeat.i(43947)
        // Beyond the dispatch check, this only forwards to the base attach.
        super.attach(context, root, player)
        AppMethodBeat.o(43947)
    }

    /**
     * After the base cleanup, the pending hideLoadingTask is removed. Without this, a state left
     * within 3000 ms would still flip loadingView and errorView when the task fires.
     */
    override fun clearViews(currTag: String?, nextTag: String?) {
        if (PatchDispatcher.dispatch(
                arrayOf(currTag, nextTag),
                this,
                false,
                6832,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(43949)
        super.clearViews(currTag, nextTag)
        TaskUtil.removeCallbacks(hideLoadingTask)
        AppMethodBeat.o(43949)
    }

    private fun setupViews() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                6832,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(43951)
        // Each setup resets to loading shown and error hidden, then schedules the swap. For
        // example, attaching at t = 0 shows the error view at t = 3000 unless clearViews runs
        // first.
        IconFontUtils.applyIconFont(stateView.findViewById<TextView>(R.id.btnBack))
        stateView.findViewById<YppImageView>(R.id.loadingView)?.load(R.raw.player_video_loading_bg)
        stateView.findViewById<YppImageView>(R.id.loadingView)?.visibility = View.VISIBLE
        stateView.findViewById<LinearLayout>(R.id.errorView)?.visibility = View.GONE
        TaskUtil.postDelayed(hideLoadingTask, 3000L)

        // Retry does not reset the loading and error views. It only asks retryPlay to restart
        // playback.
        val retryButton = stateView.findViewById<LuxButton>(R.id.retry)
        retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(
                        arrayOf(v),
                        this,
                        false,
                        6829,
                        0
                    ).isSupported
                ) return
                AppMethodBeat.i(43899)
                retryPlay()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(43899)
            }
        })
        val closeBtn = stateView.findViewById<ImageButton>(R.id.btnClose)
        // As with the prompt's close, only a non-finishing Activity context is finished. Otherwise
        // the tap is only tracked.
        closeBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(
                        arrayOf(v),
                        this,
                        false,
                        6830,
                        0
                    ).isSupported
                ) return
                AppMethodBeat.i(43905)
                if (context is Activity) {
                    if (!(context as Activity).isFinishing) {
                        (context as Activity).finish()
                    }
                }
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(43905)
            }
        })
        AppMethodBeat.o(43951)
    }

    /**
     * Safe calls on stateView make a run with no stateView do nothing.
     */
    private val hideLoadingTask: Runnable = object : Runnable {
        override fun run() {
            if (PatchDispatcher.dispatch(
                    arrayOfNulls<Any>(0),
                    this,
                    false,
                    6831,
                    0
                ).isSupported
            ) return
            AppMethodBeat.i(43909)
            stateView?.findViewById<YppImageView>(R.id.loadingView)?.visibility = View.GONE
            stateView?.findViewById<LinearLayout>(R.id.errorView)?.visibility = View.VISIBLE
            AppMethodBeat.o(43909)
        }
    }

    private fun retryPlay() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                6832,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(43953)
        // When NetworkUtils.isNetworkAvailable returns false, retry does nothing. playDelegate takes precedence
        // over player.resume().
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (playDelegate != null) {
                playDelegate.startPlay()
            } else {
                player?.resume()
            }
        }
        AppMethodBeat.o(43953)
    }

    companion object
}

/*
 * Holds playback behind a full-screen prompt until the user taps keep-play, unless
 * PlayerStateRepository reports enabled or a keep-play was confirmed with the select row within
 * the last 3.5 days. In those two cases the prompt stays hidden and playback starts at once.
 * Otherwise onAttached wires the views, shows a snapshot of the current frame, and stops the
 * player. The keep-play button may store the current time under "timeStamp". It then registers a
 * one-shot listener and restarts playback, and the listener shows the tip toast on the next
 * onPlaying. Every method first asks PatchDispatcher and returns at once when the call is reported
 * as supported.
 */
package com.ixrovio.live.player.state

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.player.R
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * The view fields are only set in onAttached, so the handlers and updateSelectState can only see
 * them after attach has run.
 */
class CorePlayerGPRSState : BasePlayerState(), IPlayerState {
    override fun getStateTag(): String = "onGPRSState"
    private var selectText: TextView? = null
    private var backView: TextView? = null
    private var closeButton: ImageButton? = null
    private var keepPlayButton: LuxButton? = null
    /**
     * Starts false and flips on each tap of the select row. onKeepPlay reads it to decide whether
     * to record the suppression timestamp.
     */
    private var selected = false

    /**
     * Reports portrait from the current configuration. With no context it counts as portrait,
     * which hides the back button in onAttached.
     */
    val isPortrait: Boolean
        get() {
            val result = PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                6825,
                0
            )
            // A supported dispatch supplies the Boolean itself, and the orientation check is
            // skipped.
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(43845)
            // 没有 context 时按竖屏处理
            val bPortrait = context?.let { it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT } ?: true
            AppMethodBeat.o(43845)
            return bPortrait
        }

    override fun getLayoutId(): Int = R.layout.xxq_player_gprs_state_view

    override fun attach(context: Context?, root: ViewGroup?, player: YPPSuperPlayer?) {
        if (PatchDispatcher.dispatch(
                arrayOf(context, root, player),
                this,
                false,
                6825,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(43846)
        // Nothing beyond the dispatch check is added here. All view work happens in onAttached.
        super.attach(context, root, player)
        AppMethodBeat.o(43846)
    }

    override fun onAttached() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                6825,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(43847)
        super.onAttached()
        // The views are cached before any branch because the click handlers and updateSelectState,
        // created or called later, read these fields.
        backView = stateView?.findViewById(R.id.btnBack)
        closeButton = stateView?.findViewById(R.id.btnClose)
        selectText = stateView.findViewById(R.id.tvSelect)
        keepPlayButton = stateView.findViewById(R.id.keepPlay)
        // The whole tips_select_layout row is the touch target for the opt-out toggle, not just
        // the icon text.
        stateView?.findViewById<LinearLayout>(R.id.tips_select_layout)?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (PatchDispatcher.dispatch(
                            arrayOf(v),
                            this,
                            false,
                            6818,
                            0
                        ).isSupported
                    ) {
                        return
                    }
                    AppMethodBeat.i(43827)
                    updateSelectState()
                    AutoTrackerHelper.onViewClick(v)
                    AppMethodBeat.o(43827)
                }
            })
        }
        // The prompt starts hidden, and only the branch that needs the user's choice makes it
        // visible further down.
        stateView?.visibility = View.GONE
        // A click listener on the root makes it clickable, so taps on the prompt's background are
        // consumed here instead of reaching views beneath it.
        stateView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(
                        arrayOf(v),
                        this,
                        false,
                        6819,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(43828)
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(43828)
            }
        })
        IconFontUtils.applyIconFont(backView)
        IconFontUtils.applyIconFont(selectText)
        // When the repository reports enabled, the prompt is skipped. The toast shows right away,
        // playback starts if needed, and stateView stays GONE.
        if (PlayerStateRepository.instance.isEnabled()) {
            GprsTipToastHelper.instance.show(1)
            // Playback is started only when there is no player or it is not playing. playDelegate takes
            // precedence over player.resume().
            if (player == null || !player.isPlaying()) {
                if (playDelegate != null) {
                    playDelegate.startPlay()
                } else {
                    player?.resume()
                }
            }
            AppMethodBeat.o(43847)
            return
        }
        // A missing timestamp becomes 0. The window check below then fails, and the prompt is
        // shown.
        val timeStamp = SharePreferenceUtils.getInstance(context).getString("timeStamp")
        val timeLong = timeStamp?.toLong() ?: 0L
        // 3.5 天内选中了后，剩余的时间不进行播放提示
        if (timeLong + 302400000L > System.currentTimeMillis()) {
            if (player == null || !player.isPlaying()) {
                if (playDelegate != null) {
                    playDelegate.startPlay()
                } else {
                    player?.resume()
                }
            }
            stateView.visibility = View.GONE
            AppMethodBeat.o(43847)
            return
        }
        // From here the user must choose: the prompt is shown, and the player is stopped at the
        // end of this method.
        stateView.visibility = View.VISIBLE
        // The frame is captured before the player is stopped below. A null bitmap leaves blurView
        // unchanged.
        player?.snapshot(context, object : (Bitmap?) -> Unit {
            override fun invoke(bitmap: Bitmap?) {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any?>(bitmap),
                        this,
                        false,
                        6820,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(43831)
                if (bitmap != null) {
                    val blurView = stateView.findViewById<ImageView>(R.id.blurView)
                    blurView?.setImageBitmap(bitmap)
                }
                AppMethodBeat.o(43831)
            }
        })
        // Close finishes the host only when the context is an Activity that is not already
        // finishing. Otherwise the tap is only tracked.
        closeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(
                        arrayOf(v),
                        this,
                        false,
                        6821,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(43832)
                if (context is Activity) {
                    if (!(context as Activity).isFinishing) {
                        (context as Activity).finish()
                    }
                }
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(43832)
            }
        })
        // Back only acts when the requested orientation is landscape. It switches to portrait and
        // hides itself, and any other orientation leaves everything as it is.
        backView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(
                        arrayOf(v),
                        this,
                        false,
                        6822,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(43833)
                if (context is Activity) {
                    if ((context as Activity).requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                        if ((context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                            (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            backView?.visibility = View.GONE
                        }
                    }
                }
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(43833)
            }
        })
        // The back button appears only in landscape, matching the only case its handler acts on.
        if (isPortrait) {
            backView?.visibility = View.GONE
        } else {
            backView?.visibility = View.VISIBLE
        }
        keepPlayButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchDispatcher.dispatch(
                        arrayOf(v),
                        this,
                        false,
                        6823,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(43834)
                onKeepPlay()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(43834)
            }
        })
        // The stop comes last, after every handler is wired, so playback stays held until
        // keep-play restarts it.
        player?.stop(false)
        AppMethodBeat.o(43847)
    }

    /**
     * The listener is registered before playback starts, so onPlaying can show the toast for
     * this start.
     */
    private fun onKeepPlay() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                6825,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(43848)
        // The time is stored only when the select row is toggled on, and it is stored before
        // playback restarts. Later attaches compare it against the 3.5-day window.
        if (selected) SharePreferenceUtils.getInstance(context).putString2("timeStamp", System.currentTimeMillis().toString())
        registerListener()
        // As in onAttached, playDelegate takes precedence over player.resume().
        if (playDelegate != null) {
            playDelegate.startPlay()
        } else {
            player?.resume()
        }
        AppMethodBeat.o(43848)
    }

    /**
     * Each call flips selected and swaps the icon text and colour to match. From false, one call
     * gives the select glyph in lux_c40 and selected = true.
     */
    private fun updateSelectState() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                6825,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(43849)
        selected = if (selected) {
            IconFontUtils.applyIconFont(selectText, context.getString(R.string.live_universe_btn_unselect))
            selectText?.setTextColor(ResourceUtil.getColor(R.color.xxqui_C9C9C9))
            false
        } else {
            IconFontUtils.applyIconFont(selectText, context.getString(R.string.live_universe_btn_select))
            selectText?.setTextColor(ResourceUtil.getColor(R.color.lux_c40))
            true
        }
        AppMethodBeat.o(43849)
    }

    /**
     * This is paired with unregisterListener, which onPlaying calls, so the listener lives from a
     * keep-play tap until the next playing callback.
     */
    private fun registerListener() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                6825,
                5
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(43850)
        player?.addPlayerStateListener(stateListener)
        AppMethodBeat.o(43850)
    }

    private fun unregisterListener() {
        if (PatchDispatcher.dispatch(
                arrayOfNulls<Any>(0),
                this,
                false,
                6825,
                6
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(43851)
        player?.removePlayerStateListener(stateListener)
        AppMethodBeat.o(43851)
    }

    /**
     * Only onPlaying does work. It shows the toast once and unregisters itself, so each keep-play gets
     * one toast. The other callbacks are ignored.
     */
    private val stateListener: IPlayerStateListener = object : IPlayerStateListener {
        // This does nothing beyond the dispatch check and the trace calls, so errors leave the
        // listener registered.
        override fun onError(code: Int, msg: String) {
            if (PatchDispatcher.dispatch(
                    arrayOf(code, msg),
                    this,
                    false,
                    6824,
                    1
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(43840)
            AppMethodBeat.o(43840)
        }

        override fun onPreparing() {
        }

        override fun onLoading() {
        }

        override fun onPlaying() {
            if (PatchDispatcher.dispatch(
                    arrayOfNulls<Any>(0),
                    this,
                    false,
                    6824,
                    0
                ).isSupported
            ) {
                return
            }
            AppMethodBeat.i(43839)
            // The toast is shown before unregistering, so it fires once for this start.
            GprsTipToastHelper.instance.show(1)
            unregisterListener()
            AppMethodBeat.o(43839)
        }

        override fun onIdle() {
        }
    }

    companion object
}

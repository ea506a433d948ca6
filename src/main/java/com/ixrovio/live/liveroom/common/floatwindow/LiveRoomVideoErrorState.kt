package com.ixrovio.live.liveroom.common.floatwindow

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.player.common.StateCountHelper
import com.ixrovio.live.player.state.BasePlayerState
import com.ixrovio.live.player.state.IPlayerState
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.base.NetworkUtils

/**
 * Error overlay for the player. Its text, background and buttons depend on the live type, the
 * orientation and how many errors were counted.
 */
class LiveRoomVideoErrorState : BasePlayerState(), IPlayerState {
    private var retryButton: LuxButton? = null
    private var switchDefButton: LuxButton? = null
    private var backgroundView: YppImageView? = null
    private var errorText: TextView? = null
    private var closeButton: ImageButton? = null
    private var backButton: TextView? = null

    override fun getStateTag(): String = "onError"

    /**
     * Falls back to portrait when there is no context.
     */
    fun isPortrait(): Boolean = context?.let { it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT } ?: true

    override fun getLayoutId(): Int = R.layout.live_xxq_player_error_layout

    /**
     * The views must be looked up before updateUi writes to them.
     */
    override fun onAttached() {
        super.onAttached()
        initStateView()
        updateUi()
    }

    private fun initStateView() {
        stateView?.visibility = View.VISIBLE
        errorText = stateView?.findViewById(R.id.errorDes)
        backgroundView = stateView?.findViewById(R.id.blurView)
        retryButton = stateView?.findViewById(R.id.retry)
        switchDefButton = stateView?.findViewById(R.id.switchDef)
        backButton = stateView?.findViewById(R.id.btnBack)
        closeButton = stateView?.findViewById(R.id.btnClose)

        switchDefButton?.setOnClickListener(LiveRoomVideoErrorStateSwitchDefClickListener)

        // The overlay is hidden first. A refresh is posted only when connected, so offline the
        // overlay just disappears.
        retryButton?.setOnClickListener {
            stateView?.visibility = View.GONE
            if (NetworkUtils.isConnected(context)) {
                LiveHelper.postEvent(LiveEvent.RefreshPlayEvent)
            }
        }

        IconFontUtils.applyIconFont(backButton)

        // Finishes only a live Activity. Any other context makes this a no-op.
        closeButton?.setOnClickListener {
            val ctx = context
            if (ctx is Activity && !ctx.isFinishing) {
                ctx.finish()
            }
        }

        backButton?.setOnClickListener {
            val ctx = context
            if (ctx is Activity && !ctx.isFinishing) {
                ctx.finish()
            }
        }
    }

    private fun updateUi() {
        // Counts every attach. The definition switch appears from the second error on, for example
        // count 1 hidden and count 2 shown. Nothing here resets the count.
        StateCountHelper.getLazyInstance().increaseCount()
        if (LiveRepository.getInstance().liveType == LiveType.AUDIO_LIVE) {
            errorText?.text = "获取内容失败"
        } else {
            errorText?.text = "获取视频内容失败"
        }

        // The back button shows only in landscape.
        if (isPortrait()) {
            backButton?.visibility = View.GONE
            backgroundView?.load(R.drawable.live_bg_player_error_vertical_bg)
        } else {
            backButton?.visibility = View.VISIBLE
            backgroundView?.load(R.drawable.live_bg_player_error_portrait_bg)
        }

        if (StateCountHelper.getLazyInstance().getCount() > 1) {
            switchDefButton?.visibility = View.VISIBLE
        } else {
            switchDefButton?.visibility = View.GONE
        }

        // Forces the overlay visible even if retry hid it earlier.
        stateView?.visibility = View.VISIBLE
    }

    companion object
}

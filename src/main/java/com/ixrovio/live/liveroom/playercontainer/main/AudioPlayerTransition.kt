/*
 * A full-screen overlay that covers the player while an audio-only stream loads, showing the
 * host's avatar, name and a looping loading animation. showAudio fills the views, makes the
 * overlay visible and starts a 10-second timeout through hideRunnable. The timeout, hide() and
 * scheduleHide() with no delay all end in the same branch, which clears the animation and sets the
 * view to GONE. Every path that schedules or hides first removes any pending hideRunnable, so at
 * most one timeout is queued. Child views are looked up once and kept in viewCache.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * AudioPlayerTransition
 *
 * @description 音频播放过渡上层
 */
class AudioPlayerTransition @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(58523)
        LayoutInflater.from(context).inflate(R.layout.live_layout_audio_player_transition, this, true)
        // Having a click listener makes the overlay clickable, so taps on it are consumed and do
        // not reach the player views beneath it.
        setOnClickListener {
            AppMethodBeat.i(58514)
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(58514)
        }
        // Starts INVISIBLE, but every hide path sets GONE, so after the first hide the overlay no
        // longer takes part in layout.
        visibility = View.INVISIBLE
        AppMethodBeat.o(58523)
    }

    private val hideRunnable: Runnable = object : Runnable {
        override fun run() {
            AppMethodBeat.i(58516)
            // Calls scheduleHide with its default delay of 0, so when the timeout fires the
            // overlay hides at once.
            scheduleHide()
            AppMethodBeat.o(58516)
        }
    }

    /**
     * 隐藏当前页面
     */
    fun hide() {
        AppMethodBeat.i(58517)
        scheduleHide()
        AppMethodBeat.o(58517)
    }


    fun showAudio(avatar: String, name: String) {
        AppMethodBeat.i(58518)
        (findCachedView(R.id.ivAudioLoading) as YppImageView).setImageDrawable(null)
        (findCachedView(R.id.ivAudioAvatar) as YppImageView).setShapeMode(1).load(avatar)
        (findCachedView(R.id.tvAudioName) as TextView).text = name
        (findCachedView(R.id.ivAudioLoading) as YppImageView).setLoopCount(0).load(R.raw.live_sequence_audio_loading)
        // View.getHandler() is null while the view is detached; in that case no timeout is
        // scheduled and the overlay stays visible until it is hidden explicitly.
        handler?.removeCallbacks(hideRunnable)
        handler?.postDelayed(hideRunnable, 10 * 1000L)
        visibility = View.VISIBLE
        AppMethodBeat.o(58518)
    }

    /**
     * delay 大于 0 时延迟隐藏，否则立即隐藏
     */
    fun scheduleHide(delay: Long = 0) {
        AppMethodBeat.i(58520)
        handler?.removeCallbacks(hideRunnable)
        if (delay > 0) {
            handler?.postDelayed(hideRunnable, delay)
        } else {
            (findCachedView(R.id.ivAudioLoading) as YppImageView).setImageDrawable(null)
            visibility = View.GONE
        }
        AppMethodBeat.o(58520)
    }

    override fun onDetachedFromWindow() {
        AppMethodBeat.i(58522)
        // Drops the pending timeout so the runnable does not outlive the window.
        handler?.removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
        AppMethodBeat.o(58522)
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The map is created on first use. A lookup that returns null is stored as null, which counts
     * as a miss, so a missing id is searched again on every call.
     */
    fun findCachedView(resId: Int): View? {
        AppMethodBeat.i(58525)
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var cacheView = viewCache?.get(resId)
        if (cacheView == null) {
            cacheView = findViewById<View>(resId)
            viewCache?.put(resId, cacheView)
        }
        AppMethodBeat.o(58525)
        return cacheView
    }

}

/*
 * Runs a floating mini player window. It holds the player, the window views and the room fields,
 * and turns player state callbacks into cover, loading and container visibility, posted through
 * the root view. setPlaying resumes or pauses the player and swaps the status text. resetState
 * stops the player, returns it to the pool, clears the views and room fields and detaches the root
 * view. openLiveRoom builds a route URL from the stored room fields and navigates to it.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import android.net.Uri
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.superplayer.AbsYPPSuperPlayPool
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.YPPSuperPlayer

class FloatWindowViewHelper {
    /**
     * Internal so the play toggle listener can flip it before calling setPlaying.
     */
    internal var playing: Boolean = false
    private var player: YPPSuperPlayer? = null
    private var rootView: View? = null
    private var loadingView: View? = null
    private var statusText: TextView? = null
    private var containerLayout: ConstraintLayout? = null
    private var coverImage: YppImageView? = null
    /**
     * Only the value 1 changes the route URL, and resetState puts it back to 0.
     */
    private var orientation: Int = 0
    private var liveRoomId: String = ""
    private var anchorName: String = ""
    private var anchorAvatar: String = ""
    private var isWindowShown: Boolean = false

    /**
     * Maps player callbacks to view states. onPreparing and onLoading leave the views unchanged.
     */
    private val playerBaseListener = object : IPlayerStateListener {
        override fun onPreparing() {}
        override fun onIdle() {
            applyViewState(showCover = true, showLoading = false)
        }

        override fun onPlaying() {
            applyViewState(showCover = false, showLoading = false)
        }

        override fun onLoading() {}

        override fun onError(code: Int, msg: String) {
            applyViewState(showCover = false, showLoading = true)
        }
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
        if (playing) player?.resume() else player?.pause()
        // Picks one of two string resources; the text changes even when no player is attached.
        statusText?.setText(if (playing) R.string.llux_xe696 else R.string.llux_xe698)
    }

    fun release() {
        resetState()
    }

    internal fun resetState() {
        // Removed before stopping, so no callback raised while the player stops can post view
        // updates.
        player?.removePlayerStateListener(playerBaseListener)
        player?.let {
            it.stop(true)
            // The pool takes the stopped player back, which is why the field is cleared right
            // after and must not be used again.
            AbsYPPSuperPlayPool.recycle(it)
            player = null
        }
        containerLayout?.removeAllViews()
        containerLayout = null
        coverImage?.clearAnimation()
        coverImage = null
        loadingView = null
        orientation = 0
        liveRoomId = ""
        anchorName = ""
        anchorAvatar = ""
        isWindowShown = false
        // rootView itself is kept and is only removed from its parent.
        CommonUtils.removeFromParent(rootView)
    }

    internal fun openLiveRoom() {
        // orientation 1 means the room is shown in landscape
        val url = "xiaoxingqiu://plugin/LivePlugin?liveRoomId=$liveRoomId&anchorAvatar=${Uri.encode(anchorAvatar)}&landscape=${if (orientation == 1) true else false}"
        ARouter.getInstance().build(Uri.parse(url)).navigation()
    }

    private fun applyViewState(showCover: Boolean, showLoading: Boolean) {
        // Posting defers the change to the root view's UI thread queue, and with no root view
        // nothing runs. showCover is checked first, so it wins if both flags are true.
        rootView?.post {
            when {
                // The idle state only stops the cover rotation and leaves every visibility as it
                // was.
                showCover -> {
                    coverImage?.clearAnimation()
                }
                showLoading -> {
                    coverImage?.visibility = View.VISIBLE
                    coverImage?.clearAnimation()
                    containerLayout?.visibility = View.INVISIBLE
                    loadingView?.visibility = View.VISIBLE
                }
                else -> {
                    // In the playing state the cover keeps spinning while the video container is
                    // visible.
                    coverImage?.visibility = View.VISIBLE
                    coverImage?.startAnimation(createRotateAnimation())
                    containerLayout?.visibility = View.VISIBLE
                    loadingView?.visibility = View.GONE
                }
            }
        }
    }

    private fun createRotateAnimation(): Animation {
        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the cover turns about its own centre, one
        // full turn every 5000 ms, repeating forever because -1 is Animation.INFINITE.
        return (RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f)).apply {
            interpolator = LinearInterpolator()
            fillAfter = true
            repeatCount = -1
            duration = 5000L
        }
    }
}

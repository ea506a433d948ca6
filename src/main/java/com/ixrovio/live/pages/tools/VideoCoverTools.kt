/*
 * Drives one pooled live player that plays a room's stream as a video cover inside a given
 * container. obtainPlayer lazily takes the pool player found under "homeList", or a new one, and
 * registers playListener on it. attachView stops playback and moves the player view into the
 * container, startPlayer starts a stream, and stop halts it and returns the player to the pool
 * when destroying. A cached index lives in the companion object, shared by all instances, and is
 * handed to frameCallback when the first frame is drawn.
 */
package com.ixrovio.live.pages.tools

import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.player.common.GprsTipToastHelper
import com.ixrovio.lux.live.tools.CoverVideoInterface
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import com.velvatra.environment.EnvironmentService
import com.velvatra.superplayer.AbsIPlayerStateListener
import com.velvatra.superplayer.AbsYPPSuperPlayPool
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.base.NetworkUtils

/**
 * video cover
 */
public class VideoCoverTools : CoverVideoInterface {
    /**
     * Set by the caller; invoked with true and the shared cached index when the first frame
     * renders.
     */
    var frameCallback: ((Boolean, Int?) -> Unit)? = null
    /**
     * stop and resetView read this field directly and never create a player. attachView,
     * startPlayer and isPlaying go through obtainPlayer, which may create one.
     */
    private var player: YPPSuperPlayer? = null

    companion object {
        /**
         * Shared across all instances through the companion; starts at -1 and may be set to null.
         */
        private var cachedIndex: Int? = -1

        init {
            AppMethodBeat.i(59332);
            AppMethodBeat.o(59332);
        }

        fun getCachedIndex(): Int? {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6253, 0)
            if (result.isSupported) {
                return result.result as Int?
            }
            AppMethodBeat.i(59317);
            val cachedIndex1 = cachedIndex
            AppMethodBeat.o(59317);
            return cachedIndex1
        }

        fun setCachedIndex(cachedIndex: Int?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(cachedIndex), this, false, 6253, 1).isSupported) {
                return
            }
            AppMethodBeat.i(59318);
            this.cachedIndex = cachedIndex
            AppMethodBeat.o(59318);
        }

        /**
         * Only delegates to setCachedIndex; the instance saveCachedIndex below routes here as
         * well.
         */
        fun saveCachedIndex(cachedIndex: Int?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(cachedIndex), this, false, 6253, 2).isSupported) {
                return
            }
            AppMethodBeat.i(59319);
            setCachedIndex(cachedIndex)
            AppMethodBeat.o(59319);
        }
    }


    /**
     * 这个只是作为首页封面用的
     */
    override fun attachView(flVideoContainer: ViewGroup?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(flVideoContainer), this, false, 6255, 1).isSupported) {
            return
        }
        AppMethodBeat.i(59324);
        // A null container does nothing. resetView first stops any current stream. The player view
        // is then added to fill the container (-1 is MATCH_PARENT), but only when removeFromParent
        // reports true.
        flVideoContainer?.let {
            LogUtil.log("[VideoCoverTools] initView  ")
            resetView()
            val remove = CommonUtils.removeFromParent(this.obtainPlayer()?.getPlayerView())
            if (remove) {
                it.addView(this.obtainPlayer()?.getPlayerView(), ViewGroup.LayoutParams(-1, -1))
            }
        }
        AppMethodBeat.o(59324);
    }

    /**
     * play URL 拉流播放
     */
    override fun startPlayer(straniumPlayUrl: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(straniumPlayUrl), this, false, 6255, 2).isSupported) {
            return
        }
        AppMethodBeat.i(59325);
        LogUtil.log("[VideoCoverTools] startPlayer $straniumPlayUrl ")
        // A null URL leaves the player untouched; otherwise obtainPlayer creates the player if
        // needed before play is called.
        straniumPlayUrl?.let {
            this.obtainPlayer()?.play(
                    it, 1, true
            )
        }
        AppMethodBeat.o(59325);
    }

    override fun saveCachedIndex(index: Int?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(index), this, false, 6255, 5).isSupported) {
            return
        }
        AppMethodBeat.i(59328);
        Companion.saveCachedIndex(index)
        AppMethodBeat.o(59328);
    }

    /**
     * 停止播放视频
     */
    override fun stop(isDestroy: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isDestroy), this, false, 6255, 3).isSupported) {
            return
        }
        AppMethodBeat.i(59326);
        LogUtil.log("[VideoCoverTools] stop $isDestroy  videoPlayer:$player    ")
        // Acts only on an existing player. With isDestroy, the player goes back to the pool and
        // the field is cleared, so the next obtainPlayer fetches a player again and re-registers
        // playListener.
        player?.let {
            obtainPlayer()?.stop(true)
            if (isDestroy) {
                AbsYPPSuperPlayPool.releasePlayer(player)
                player = null
            }
        }
        AppMethodBeat.o(59326);

    }

    override fun isPlaying(): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6255, 6)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(59329);
        // Going through obtainPlayer means this check can create a player when none exists.
        val obtainPlayer = this.obtainPlayer()
        val playing = (obtainPlayer != null && obtainPlayer.isPlaying())
        AppMethodBeat.o(59329);
        return playing
    }

    fun resetView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6255, 7).isSupported) {
            return
        }
        AppMethodBeat.i(59330);
        LogUtil.log("[VideoCoverTools] resetView  ")
        stop()
        AppMethodBeat.o(59330);

    }

    private val playListener = object : AbsIPlayerStateListener() {
        override fun onPlaying() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6254, 0).isSupported) {
                return
            }
            AppMethodBeat.i(59320);
            LogUtil.log("[VideoCoverTools] onPlaying  ")

            val service = EnvironmentService.getInstance()
            val s = NetworkUtils.getNetworkType(service.getContext())
            // The tip shows only when a network type is known and is not "wifi"; an empty or null
            // type shows nothing.
            if (!(s.isNullOrEmpty() || s == "wifi")) {
                GprsTipToastHelper.instance.show(1)
            }
            AppMethodBeat.o(59320);
        }

        override fun onError(code: Int, msg: String) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(code, msg), this, false, 6254, 1).isSupported) {
                return
            }
            AppMethodBeat.i(59321);
            LogUtil.log("[VideoCoverTools] onError  ")
            // Errors stop playback through resetView, the same path attachView uses before showing
            // the view.
            resetView()
            AppMethodBeat.o(59321);
        }

        override fun onFirstFrameRendered() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6254, 2).isSupported) {
                return
            }
            AppMethodBeat.i(59322);
            super.onFirstFrameRendered()
            LogUtil.log("[VideoCoverTools] onFirstFrameRender  ")
            (frameCallback)?.invoke(true, getCachedIndex())
            AppMethodBeat.o(59322);
        }

        override fun onPrepared() {

        }

        override fun onLoading() {
        }

        override fun onCompletion() {

        }
    }

    init {
        AppMethodBeat.i(59331);
        AppMethodBeat.o(59331);
    }


    private fun obtainPlayer(): YPPSuperPlayer? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6255, 4)
        if (result.isSupported) {
            return result.result as YPPSuperPlayer?
        }
        AppMethodBeat.i(59327);
        if (player == null) {
            // Reuses the pool player found under "homeList" when there is one, else creates a new
            // one. stop(true) clears any stream it was playing. The listener is added only here,
            // when the field was null.
            player = YPPLivePlayerPool.getInstance().findPlayer("homeList") ?: YPPLivePlayerPool.getInstance().createPlayer()
            player?.let {
                it.stop(true)
                it.addPlayerStateListener(playListener)
            }
            LogUtil.log("[XYZPlayMainComponent] VideoCoverTools getLivePlayer is null $player")
        }
        val livePlayer = player
        AppMethodBeat.o(59327);
        return livePlayer
    }


}

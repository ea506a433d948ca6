package com.velvatra.superplayer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.velvatra.superplayer.monitor.PlayerEventMonitor

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.abtestservice.AbTestManager
import com.velvatra.configservice.ConfigService
import com.velvatra.util.log.LogUtil

open class YPPSuperPlayer : ISuperPlayer {

    companion object {
        /**
         * Runs onIdle(0) first, so mPlayer is already set to a scene-0 player.
         */
        fun createDefault() : YPPSuperPlayer{
            AppMethodBeat.i(31902)
            var defaultPlayer = YPPSuperPlayer()
            defaultPlayer.onIdle(0)
            AppMethodBeat.o(31902)
            return defaultPlayer
        }
    }
    /**
     * Reading this before onIdle has run throws UninitializedPropertyAccessException.
     */
    lateinit var mPlayer:ISuperPlayer

    override fun onIdle(scene: Int) {
        AppMethodBeat.i(31914)

        // The flag defaults to false. When it is on, YPPAVPlayer is picked unless a test group
        // equals "exp"; a null group never matches.
        mPlayer = if(ConfigService.getInstance().getBoolean("PlayerUseABTest",false)){
                var vodTestGroup = AbTestManager.getInstance().getTestGroup("BXSwitchPlayer")
                var livePlayerGroup = AbTestManager.getInstance().getTestGroup("SwitchPlayer");
                LogUtil.logWithTag("YPPSuperPlayer","${vodTestGroup}, $livePlayerGroup");
                if(vodTestGroup !="exp" && livePlayerGroup !="exp"){
                    YPPAVPlayer()
                }else{
                    // Scene 0 gets the live player; any other scene gets the vod player.
                    when (scene) {
                        0 -> {
                            TencentLivePlayer() as ISuperPlayer
                        }
                        1 -> {
                            TencentVodPlayer() as ISuperPlayer
                        }
                        else -> {
                            TencentVodPlayer() as ISuperPlayer
                        }
                    }
                }
        } else {
                when (scene) {
                    0 -> {
                        TencentLivePlayer() as ISuperPlayer
                    }
                    1 -> {
                        TencentVodPlayer() as ISuperPlayer
                    }
                    else -> {
                        TencentVodPlayer() as ISuperPlayer
                    }
                }
        }
        // Every call builds a new player and forwards the same scene to it.
        mPlayer.onIdle(scene)
        AppMethodBeat.o(31914)
    }

    // Scene hook called before a player is chosen; does nothing here.
    fun resetScene(scene:Int){

    }

    private val tags = HashSet<String>()

    /** The player that plays now (live, recorded or the private player). */
    fun getCorePlayer(): ISuperPlayer = mPlayer

    val eventMonitor: PlayerEventMonitor
        get() = PlayerEventMonitor.instance

    fun addTag(tag: String) {
        tags.add(tag)
    }

    fun removeTag(tag: String) {
        tags.remove(tag)
    }

    fun hasTag(tag: String): Boolean = tags.contains(tag)

    override fun play(url: String, mode: Int, refresh: Boolean) = mPlayer.play(url, mode, refresh)

    override fun stop(clearLastFrame: Boolean) = mPlayer.stop(clearLastFrame)

    override fun pause() = mPlayer.pause()

    override fun resume() = mPlayer.resume()

    override fun seekTo(position: Int) = mPlayer.seekTo(position)

    override fun setMute(mute: Boolean) = mPlayer.setMute(mute)

    override fun release() = mPlayer.release()

    override fun getPlayerView(): View? = mPlayer.getPlayerView()

    /** How the live picture fills its view (0 fill, 1 fit); only the live player has the mode. */
    fun setRenderMode(mode: Int) {
        (mPlayer as? TencentLivePlayer)?.setRenderMode(mode)
    }

    /** Drops every state, live and vod listener of the current player. */
    fun clearListeners() {
        (mPlayer as? AbsSuperPlayer)?.let {
            it.stateListeners.clear()
            it.liveListeners.clear()
            it.vodListeners.clear()
        }
    }

    /** Takes the player's view out of the layout that holds it. */
    fun removeVideoView() {
        val view = mPlayer.getPlayerView()
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    /**
     * The current picture of the player's view, or null while it has no size.
     */
    fun snapshot(context: Context?, callback: (Bitmap?) -> Unit) {
        val view = getPlayerView()
        if (view == null || view.width <= 0 || view.height <= 0) {
            callback(null)
            return
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        callback(bitmap)
    }

    override fun isPlaying(): Boolean = mPlayer.isPlaying()

    override fun isFirstFrameRendered(): Boolean = mPlayer.isFirstFrameRendered()

    override fun getPlayType(): Int = mPlayer.getPlayType()

    override fun addPlayerStateListener(listener: IPlayerStateListener) = mPlayer.addPlayerStateListener(listener)

    override fun removePlayerStateListener(listener: IPlayerStateListener) = mPlayer.removePlayerStateListener(listener)

    override fun addLiveListener(listener: ILiveListener) = mPlayer.addLiveListener(listener)

    override fun addVodListener(listener: IVodListener) = mPlayer.addVodListener(listener)

    fun removeLiveListener(listener: ILiveListener) {
        (mPlayer as? AbsSuperPlayer)?.liveListeners?.remove(listener)
    }

    fun removeVodListener(listener: IVodListener) {
        (mPlayer as? AbsSuperPlayer)?.vodListeners?.remove(listener)
    }

    /** The gap between frames (ms) that the live player reports as a stutter. */
    fun setBlockThreshold(ms: Int) {
        (mPlayer as? TencentLivePlayer)?.blockThresholdMs = ms
    }

    /** Plays [url] in place of the current stream: the current picture covers the switch, and the live listeners hear its result. */
    fun switchStream(url: String, callback: (Bitmap) -> Unit) {
        snapshot(null) { it?.let(callback) }
        (mPlayer as? AbsSuperPlayer)?.muted = true
        play(url, getPlayType(), true)
    }

    /** 1 decodes a recorded stream in hardware, any other type in software. */
    fun setDecodeType(type: Int) {
        (mPlayer as? TencentVodPlayer)?.vodPlayer?.enableHardwareDecode(type == 1)
    }

    /** The recorded stream's length in seconds; 0 while it is unknown or for a live stream. */
    fun getDuration(): Float = (mPlayer as? TencentVodPlayer)?.vodPlayer?.duration ?: 0f

    /** A recorded-stream listener that hears only what it overrides. */
    open class SimpleVodPlayerListener : IVodListener {
        override fun onProgress(playProgress: Int, bufferProgress: Int, totalDuration: Int) {
        }

        override fun onCompletion() {
        }
    }

    /** A live-stream listener that hears only what it overrides. */
    open class SimpleLivePlayerListener : ILiveListener {
        override fun onResult(result: Boolean) {
        }

        override fun onMonitor(monitor: PlayerMonitor) {
        }

        override fun onVideoSizeChanged(w: Int, h: Int) {
        }

        override fun onFrame(data: ByteArray?) {
        }
    }
}

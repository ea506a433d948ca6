package com.velvatra.superplayer

import android.view.View

/**
 * A player of live and recorded streams: it plays a URL in a mode (0 live, 1 playback; other modes
 * name a source type of the private player), shows it in its view, and tells its listeners.
 */
interface ISuperPlayer : ILivePlayer, IVodPlayer {
    fun onIdle(scene: Int)

    fun play(url: String, mode: Int, refresh: Boolean)

    fun stop(clearLastFrame: Boolean)

    fun pause()

    fun resume()

    fun seekTo(position: Int)

    fun setMute(mute: Boolean)

    fun release()

    fun getPlayerView(): View?

    fun isPlaying(): Boolean

    fun isFirstFrameRendered(): Boolean

    fun getPlayType(): Int

    fun addPlayerStateListener(listener: IPlayerStateListener)

    fun removePlayerStateListener(listener: IPlayerStateListener)

    fun addLiveListener(listener: ILiveListener)

    fun addVodListener(listener: IVodListener)
}

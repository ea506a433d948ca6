/*
 * Drives one shared AudioPlayer through an ordered list of AudioItemBean entries and reports to an
 * optional PlayStatusListener. Each play call resets the data source, loads the chosen item's url
 * and prepares asynchronously; onPrepared then either starts playback or applies a seek queued by
 * playFrom. onCompletion advances to the next item, and onInfo forwards state changes and
 * progress. A single eagerly created instance is shared through getInstance.
 */
package com.belvilio.gudu.player.core

import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import android.util.Log
import com.bx.repository.model.erb.AudioItemBean
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType

class ErbPlayerManager : AudioPlayerListener {

    private val logTag = "ErbPlayerManager"

    /**
     * Owner tag of the current list; JvmField exposes it as a plain field to Java callers, and
     * isCurrentTag compares it only while audio is playing.
     */
    @JvmField
    var currentTag = ""
    private val player = AudioPlayer()
    /**
     * getPlayList returns this list as-is, so callers hold a live view that later setPlayList and
     * addToPlayList calls change.
     */
    private val playList: MutableList<AudioItemBean> = mutableListOf()
    /**
     * Stays -1 until the first setPlayList, which sets it to 0 even when the new list is empty.
     */
    private var currentIndex = -1
    /**
     * Last player state forwarded by onInfo, so listeners hear a state only when it changes.
     */
    private var lastState: Int = -1
    var listener: PlayStatusListener? = null
    /**
     * playFrom sets this with seekPosition and onPrepared consumes it once; play clears it so an
     * earlier seek is not applied to a new item.
     */
    private var seekPending = false
    private var seekPosition = 0

    companion object {
        private val instance = ErbPlayerManager()

        @JvmStatic
        fun getInstance(): ErbPlayerManager = instance
    }

    init {
        try {
            player.setListener(this)
            player.setIsAudioProgressUpdate(true)
            // On logout: drop the listener, stop playback and clear the play list
            AccountService.getInstance().addListener(object : AccountListener {
                override fun onUpdated(sender: IAccountService?) = Unit

                override fun onLogout(sender: IAccountService?) {
                    listener = null
                    stop()
                    setPlayList(emptyList())
                }

                override fun onLogin(sender: IAccountService?, type: LoginType?) = Unit

            })
        } catch (th: Throwable) {
        }
    }

    /**
     * The tag defaults to the current one, so replacing the list without a tag keeps the same
     * owner; playback itself is not restarted.
     */
    fun setPlayList(list: List<AudioItemBean>, tag: String = currentTag) {
        currentTag = tag
        playList.clear()
        playList.addAll(list)
        currentIndex = 0
    }

    fun isCurrentTag(tag: String): Boolean {
        return getIsPlaying() && tag == currentTag
    }

    fun collectCurrentItem() {
        val collectList = playList.filterIndexed { index, _ -> index == currentIndex }
    }

    fun addToPlayList(list: List<AudioItemBean>) {
        playList.addAll(list)
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun getPlayList(): List<AudioItemBean> {
        return playList
    }

    fun setLooping(isLooping: Boolean) {
        try {
            player.setLooping(isLooping)
        } catch (th: Throwable) {
        }
    }

    fun getPosition(): Int {
        return player.currentPositionMs.toInt();
    }

    fun getPlayerState(): Int {
        return player.playerState
    }

    fun getIsPlaying(): Boolean {
        try {
            return player.isPlaying
        } catch (th: Exception) {
            return false
        }
    }

    fun play(index: Int) {
        seekPending = false
        if (index < playList.size) {
            currentIndex = index
            try {
                player.resetDataSource()
                player.setDataSource(playList[index].url)
                player.prepareAsyncToPlay()
                // Listeners hear the new index as soon as preparation is requested, before
                // onPrepared starts playback.
                listener?.onIndexChanged(currentIndex)
            } catch (th: Throwable) {
            }
        } else {
            Log.e(logTag, "index:$index is bigger than playList size")
        }
    }


    fun playFrom(index: Int, ms: Int) {
        seekPending = true
        seekPosition = ms
        if (index < playList.size) {
            currentIndex = index
            try {
                player.resetDataSource()
                player.setDataSource(playList[index].url)
                player.prepareAsyncToPlay()
                listener?.onIndexChanged(currentIndex)
            } catch (th: Throwable) {

            }
        } else {
            Log.e(logTag, "index:${index} is bigger than playList size")
        }

    }

    fun pause() {
        try {
            player.pause()
        } catch (th: Throwable) {

        }
    }

    fun playOrPause() {
        try {
            if (player.isPlaying) player.pause()
            else player.play()
        } catch (th: Throwable) {

        }
    }

    fun stop() {
        try {
            player.stop()
        } catch (e: Throwable) {
        }
    }

    fun playNext(): Boolean {
        // For a list of 3 with currentIndex 2, 3 < 3 fails, so it returns false and nothing
        // changes.
        if (currentIndex + 1 < playList.size) {
            pause()
            try {
                player.resetDataSource()
                player.setDataSource(playList[currentIndex + 1].url)
                player.prepareAsyncToPlay()
                player.playerState
                // The index advances only if the loading calls above did not throw; true is still
                // returned either way.
                listener?.onIndexChanged(++currentIndex)
            } catch (th: Throwable) {

            }
            return true
        }
        return false
    }

    fun playPrevious() {
        if (currentIndex - 1 >= 0) {
            try {
                player.resetDataSource()
                player.setDataSource(playList[currentIndex - 1].url)
                player.prepareAsyncToPlay()
                listener?.onIndexChanged(--currentIndex)
            } catch (th: Throwable) {
            }
        }
    }


    override fun OnSeekComplete() {

    }

    override fun onCompletion() {
        // When the last item finishes, playback stops and listeners get state 5.
        if (!playNext()) {
            stop()
            listener?.onStateChanged(5)
        }
    }

    override fun onError(what: Int, extra: Int) {
        Log.e("ErbPlayerManager", "onError, what=$what, extra=$extra")
    }

    override fun onInfo(what: Int, extra: Int) {
        if (player.playerState != lastState) {
            lastState = player.playerState
            listener?.onStateChanged(lastState)
        }
        // Reports position as a fraction of duration, e.g. 30000 ms of 120000 ms gives 0.25.
        listener?.onProgress(1.0 * player.currentPositionMs / player.durationMs)
    }

    override fun onPrepared() {
        try {
            // A pending seek replaces the automatic start, so an item loaded by playFrom is
            // positioned instead of being played here.
            if (!seekPending) player.play() else {
                player.seekTo(seekPosition)
                seekPending = false
            }
        } catch (th: Throwable) {

        }
    }

    fun seekTo(ms: Int) {
        try {
            player.seekTo(ms)
        } catch (th: Throwable) {
        }
    }

    fun seekToProgress(progress: Int) {
        try {
            // Progress is a percentage, e.g. 25 on a 200000 ms track seeks to 50000 ms.
            player.seekTo((player.durationMs * progress / 100.0).toInt())
        } catch (th: Throwable) {

        }
    }

}

/*
 * Drives the room's audio player and records its state in an AudioDataTracker taken from the room
 * driver, so playback can be rebuilt after the audio component changes. play, pause and setVolume
 * each forward to the player first and then write the url, pattern, status or volume value into
 * the tracker's Player entry. bindObserver installs a callback that relays player events to the
 * plugin observer and also keeps that observer in the tracker. AUDIO_CHANGE_START saves the
 * current position, and AUDIO_CHANGE_END replays the saved entry through bindObserver, play,
 * pause, setVolume and seek in that order. When the driver has no audio component, every player
 * call here does nothing.
 */
package com.velvatra.sona.delegate

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.IAudioPlayer
import com.velvatra.sona.component.audio.IAudioPlayerCallback
import com.velvatra.sona.delegate.internal.AudioDataTracker
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.AudioPlayerPlugin
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.AudioPlayerConfig
import com.velvatra.sona.plugin.config.PluginConfig
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.observer.AudioPlayerObserver
import com.velvatra.sona.plugin.observer.PluginObserver

class AudioPlayerPluginDelegate(private val roomDriver: RoomDriver) : SonaPluginDelegate(), AudioPlayerPlugin {
    init {
        AppMethodBeat.i(49341)
        AppMethodBeat.o(49341)
    }

    override fun createPlugin(config: PluginConfig?): SonaPlugin<*, *> {
        AppMethodBeat.i(49301)
        val audioPlayerConfig = config as AudioPlayerConfig?
        val createPlugin = createPlugin(audioPlayerConfig)
        AppMethodBeat.o(49301)
        return createPlugin
    }

    override fun setObserver(observer: PluginObserver?) {
        AppMethodBeat.i(49298)
        val audioPlayerObserver = observer as AudioPlayerObserver?
        bindObserver(audioPlayerObserver)
        AppMethodBeat.o(49298)
    }

    fun bindObserver(observer: AudioPlayerObserver?) {
        AppMethodBeat.i(49296)
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            val roomAudio = roomDriver.audioComponent()
            // The callback captures the observer parameter rather than a field, and it passes each
            // event and its argument through unchanged, including a null observer, which drops
            // them.
            roomAudio?.getAudioPlayer()?.setCallback(object : IAudioPlayerCallback {
                override fun onStart() {
                    AppMethodBeat.i(49281)
                    observer?.onStart()
                    AppMethodBeat.o(49281)
                }

                override fun onPause() {
                    AppMethodBeat.i(49282)
                    observer?.onPause()
                    AppMethodBeat.o(49282)
                }

                override fun onResume() {
                    AppMethodBeat.i(49284)
                    observer?.onResume()
                    AppMethodBeat.o(49284)
                }

                override fun onStop() {
                    AppMethodBeat.i(49285)
                    observer?.onStop()
                    AppMethodBeat.o(49285)
                }

                override fun onError(i: Int) {
                    AppMethodBeat.i(49287)
                    observer?.onError(i)
                    AppMethodBeat.o(49287)
                }

                override fun onComplete() {
                    AppMethodBeat.i(49289)
                    observer?.onComplete()
                    AppMethodBeat.o(49289)
                }

                override fun onProgress(l: Long) {
                    AppMethodBeat.i(49290)
                    observer?.onProgress(l)
                    AppMethodBeat.o(49290)
                }

                override fun onBufferStart() {
                    AppMethodBeat.i(49292)
                    observer?.onBufferStart()
                    AppMethodBeat.o(49292)
                }

                override fun onBufferEnd() {
                    AppMethodBeat.i(49293)
                    observer?.onBufferEnd()
                    AppMethodBeat.o(49293)
                }
            })

            // The Player entry is created lazily both here and in play, so whichever runs first
            // creates it. The observer is stored so that AUDIO_CHANGE_END can bind it again, and
            // if acquire returns null nothing is recorded.
            val audioTracker: AudioDataTracker? = roomDriver.acquire(AudioDataTracker::class.java)
            if (audioTracker != null) {
                if (audioTracker.player == null) {
                    //init
                    audioTracker.player = audioTracker.Player()
                }
                audioTracker.player?.observer = observer
            }

        }
        AppMethodBeat.o(49296)

    }

    fun createPlugin(config: AudioPlayerConfig?): SonaPlugin<*, *> {
        return this
    }

    override fun play(url: String, pattern: IAudioPlayer.PlayPattern) {
        AppMethodBeat.i(49306)
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            val roomAudio = roomDriver.audioComponent()
            roomAudio?.getAudioPlayer()?.play(url, pattern)
            // State is recorded only after the call is forwarded, and status becomes PLAY even
            // when the component has no player. Each call overwrites the url and pattern from
            // earlier calls.
            val audioTracker: AudioDataTracker? = roomDriver.acquire(AudioDataTracker::class.java)
            if (audioTracker != null) {
                if (audioTracker.player == null) {
                    //init
                    audioTracker.player = audioTracker.Player()
                }
                audioTracker.player?.sourceUrl = url
                audioTracker.player?.pattern = pattern
                audioTracker.player?.status = IAudioPlayer.Status.PLAY
            }
        }
        AppMethodBeat.o(49306)

    }

    override fun pause() {
        AppMethodBeat.i(49316)
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            val roomAudio = roomDriver.audioComponent()
            roomAudio?.getAudioPlayer()?.pause()
            val audioTracker: AudioDataTracker? = roomDriver.acquire(AudioDataTracker::class.java)
            // Only an existing entry is updated, so a pause before any play or bindObserver leaves
            // nothing recorded.
            audioTracker?.player?.status = IAudioPlayer.Status.PAUSE
        }
        AppMethodBeat.o(49316)

    }

    override fun seek(l: Long) {
        AppMethodBeat.i(49320)
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            val roomAudio = roomDriver.audioComponent()
            // Seeking is not written to the tracker, and the position is captured only by
            // AUDIO_CHANGE_START through getPosition.
            roomAudio?.getAudioPlayer()?.seek(l)
        }
        AppMethodBeat.o(49320)

    }

    override fun setVolume(i: Int) {
        AppMethodBeat.i(49322)
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            val roomAudio = roomDriver.audioComponent()
            roomAudio?.getAudioPlayer()?.setVolume(i)
            val audioTracker: AudioDataTracker? = roomDriver.acquire(AudioDataTracker::class.java)
            // The volume value is kept in the entry's sessionId, and AUDIO_CHANGE_END passes that
            // value back to setVolume unless it is -1.
            audioTracker?.player?.sessionId = i
        }
        AppMethodBeat.o(49322)
    }

    override fun getPosition(): Long {
        AppMethodBeat.i(49326)
        if (roomDriver.hasComponent(ComponentType.AUDIO)) {
            val roomAudio = roomDriver.audioComponent()
            // The result is 0 when there is no audio component, no component object or no player,
            // and both return paths make the o call first.
            val ret = roomAudio?.getAudioPlayer()?.getPosition() ?: 0L
            AppMethodBeat.o(49326)
            return ret
        }
        AppMethodBeat.o(49326)

        return 0
    }

    /**
     * This always throws, because callbacks are installed only through bindObserver.
     */
    override fun setCallback(callback: IAudioPlayerCallback?) {
        AppMethodBeat.i(49328)
        //not support
        val e = IllegalStateException("不支持此接口")
        AppMethodBeat.o(49328)
        throw e

    }

    override fun onMessage(message: ComponentMessage?, o: Any?) {
        AppMethodBeat.i(49337)
        if (message != null) {
            when (message) {
                ComponentMessage.AUDIO_CHANGE_START -> {
                    val audioTracker: AudioDataTracker? = roomDriver.acquire(AudioDataTracker::class.java)
                    // The position is read from the current player before the change, so the
                    // AUDIO_CHANGE_END branch can seek back to it.
                    audioTracker?.player?.positionMs = getPosition()
                }
                ComponentMessage.AUDIO_CHANGE_END -> {
                    // The payload must be the tracker itself, and any other type, or null, makes
                    // this cast throw. Restoring reads this payload object, not a newly acquired
                    // tracker.
                    val tracker = o as AudioDataTracker
                    // A missing entry or an IDLE status means there is nothing to restore, so the
                    // branch ends here.
                    if (tracker.player == null || tracker.player?.status == IAudioPlayer.Status.IDLE) {
                        //无数据需要恢复
                    } else {
                        val player: AudioDataTracker.Player = tracker.player!!
                        if (player.observer != null) {
                            bindObserver(player.observer)
                        }
                        if (player.sourceUrl != null) {
                            // play runs before the pause, volume and seek steps, and play itself
                            // writes the url, pattern and PLAY status into the acquired tracker's
                            // entry. A value of -1 in sessionId or positionMs marks that nothing
                            // was recorded, so that step is skipped.
                            play(player.sourceUrl!!, player.pattern)
                            if (player.status == IAudioPlayer.Status.PAUSE) {
                                pause()
                            }
                            if (player.sessionId != -1) {
                                setVolume(player.sessionId)
                            }
                            if (player.positionMs != -1L) {
                                seek(player.positionMs)
                            }
                        }
                    }

                }
                else -> {
                }
            }
        }
        AppMethodBeat.o(49337)

    }

    override fun getPluginType(): PluginEnum = PluginEnum.APLAYER

    override fun release() {
        AppMethodBeat.i(49339)
        // Clearing the stored observer after the base release means a later AUDIO_CHANGE_END
        // cannot bind it again, while the url, status and position stay in the entry.
        super.release()
        val audioTracker: AudioDataTracker? = roomDriver.acquire(AudioDataTracker::class.java)
        audioTracker?.player?.observer = null
        AppMethodBeat.o(49339)

    }
}

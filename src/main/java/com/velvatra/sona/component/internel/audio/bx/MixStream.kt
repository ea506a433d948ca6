/*
 * Plays the mixed audio stream through an AudioPlayer and passes what the player reports on to the
 * rest of the audio component. startPullStream looks up the MIX stream id through streamAcquire,
 * builds and configures a player once, attaches its listeners and starts async preparation, while
 * stopPullStream tears it down and clears the retry state. The pulling flag, player, retryIndex
 * and handler are shared between the public calls and the player callbacks, which post retries
 * onto the main looper. Sound levels and SEI bytes from the player are converted and sent through
 * the wrapper given to setWrapper, which also supplies the sound level cycle when the player is
 * built.
 */
package com.velvatra.sona.component.internel.audio.bx

import android.os.Handler
import android.os.Looper
import android.slkmedia.mediaplayer.AudioPlayer
import android.slkmedia.mediaplayer.AudioPlayerListener
import android.slkmedia.mediaplayer.SoundLevelListener
import android.slkmedia.mediaplayer.entity.ZegoSeiInMixStreamInfo
import android.slkmedia.mediaplayer.entity.ZegoSoundLevelInMixStreamInfo
import android.slkmedia.mediaplayer.listener.AudioSeiListener
import android.text.TextUtils

import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.internel.audio.AudioComponentWrapper
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.IAudioComponentProvider
import com.velvatra.sona.component.internel.audio.IStream
import com.velvatra.sona.component.internel.audio.IStreamAcquire
import com.velvatra.sona.component.internel.audio.IStreamDelegate
import com.velvatra.sona.component.internel.audio.SteamType
import com.velvatra.sona.plugin.config.AudioConfig
import com.velvatra.sona.plugin.entity.SoundLevelInfoEntity
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.velvatra.sona.util.SonaLogger
import kotlin.math.min

/**
 * 混流
 */
internal class MixStream(private val delegate: IStreamDelegate, private val streamAcquire: IStreamAcquire) :
    IStream, IAudioComponentProvider {
    /**
     * Main-looper handler that runs the delayed retries; stopPullStream removes every pending
     * callback on it.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Back-off delays in milliseconds, indexed by retryIndex; the index is clamped to the last
     * slot, so repeated failures settle at 8000 ms.
     */
    private val retryDelays = longArrayOf(2000, 3000, 5000, 8000)
    /**
     * Position in retryDelays; it goes back to 0 when the player reports prepared and when
     * stopPullStream completes normally.
     */
    private var retryIndex: Int = 0
    /**
     * Always returns false, so this stream never claims a stream id through this check.
     */
    override fun checkStreamId(streamId: String): Boolean {
        return false
    }

    /**
     * Gets onStart after a successful start, onEvent for the player info codes 533 and 534, and
     * reset on a normal stop.
     */
    private val strategy: BXCatStrategy = BXCatStrategy()
    private var player: AudioPlayer? = null

    /**
     * True from a prepareAsyncToPlay call that did not throw until a stop or a failed retry; it
     * guards against double starts and gates the retries and info forwarding.
     */
    private var pulling = false

    /**
     * Playback of the mixed stream never reports itself as seekable.
     */
    override fun isSeekable(): Boolean {
        return false
    }

    override fun startPullStream(): Boolean {
        // A second call while already pulling counts as success and leaves the player untouched.
        if (pulling) {
            return true
        }
        val info = streamAcquire.acquire(SteamType.MIX) as? AudioStream
        val streamId = info?.streamId
        // Without a MIX AudioStream that has a non-null id there is nothing to play, so the call
        // fails before any player is created.
        if (streamId == null) {
            return false
        }

        // The player is built and configured only once; a later start reuses the existing instance
        // and goes straight to prepareAsyncToPlay.
        if (player == null) {
            player = AudioPlayer(EnvironmentService.getInstance().getContext(), null)
            player?.let {
                it.setLooping(false)
                it.setVolume(1.0f)
                it.setDataSource(streamId, 2)
                it.setIsParsingSecondaryMediaInfo(true)
                it.setNetReconnect(true)
                // A configured cycle of 0, or a missing wrapper or config, falls back to 500; a
                // cycle of 1000, for example, is passed through as 1000.
                val interval =
                    wrapper?.acquire(AudioConfig::class.java)?.soundLevelCycle ?: 0L
                it.setSoundLevelCycle(
                    if (interval == 0L) 500 else interval.toInt()
                )

                it.setListener(object : AudioPlayerListener {
                    override fun onPrepared() {
                        // A successful prepare restarts the back-off from the 2000 ms slot.
                        retryIndex = 0
                        SonaReport.reportEvent(
                            SonaReportEvent.Builder().setCode(13027)
                                .setContent("拉混流成功 streamId $streamId").setEventName("PULL_MIX_STREAM_FAIL")
                                .setType(3).build()
                        )
                    }

                    override fun OnSeekComplete() {
                    }

                    override fun onInfo(i: Int, i2: Int) {
                        when (i) {
                            // Info codes are forwarded only while pulling, so callbacks that
                            // arrive after a stop are ignored; 533 is passed on as -14001 and 534
                            // as -14002.
                            533 -> {
                                if (pulling) {
                                    strategy.onEvent(-14001, streamId)
                                }
                            }

                            534 -> {
                                if (pulling) {
                                    strategy.onEvent(-14002, streamId)
                                }
                            }
                        }
                    }

                    override fun onCompletion() {
                    }

                    override fun onError(error: Int, i2: Int) {
                        SonaLogger.logError("onError $error $i2")
                        // Only these two error codes schedule a retry. The delay is read from
                        // retryIndex now, and the index advances only when the retry runs: the
                        // first error waits 2000 ms and moves the index to 1, the next waits 3000,
                        // then 5000, then 8000 each time after that.
                        if (error == 88210 || error == 88302) {
                            // Retry after a growing delay
                            handler.postDelayed({
                                // The retry is skipped if the stream was stopped in the meantime.
                                if (pulling) {
                                    player?.let {
                                        it.resetDataSource()
                                        // The data source is reset and set again before the same
                                        // player instance is prepared again.
                                        it.setDataSource(
                                            streamId,
                                            2
                                        )
                                        try {
                                            it.prepareAsyncToPlay()
                                        } catch (ex: Throwable) {
                                            SonaLogger.logError("onError ${ex.message}")
                                            // If the new prepare throws, the player is dropped, so
                                            // the next startPullStream builds a fresh one.
                                            pulling = false
                                            it.release()
                                            player = null
                                            SonaReport.reportEvent(
                                                SonaReportEvent.Builder().setCode(
                                                    -13027
                                                ).setContent(
                                                    "拉混流失败 streamId $streamId ${ex.message}"
                                                ).setEventName("PULL_MIX_STREAM_FAIL")
                                                    .setType(23).build()
                                            )
                                        }
                                    }
                                }
                                retryIndex = min(retryIndex + 1, retryDelays.size - 1)
                            }, retryDelays[retryIndex])
                        }
                        // Errors are reported with type 3 while retryIndex is 0 or 1, and with
                        // type 23 plus an event name once it reaches 2, which happens only after
                        // at least two retries have run.
                        if (retryIndex >= 2) {
                            SonaReport.reportEvent(
                                SonaReportEvent.Builder().setCode(-13027)
                                    .setSdkCode(error).setContent("拉混流失败 streamId $streamId")
                                    .setEventName("PULL_MIX_STREAM_FAIL")
                                    .setType(23).build()
                            )
                        } else {
                            SonaReport.reportEvent(
                                SonaReportEvent.Builder().setCode(-13027)
                                    .setSdkCode(error).setContent("拉混流失败 streamId $streamId")
                                    .setType(3).build()
                            )
                        }
                    }
                })
                it.setSoundLevelListener(object : SoundLevelListener {
                    override fun onSoundLevel(arrayList: ArrayList<ZegoSoundLevelInMixStreamInfo>?) {
                        // Null lists from the player are ignored.
                        arrayList?.let { levels -> dispatchSoundLevels(levels) }
                    }
                })
                it.setAudioSeiListener(object : AudioSeiListener {
                    override fun onAudioSeiInfo(arrayList: ArrayList<ZegoSeiInMixStreamInfo>?) {
                        arrayList?.let { seiInfos ->
                            if (seiInfos.isNotEmpty()) {
                                // Each entry adds one byte, its soundSei, in list order; three
                                // entries give a three-byte array that is decoded as UTF-8 text.
                                val content = ByteArray(seiInfos.size) { i ->
                                    seiInfos[i].soundSei
                                }
                                val msgInfo = AudioConfig.MediaSideInfo()
                                msgInfo.content = String(content)
                                msgInfo.type = 1001
                                wrapper?.dispatchMessage(ComponentMessage.AUDIO_SEI, msgInfo)
                            }
                        }
                    }
                })
            }
        }

        //开始播放
        try {
            // pulling is set only after prepareAsyncToPlay returns without throwing, so a failed
            // start leaves the stream idle with no player.
            player?.prepareAsyncToPlay()
            pulling = true
        } catch (ex: Throwable) {
            SonaLogger.logError("onError ${ex.message}")
            pulling = false
            player?.release()
            player = null
            SonaReport.reportEvent(
                SonaReportEvent.Builder().setCode(
                    -13027
                ).setContent(
                    "拉混流失败 streamId $streamId ${ex.message}"
                ).setEventName("PULL_MIX_STREAM_FAIL")
                    .setType(23).build()
            )
            return false
        }
        // The strategy is started only on the success path, after pulling is already true.
        strategy.onStart()
        return true
    }

    /**
     * Maps each player entry to a SoundLevelInfoEntity with a null second field and an empty
     * string for a missing id, then dispatches the list only when it is non-empty.
     */
    private fun dispatchSoundLevels(arrayList: MutableList<ZegoSoundLevelInMixStreamInfo>) {
        val list = mutableListOf<SoundLevelInfoEntity>()
        arrayList.forEach {
            list.add(
                SoundLevelInfoEntity(
                    it.soundLevelID ?: "",
                    null,
                    it.soundLevel
                )
            )
        }
        if (list.isNotEmpty()) {
            wrapper?.dispatchMessage(
                ComponentMessage.AUDIO_REV_SOUND_LEVEL_INFO,
                list
            )
        }
    }


    override fun stopPullStream(): Boolean {
        // Pending retries are removed first so that none can prepare the player again while it is
        // being released.
        handler.removeCallbacksAndMessages(null)
        player?.let {
            if (pulling) {
                try {
                    // Listeners are cleared before stop and release so that no sound level or SEI
                    // callback reaches the wrapper afterwards.
                    it.setSoundLevelListener(null)
                    it.setAudioSeiListener(null)
                    it.stop()
                    it.release()
                } catch (ex: Throwable) {
                    pulling = false
                    runCatching { it.release() }
                    player = null
                    SonaReport.reportEvent(
                        SonaReportEvent.Builder().setCode(-13028)
                            .setContent("停止拉流 streamId ${(streamAcquire.acquire(SteamType.MIX) as AudioStream?)?.streamId}${ex.message}")
                            .setEventName("STOP_PULL_MIX_STREAM_FAIL")
                            .setType(23).build()
                    )
                    // The failure path releases the player but returns before the strategy and
                    // retryIndex are reset.
                    return false
                }
                pulling = false
                SonaReport.reportEvent(
                    SonaReportEvent.Builder().setCode(13028)
                        .setContent("停止拉流 streamId ${(streamAcquire.acquire(SteamType.MIX) as AudioStream?)?.streamId}")
                        .setType(3).build()
                )
            }
        }
        // Reached whether or not a player existed or was pulling, so a normal stop ends with no
        // player, a reset strategy and retryIndex 0.
        player = null
        strategy.reset()
        retryIndex = 0
        return true
    }

    override fun startPullStreamById(streamId: String?): Boolean {
        val info = streamAcquire.acquire(SteamType.MIX) as? AudioStream
        // Starts only when idle and the given id equals the MIX stream id; TextUtils.equals treats
        // two nulls as equal, but startPullStream then fails on the null id.
        if (!pulling && TextUtils.equals(streamId, info?.streamId)) {
            return startPullStream()
        }
        return false
    }

    override fun stopPullStreamById(streamId: String?): Boolean {
        val info = streamAcquire.acquire(SteamType.MIX) as? AudioStream
        // A non-matching id or an idle stream counts as success, so callers get true when there is
        // nothing to stop.
        if (pulling && TextUtils.equals(streamId, info?.streamId)) {
            return stopPullStream()
        }
        return true
    }

    override fun setMute(streamId: String?, mute: Boolean): Boolean {
        val info = streamAcquire.acquire(SteamType.MIX) as? AudioStream
        if (pulling) {
            // Muting needs an active pull and a non-empty id that matches the MIX stream; it sets
            // the player volume to 0, or back to 1, rather than pausing playback.
            if (!TextUtils.isEmpty(streamId) && TextUtils.equals(streamId, info?.streamId)) {
                player?.setVolume(if (mute) 0.0f else 1.0f)
                SonaReport.reportEvent(
                    SonaReportEvent.Builder().setCode(13014)
                        .setContent("${if (mute) "静音" else "取消静音"} streamId $streamId")
                        .setType(3).build()
                )
                return true
            }
        }
        return false
    }

    override fun getSession(): AudioSession {
        return AudioSession.MIX_BX
    }

    private var wrapper: AudioComponentWrapper? = null
    /**
     * The wrapper is read when the player is built and again on each sound level or SEI callback,
     * so a later change affects messages but not the cycle already set.
     */
    override fun setWrapper(wrapper: AudioComponentWrapper?) {
        this.wrapper = wrapper
    }
}

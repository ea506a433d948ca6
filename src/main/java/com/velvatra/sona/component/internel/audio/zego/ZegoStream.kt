/*
 * Wraps one ZegoLiveRoom for the room named by sonaRoomId and passes its stream lifecycle and
 * state queries to a replaceable IStream strategy held in currentStream. The strategy is
 * MultiStream by default and is swapped by setAudioSession, and ZegoStream hands itself to each
 * strategy as both constructor arguments. pullStream, pushStream and muteStream call the Zego SDK
 * directly rather than the strategy, and report each outcome through SonaReport with a positive
 * code on success and the negated code on failure. Every AppMethodBeat.i has a matching
 * AppMethodBeat.o with the same number before each return, including early returns.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.internel.audio.AudioComponentWrapper
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.IAudioComponentProvider
import com.velvatra.sona.component.internel.audio.IStream
import com.velvatra.sona.component.internel.audio.IStreamDelegate
import com.velvatra.sona.component.internel.audio.IStreamFinder
import com.velvatra.sona.component.internel.audio.SteamType
import com.velvatra.sona.component.internel.audio.StreamAdapter
import com.velvatra.sona.component.internel.audio.api.AudioApi
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo
import com.zego.zegoliveroom.ZegoLiveRoom

class ZegoStream(
    private val zegoLiveRoom: ZegoLiveRoom, private val sonaRoomId: String
) : StreamAdapter(), IAudioComponentProvider, IStream, IStreamDelegate, IStreamFinder {

    /**
     * Receives the stream calls that ZegoStream passes on; it is set in init and only
     * setAudioSession replaces it afterwards.
     */
    private var currentStream: IStream

    /**
     * Passed only to the bx MixStream, and only when that strategy is created, so a component set
     * later does not reach an existing strategy.
     */
    private var audioComponent: AudioComponentWrapper? = null

    init {
        AppMethodBeat.i(50838)
        // Starting with MultiStream means currentStream is never uninitialized before
        // setAudioSession is called.
        currentStream = MultiStream(this, this)
        AppMethodBeat.o(50838)
    }

    override fun setAudioComponent(audioComponent: AudioComponentWrapper?) {
        this.audioComponent = audioComponent
    }
    /**
     * 是否已推流
     */
    var publishing = false

    /**
     * Does nothing if the session is unchanged, so the current strategy keeps its state. Otherwise
     * a fresh strategy replaces it: MIX gives the Zego MixStream, MIX_BX gives the bx MixStream
     * and any other session gives MultiStream.
     */
    fun setAudioSession(audioSession: AudioSession) {
        AppMethodBeat.i(50805)
        // The early return closes the AppMethodBeat pair itself, because the closing call at the
        // end is skipped.
        if (currentStream.getSession() == audioSession) {
            AppMethodBeat.o(50805)
            return
        }
        currentStream = if (audioSession == AudioSession.MIX) {
            MixStream(this, this)
        } else if (audioSession == AudioSession.MIX_BX) {
            com.velvatra.sona.component.internel.audio.bx.MixStream(this, this).apply { setAudioComponent(audioComponent) }
        } else {
            MultiStream(this, this)
        }
        AppMethodBeat.o(50805)
    }

    /**
     * 获取远端流
     */
    fun getRemoteStream(streamId: String?): AudioStream? {
        AppMethodBeat.i(50808)
        // The unchecked generic cast yields null only when the result is not a List at all, which
        // makes the method return null. Matching uses TextUtils.equals, so a null streamId matches
        // a stream whose id is null. For ids ["a", "b", "a"] and the query "a", the first element
        // is returned.
        val streams = getStreams(SteamType.REMOTE) as? MutableList<AudioStream>
        if (streams != null) {
            val list = streams.filter {
                TextUtils.equals(it.streamId, streamId)
            }
            if (list.isNotEmpty()) {
                val remoteStream = list[0]
                AppMethodBeat.o(50808)
                return remoteStream
            }
        }
        AppMethodBeat.o(50808)
        return null
    }

    val allStreams: List<AudioStream>
        get() {
            AppMethodBeat.i(50810)
            // Builds a new list on each read, with the remote streams first and the single local
            // stream, if there is one, appended last.
            val streams = getStreams(SteamType.REMOTE) as? MutableList<AudioStream>
            val localStream = getStreams(SteamType.LOCAL) as? AudioStream
            val list: MutableList<AudioStream> = mutableListOf()
            if (streams != null) {
                list.addAll(streams)
            }
            if (localStream != null) {
                list.add(localStream)
            }
            AppMethodBeat.o(50810)
            return list
        }

    /**
     * These one-line forwards skip the AppMethodBeat pairs that the other wrappers use.
     */
    override fun start(): Boolean = currentStream.start()

    override fun stop(): Boolean = currentStream.stop()

    override fun start(streamId: String?): Boolean = currentStream.start(streamId)

    override fun stop(streamId: String?): Boolean = currentStream.stop(streamId)

    override fun update(streamId: String?, enable: Boolean): Boolean = currentStream.update(streamId, enable)

    override fun playStream(streamId: String): Boolean = currentStream.playStream(streamId)

    override fun stopLocal(): Boolean = currentStream.stopLocal()

    override fun containsStream(streamId: String): Boolean {
        AppMethodBeat.i(50815)
        // True if the strategy knows the id, or else if findStream returns a non-null result for
        // it.
        val containsStream = currentStream.containsStream(streamId) || findStream(streamId) != null
        AppMethodBeat.o(50815)
        return containsStream
    }

    override fun isActive(): Boolean {
        AppMethodBeat.i(50818)
        val isActive = currentStream.isActive()
        AppMethodBeat.o(50818)
        return isActive
    }

    override fun isMixed(): Boolean {
        AppMethodBeat.i(50820)
        val isMixed = currentStream.isMixed()
        AppMethodBeat.o(50820)
        return isMixed
    }

    override fun isRunning(): Boolean {
        AppMethodBeat.i(50822)
        val isRunning = currentStream.isRunning()
        AppMethodBeat.o(50822)
        return isRunning
    }

    override fun isPlayingStream(streamId: String?): Boolean {
        AppMethodBeat.i(50823)
        val playingStream = currentStream.isPlayingStream(streamId)
        AppMethodBeat.o(50823)
        return playingStream
    }

    override fun isPublishingStream(streamId: String?): Boolean {
        AppMethodBeat.i(50825)
        val publishingStream = currentStream.isPublishingStream(streamId)
        AppMethodBeat.o(50825)
        return publishingStream
    }

    override fun setStreamEnabled(streamId: String?, enable: Boolean): Boolean {
        AppMethodBeat.i(50826)
        val enabled = currentStream.setStreamEnabled(streamId, enable)
        AppMethodBeat.o(50826)
        return enabled
    }

    override fun getSession(): AudioSession {
        AppMethodBeat.i(50828)
        val session = currentStream.getSession()
        AppMethodBeat.o(50828)
        return session
    }

    override fun pullStream(streamId: String, enable: Boolean): Boolean {
        AppMethodBeat.i(50829)
        // In a MIX session, starting playback passes an extra play info with mode 1. Other
        // sessions use the plain overload.
        val result = if (enable) {
            val success = if (getSession() == AudioSession.MIX) {
                val playInfo = ZegoStreamExtraPlayInfo()
                playInfo.mode = 1
                zegoLiveRoom.startPlayingStream(streamId, null, playInfo)
            } else {
                zegoLiveRoom.startPlayingStream(streamId, null)
            }
            SonaReport.reportEvent(
                SonaReportEvent.Builder()
                    .setCode(if (success) 11006 else -11006)
                    .setContent("拉流 streamId $streamId")
                    .setType(if (success) 3 else 7)
                    .build()
            )
            // Runs whether or not the start succeeded, setting the volume to 100 and emitting its
            // own 11014 report, so each enable produces two report events.
            muteStream(streamId, false)
            success
        } else {
            val success = zegoLiveRoom.stopPlayingStream(streamId)
            // The event name is empty on success. It names the multi stream only for MULTI and the
            // mix stream for every other session, so a failed stop in MIX_BX reports
            // STOP_PULL_MIX_STREAM_FAIL with code -11008 and type 23.
            val eventName = if (success) "" else if (getSession() == AudioSession.MULTI) "STOP_PULL_MULTI_STREAM_FAIL" else "STOP_PULL_MIX_STREAM_FAIL"
            SonaReport.reportEvent(
                SonaReportEvent.Builder()
                    .setCode(if (success) 11008 else -11008)
                    .setContent("停止拉流 streamId $streamId")
                    .setEventName(eventName)
                    .setType(if (success) 3 else 23)
                    .build()
            )
            success
        }
        AppMethodBeat.o(50829)
        return result
    }

    override fun pushStream(streamId: String, enable: Boolean): Boolean {
        AppMethodBeat.i(50832)
        val result = if (enable) {
            // When a publish is already up, enabling returns true without calling the SDK, even
            // for a different streamId.
            if (!publishing) {
                zegoLiveRoom.enableCamera(false, 0)
                val success = zegoLiveRoom.startPublishing(
                    streamId,
                    streamId,
                    2
                )
                // The flag follows the SDK result, so a failed start leaves it false and a later
                // call retries.
                publishing = success
                SonaReport.reportEvent(
                    SonaReportEvent.Builder()
                        .setCode(if (success) 11003 else -11003)
                        .setContent("推流 streamId $streamId")
                        .setType(if (success) 3 else 7)
                        .build()
                )
                success
            } else {
                true
            }
        } else {
            if (publishing) {
                // Stopping does not use streamId; it stops whatever is being published.
                val success = zegoLiveRoom.stopPublishing()
                // A failed stop keeps publishing true, so the next disable call tries again
                // instead of returning the no-op true.
                publishing = !success
                if (success) {
                    // The server sync runs only after a successful stop, with sonaRoomId, the
                    // streamId and 2.
                    AudioApi.syncPushStream(sonaRoomId, streamId, 2).subscribe(ApiSubscriber())
                }
                SonaReport.reportEvent(
                    SonaReportEvent.Builder()
                        .setCode(if (success) 11005 else -11005)
                        .setContent("停止推流 streamId $streamId")
                        .setEventName(if (success) "" else "STOP_PUSH_FAIL")
                        .setType(if (success) 3 else 23)
                        .build()
                )
                success
            } else {
                true
            }
        }

        AppMethodBeat.o(50832)
        return result
    }

    override fun muteStream(streamId: String, mute: Boolean): Boolean {
        AppMethodBeat.i(50835)
        // Mute sets the stream's play volume to 0, and unmute restores it to 100 rather than to
        // any earlier level.
        val result = if (mute) zegoLiveRoom.setPlayVolume(
            0,
            streamId
        ) else zegoLiveRoom.setPlayVolume(100, streamId)
        SonaReport.reportEvent(
            SonaReportEvent.Builder()
                .setCode(if (result) 11014 else -11014)
                .setContent("${if (mute) "静音" else "取消静音"} streamId $streamId")
                .setType(if (result) 3 else 7)
                .build()
        )
        AppMethodBeat.o(50835)
        return result
    }

}

/*
 * Controls audio streams in a Tencent real-time room. Push, pull and silence calls are translated
 * directly into SDK calls and report events, while stream queries are forwarded to an inner
 * IStream that switchSession chooses. That inner stream is a MultiStream by default and a
 * MixStream for the MIX session, and both are built with this object as their two constructor
 * arguments. Pushing also tracks a publishing flag and notifies the server of stream state
 * changes. The audio component passed to setAudioComponent is handed to a MixStream only when one
 * is created.
 */
package com.velvatra.sona.component.internel.audio.tencent

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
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

class TencentStream(private val trtcCloud: TRTCCloud, private val sonaRoomId: String) : StreamAdapter(), IAudioComponentProvider,
    IStream, IStreamDelegate, IStreamFinder {

    /**
     * Every query method below forwards to this instance, so which implementation is current
     * decides their answers.
     */
    private var stream: IStream

    /**
     * Only stored. switchSession reads it when it builds a MixStream, and an existing MixStream
     * does not see later changes.
     */
    private var audioComponent: AudioComponentWrapper? = null

    /**
     * Set on the first enabled push and cleared on the first disabled one. Repeated calls in the
     * same direction therefore skip the role switch, the server update and the report.
     */
    private var publishing = false

    init {
        AppMethodBeat.i(50532)
        stream = MultiStream(this, this)
        AppMethodBeat.o(50532)
    }

    fun isPublishing(): Boolean {
        return publishing
    }

    fun switchSession(session: AudioSession) {
        AppMethodBeat.i(50513)
        // Asking for the current session keeps the existing inner stream. Any other session builds
        // a fresh instance and discards the old one with whatever state it held. Every session
        // other than MIX gets a MultiStream.
        if (stream.currentSession() != session) {
            stream = if (session == AudioSession.MIX) {
                MixStream(this, this).apply {
                    setAudioComponent(this@TencentStream.audioComponent)
                }
            } else {
                MultiStream(this, this)
            }
        }
        AppMethodBeat.o(50513)
    }

    /**
     * If the remote entry is not a list, the cast yields null and the result is null. Otherwise
     * the first stream whose userId equals the argument is returned, and TextUtils.equals lets a
     * null userId match a stream whose userId is null.
     */
    override fun findRemoteStream(userId: String?): AudioStream? {
        AppMethodBeat.i(50514)
        val remoteStreams = streamsOf(SteamType.REMOTE) as? MutableList<AudioStream>
        remoteStreams?.filter {
            TextUtils.equals(it.userId, userId)
        }?.apply {
            if (isNotEmpty()) {
                AppMethodBeat.o(50514)
                return this[0]
            }
        }
        AppMethodBeat.o(50514)
        return null
    }

    /**
     * Builds a new list with the remote streams first and the local stream last. Either part is
     * skipped if missing or of another type, giving an empty list when both are.
     */
    override fun allStreams(): List<AudioStream> {
        AppMethodBeat.i(50515)
        val remoteStreams = streamsOf(SteamType.REMOTE) as? MutableList<AudioStream>
        val localStream = streamsOf(SteamType.LOCAL) as? AudioStream
        val streams = mutableListOf<AudioStream>()
        remoteStreams?.apply { streams.addAll(this) }
        localStream?.apply { streams.add(this) }
        AppMethodBeat.o(50515)
        return streams
    }

    override fun hasStream(streamId: String): Boolean {
        AppMethodBeat.i(50516)
        val hasStream = stream.hasStream(streamId)
        AppMethodBeat.o(50516)
        return hasStream
    }

    override fun isStreamAvailable(): Boolean {
        AppMethodBeat.i(50518)
        val isStreamAvailable = stream.isStreamAvailable()
        AppMethodBeat.o(50518)
        return isStreamAvailable
    }

    override fun isAnyRemotePulling(): Boolean {
        AppMethodBeat.i(50519)
        val isAnyRemotePulling = stream.isAnyRemotePulling()
        AppMethodBeat.o(50519)
        return isAnyRemotePulling
    }

    override fun isAnyLocalPushing(): Boolean {
        AppMethodBeat.i(50521)
        val isAnyLocalPushing = stream.isAnyLocalPushing()
        AppMethodBeat.o(50521)
        return isAnyLocalPushing
    }

    override fun isPulling(streamId: String?): Boolean {
        AppMethodBeat.i(50522)
        val isPulling = stream.isPulling(streamId)
        AppMethodBeat.o(50522)
        return isPulling
    }

    override fun isPushing(streamId: String?): Boolean {
        AppMethodBeat.i(50523)
        val isPushing = stream.isPushing(streamId)
        AppMethodBeat.o(50523)
        return isPushing
    }

    override fun setStreamEnabled(streamId: String?, enable: Boolean): Boolean {
        AppMethodBeat.i(50524)
        val enable = stream.setStreamEnabled(streamId, enable)
        AppMethodBeat.o(50524)
        return enable
    }

    override fun currentSession(): AudioSession {
        AppMethodBeat.i(50525)
        val session = stream.currentSession()
        AppMethodBeat.o(50525)
        return session
    }

    /**
     * An empty or null streamId targets all remote audio and any other value targets that single
     * user. For example, pullStream("", false) mutes every remote stream. The event is reported
     * and true is returned in every case.
     */
    override fun pullStream(streamId: String, enable: Boolean): Boolean {
        AppMethodBeat.i(50526)
        if (enable) {
            if (TextUtils.isEmpty(streamId)) {
                trtcCloud.muteAllRemoteAudio(false)
            } else {
                trtcCloud.muteRemoteAudio(streamId, false)
            }
        } else {
            if (TextUtils.isEmpty(streamId)) {
                trtcCloud.muteAllRemoteAudio(true)
            } else {
                trtcCloud.muteRemoteAudio(streamId, true)
            }
        }

        val content = if (enable) {
            "拉流 streamId $streamId"
        } else {
            "停止拉流 streamId $streamId"
        }
        val reportEvent = SonaReportEvent.Builder()
            .setCode(12006)
            .setContent(content)
            .setType(3)
            .build()
        SonaReport.reportEvent(reportEvent)
        AppMethodBeat.o(50526)
        return true
    }

    /**
     * The role switches to anchor before local audio starts at music quality. The server state
     * update (1 when starting, 2 when stopping) is sent asynchronously and its result is not
     * awaited. true is returned even when the flag makes the call a no-op.
     */
    override fun pushStream(streamId: String, enable: Boolean): Boolean {
        AppMethodBeat.i(50527)
        if (enable) {
            if (!publishing) {
                trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAnchor)
                trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
                publishing = true
                AudioApi.updateStreamState(sonaRoomId, streamId, 1).subscribe(ApiSubscriber())
                val reportEvent = SonaReportEvent.Builder()
                    .setCode(12003)
                    .setContent("推流 streamId $streamId")
                    .setType(3)
                    .build()
                SonaReport.reportEvent(reportEvent)
            }
        } else {
            if (publishing) {
                // Stopping reverses the start: switch to audience, stop publishing, then stop the
                // local audio.
                trtcCloud.switchRole(TRTCCloudDef.TRTCRoleAudience)
                trtcCloud.stopPublishing()
                trtcCloud.stopLocalAudio()
                publishing = false
                AudioApi.updateStreamState(sonaRoomId, streamId, 2).subscribe(ApiSubscriber())
                val reportEvent = SonaReportEvent.Builder()
                    .setCode(12005)
                    .setContent("停止推流 streamId $streamId")
                    .setType(3)
                    .build()
                SonaReport.reportEvent(reportEvent)
            }
        }
        AppMethodBeat.o(50527)
        return true
    }

    override fun setSilenced(streamId: String, silence: Boolean): Boolean {
        AppMethodBeat.i(50529)
        // Unsilencing sets the volume to 100 rather than restoring any earlier per-stream volume.
        trtcCloud.setRemoteAudioVolume(streamId, if (silence) 0 else 100)
        val content = if (silence) {
            "静音 streamId $streamId"
        } else {
            "取消静音 streamId $streamId"
        }
        val reportEvent = SonaReportEvent.Builder()
            .setCode(12014)
            .setContent(content)
            .setType(3)
            .build()
        SonaReport.reportEvent(reportEvent)
        AppMethodBeat.o(50529)
        return true
    }

    override fun setAudioComponent(component: AudioComponentWrapper?) {
        this.audioComponent = component
    }
}

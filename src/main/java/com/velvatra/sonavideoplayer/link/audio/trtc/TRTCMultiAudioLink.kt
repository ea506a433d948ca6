/*
 * Runs a multi-user audio link in which ZEGO captures the microphone and TRTC carries the call.
 * setCallback starts everything: a 35-second connection timer, the shared TRTCCloud with custom
 * audio capture and room entry, the native IAudioMixer, then the ZEGO SDK. ZEGO's audio-prep
 * callback copies each captured frame, may pass it through the mixer's voice effect, and pushes it
 * to TRTC with sendCustomAudioData. The TRTC listener reports entry success or timeout through
 * statusCallback, keeps contactUsers in sync from custom command messages, and uses that list to
 * map volumes and apply remote mutes. stop tears down ZEGO, the mixer and TRTC and drops the
 * callbacks.
 */
package com.velvatra.sonavideoplayer.link.audio.trtc

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.app.audio.IAudioMixer
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.android.security.securityservice.SecurityService
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.data.entity.ContactUserData
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.data.entity.VoiceType
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonavideoplayer.R
import com.velvatra.sonavideoplayer.data.CtrlType
import com.velvatra.sonavideoplayer.data.RtcState
import com.velvatra.sonavideoplayer.helper.CustomCmdMsgParse
import com.velvatra.sonavideoplayer.internel.TRTCSampleCallback
import com.velvatra.sonavideoplayer.link.ILink
import com.velvatra.util.log.LogUtil
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback
import com.zego.zegoliveroom.entity.ZegoAudioFrame
import com.zego.zegoliveroom.entity.ZegoExtPrepSet
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * contentData supplies the TRTC credentials and ids used by enterRoom, the anchor-info message and
 * status reports. After stop, trtcCloud and the callbacks are null, and setCallback would have to
 * run again to rebuild them.
 */
class TRTCMultiAudioLink(private val contentData: LinkContentData) : ILink {
    /**
     * Peers announced through command 1 messages, matched by TRTC userId. The volume and mute
     * logic reads it, and it is pruned when a user leaves the room.
     */
    private val contactUsers = mutableListOf<ContactUserData>()

    /**
     * setCallback sets it and stop clears it. Every TRTC call here uses the safe-call operator, so
     * calls made before setCallback or after stop are skipped.
     */
    var trtcCloud: TRTCCloud? = null
        private set
    /**
     * The last value given to setRenderMuted. It is reapplied to each cross user whose info
     * message arrives later, and reset to false when a cross user leaves.
     */
    private var remoteAudioMuted = false
    private var zegoRoom: ZegoLiveRoom? = null
    /**
     * Read in the audio-prep callback for every frame. ORIGINAL skips the mixer entirely.
     */
    private var voiceType = VoiceType.ORIGINAL
    private var observer: LinkObserver? = null
    private var statusCallback: ((String, String) -> Unit)? = null
    private var volumeCallback: ((ArrayList<UserVolume>) -> Unit)? = null
    private var timeoutDisposable: Disposable? = null
    /**
     * Volatile so the audio-prep callback sees the flag as set by initAudioMixer and cleared by
     * releaseAudioMixer.
     */
    @Volatile
    private var mixerReady = false
    /**
     * Inflated eagerly at construction. It shows the remote stream of contentData.rtcOtherUserId
     * and is what getVideoView and getLocalPreview return.
     */
    private val localPreviewView =
        LayoutInflater.from(EnvironmentService.getInstance().context).inflate(R.layout.sonalive_layout_t_rtc_preview, null) as TXCloudVideoView
    /**
     * Resolves the lazy view, inflating it on first access. That happens on a video-available
     * event for another user or on a getLocalView call.
     */
    private val otherRemoteVideoView: TXCloudVideoView
        get() {
            AppMethodBeat.i(8403);
            val value = otherRemoteVideoViewLazy.value;
            AppMethodBeat.o(8403);
            return value
        }

    private val otherRemoteVideoViewLazy = lazy {
        LayoutInflater.from(EnvironmentService.getInstance().context).inflate(R.layout.sonalive_layout_t_rtc_preview, null) as TXCloudVideoView
    }

    override fun isAudioActive(): Boolean = false

    /**
     * Returns the view bound to rtcOtherUserId's stream, not a capture preview.
     */
    override fun getVideoView(): View? {
        return getLocalPreview()
    }

    /**
     * No volume is tracked here; per-user levels go through volumeCallback instead.
     */
    override fun getVolume(): Float? {
        return null
    }

    override fun setUserVolumeCallback(callBack: (ArrayList<UserVolume>) -> Unit) {
        volumeCallback = callBack
    }

    /**
     * Acts as the start of the link. The timer starts before any SDK setup, so the 35 s limit
     * covers setup as well as room entry. Custom capture and the listener are set before
     * enterRoom, so onEnterRoom is received. The ZEGO part runs last and only feeds frames once
     * its own init completes.
     */
    override fun setCallback(callBack: (String, String) -> Unit) {
        AppMethodBeat.i(8404)
        statusCallback = callBack
        startTimeout()
        trtcCloud = TRTCCloud.sharedInstance(EnvironmentService.getInstance().context)
        trtcCloud?.let { cloud ->
            cloud.enableCustomAudioCapture(true);
            cloud.setListener(listener)
            enableAgc()
            enableAec()
            enterRoom()
            // TRTC delivers volume reports to onUserVoiceVolume every 500 ms.
            cloud.enableAudioVolumeEvaluation(500)
            trtcCloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
        }
        initAudioMixer()
        initZegoCapture()
        AppMethodBeat.o(8404)
    }

    private fun enableAec() {
        AppMethodBeat.i(8406);
        // Turns on TRTC echo cancellation through its experimental JSON API. ZEGO's own AEC and
        // AGC are switched off in onInitSDK.
        trtcCloud?.callExperimentalAPI(
            "{\n" +
                    "    \"api\":\"enableAudioAEC\",\n" +
                    "    \"params\":{\n" +
                    "        \"enable\": 1\n" +
                    "     }\n" +
                    "}"
        )
        AppMethodBeat.o(8406)
    }

    private fun enableAgc() {
        AppMethodBeat.i(8407);
        trtcCloud?.callExperimentalAPI(
            "{\n" +
                    "    \"api\":\"enableAudioAGC\",\n" +
                    "    \"params\":{\n" +
                    "        \"enable\": 1\n" +
                    "      }\n" +
                    "}"
        )
        AppMethodBeat.o(8407)
    }

    private fun initAudioMixer() {
        AppMethodBeat.i(8408);
        // The 48000 here matches the sample rate set on the ZEGO prep set and on each TRTC frame.
        // The other arguments are passed as they stand.
        IAudioMixer.init(2, 2, 2, 48000, 480, 2)
        IAudioMixer.enableAudioEffect(true)
        IAudioMixer.enableSoundTouch(true)
        // Set only after the effects are enabled, so the prep callback does not call process2
        // before setup has finished.
        mixerReady = true
        AppMethodBeat.o(8408)
    }

    private fun releaseAudioMixer() {
        AppMethodBeat.i(8409);
        // Cleared before unInit, so frames arriving during teardown skip process2.
        mixerReady = false
        IAudioMixer.enableAudioEffect(false)
        IAudioMixer.enableSoundTouch(false)
        IAudioMixer.unInit()
        AppMethodBeat.o(8409)
    }

    private fun initZegoCapture() {
        AppMethodBeat.i(8410);
        // Gives ZEGO the Application context and a 10 MB log size (1024 × 1024 × 10 = 10,485,760
        // bytes) before the ZegoLiveRoom is constructed.
        ZegoLiveRoom.setSDKContext(object : TRTCSampleCallback.ZegoContextObserver() {

            override fun getAppContext(): Application {
                AppMethodBeat.i(8371);
                val application = EnvironmentService.getInstance().context as Application;
                AppMethodBeat.o(8371);
                return application
            }

            override fun getLogFileSize(): Long {
                return 1024L * 1024 * 10
            }
        })
        // The test environment is used only in debug builds and only when DebugService reports it;
        // other builds always pass false.
        ZegoLiveRoom.setTestEnv(if (EnvironmentService.getInstance().isDebug) DebugService.getInstance().isTestEnvironment else false)
        ZegoLiveRoom.requireHardwareEncoder(true)
        zegoRoom = ZegoLiveRoom()
        // All capture configuration runs inside onInitSDK, so no frame is prepared before init
        // completes. The result code i is logged, and the setup below runs for any value of it.
        zegoRoom?.initSDK(SecurityService.getInstance().zegoAppId, SecurityService.getInstance().zegoAppSign, object : IZegoInitSDKCompletionCallback {
            override fun onInitSDK(i: Int) {
                AppMethodBeat.i(8375);
                LogUtil.debug("[SonaLive][TRTCMultiAudioLink] ZEGO initSDK:$i")
                zegoRoom?.enableCamera(false)
                zegoRoom?.enableMic(true)
                // Requests raw PCM (encode false) at 48 kHz stereo for the prep callback.
                val extPrepSet = ZegoExtPrepSet()
                extPrepSet.encode = false
                extPrepSet.sampleRate = 48000
                extPrepSet.channel = 2
                extPrepSet.samples = 0
                zegoRoom?.enableAGC(false)
                zegoRoom?.enableAEC(false)
                zegoRoom?.setAudioPrepCallback(object :
                    IZegoAudioPrepCallback2 {
                    // Called for each captured frame. It copies the frame's metadata into a new
                    // frame and the PCM into data, optionally transforms data in place, and sends
                    // it to TRTC. The returned frame is what ZEGO keeps using.
                    override fun onAudioPrep(frame: ZegoAudioFrame): ZegoAudioFrame {
                        AppMethodBeat.i(8372);
                        val processFrame = ZegoAudioFrame().apply {
                            frameType = frame.frameType
                            samples = frame.samples
                            bytesPerSample = frame.bytesPerSample
                            channels = frame.channels
                            sampleRate = frame.sampleRate
                            timeStamp = frame.timeStamp
                            configLen = frame.configLen
                            bufLen = frame.bufLen
                        }
                        val trtcAudioFrame = TRTCCloudDef.TRTCAudioFrame()
                        val data = ByteArray(frame.bufLen)
                        // Copies bufLen bytes. For example, 480 stereo samples at 2 bytes per
                        // sample give 480 × 2 × 2 = 1920 bytes.
                        frame.buffer.get(data, 0, frame.bufLen)
                        trtcAudioFrame.data = data

                        // Fixed to the values requested in extPrepSet rather than read from the
                        // frame.
                        trtcAudioFrame.sampleRate = 48000
                        trtcAudioFrame.channel = 2
                        // Apply the selected voice effect in place, so TRTC receives the processed PCM too
                        if (voiceType != VoiceType.ORIGINAL) {
                            // Pushes the effect's type value to the mixer on every frame, so a
                            // change made in setVoiceType applies from the next frame.
                            IAudioMixer.setSoundTouchDouble(voiceType.type)
                            val byteNum: Int = frame.bufLen
                            // All four buffers are sized like the input. The background and extra
                            // input buffers stay zero-filled, and the result is read back from
                            // outPCMBuf.
                            val inBGMBuf = ByteArray(byteNum)
                            val inPCMBuf = ByteArray(byteNum)
                            val outPCMBuf = ByteArray(byteNum)
                            val outCareBackBuf = ByteArray(byteNum)
                            if (mixerReady) {
                                IAudioMixer.process2(data, inBGMBuf, inPCMBuf, outPCMBuf, outCareBackBuf)
                                System.arraycopy(outPCMBuf, 0, data, 0, byteNum)
                                // The returned frame gets a newly allocated direct buffer holding
                                // the processed bytes.
                                processFrame.buffer = toDirectBuffer(data)
                            }
                        } else {
                            // Unmodified audio: the returned frame shares the original content
                            // through a duplicate with its own position and limit.
                            processFrame.buffer = frame.buffer.duplicate()
                        }
                        // Sent whether or not an effect ran. When no TRTCCloud exists, the safe
                        // call skips it.
                        trtcCloud?.sendCustomAudioData(trtcAudioFrame)
                        AppMethodBeat.o(8372);
                        return processFrame
                    }
                }, extPrepSet)
                zegoRoom?.startPreview()
                AppMethodBeat.o(8375);
            }
        })
        AppMethodBeat.o(8410);
    }

    /**
     * Copies the array into a newly allocated direct buffer of the same size.
     */
    fun toDirectBuffer(byteArray: ByteArray): ByteBuffer {
        AppMethodBeat.i(8411);
        val buffer = ByteBuffer.allocateDirect(byteArray.size)
        buffer.clear()
        buffer.put(byteArray)
        AppMethodBeat.o(8411);
        return buffer
    }

    /**
     * Mutes only what TRTC sends; ZEGO capture and the prep callback keep running.
     */
    override fun setMuted(muted: Boolean) {
        AppMethodBeat.i(8412);
        trtcCloud?.muteLocalAudio(muted)
        AppMethodBeat.o(8412);
    }

    override fun setObserver(observer: LinkObserver?) {
        this.observer = observer
    }

    /**
     * Applies only to cross users; the == true test also treats a null flag as not cross. The
     * value is stored so users who announce themselves later get the same state.
     */
    override fun setRenderMuted(muted: Boolean) {
        AppMethodBeat.i(8413);
        remoteAudioMuted = muted
        contactUsers.forEach {
            if (it.isCross == true) {
                trtcCloud?.muteRemoteAudio(it.userId, muted)
            }
        }
        AppMethodBeat.o(8413);
    }

    /**
     * Also called from onEnterRoom after a failed entry, reusing the same contentData values.
     */
    private fun enterRoom() {
        AppMethodBeat.i(8414);
        val param = TRTCCloudDef.TRTCParams().apply {
            sdkAppId = contentData.rtcAppId.toInt()
            userId = contentData.rtcUserId
            roomId = contentData.rtcRoomId.toInt()
            userSig = contentData.rtcRoomToken
        }
        trtcCloud?.enterRoom(param, 1)
        AppMethodBeat.o(8414);
    }

    /**
     * Announces this client to peers as command 1, in the format onRecvCustomCmdMsg parses: a
     * one-element JSON array with uid, userId and roomId, and with isAnchor and isCross both
     * false. The two true arguments request reliable, ordered delivery.
     */
    private fun sendAnchorInfoMsg() {
        val json = JSONObject()
        with(json) {
            put("uid", contentData.uid)
            put("userId", contentData.rtcUserId)
            put("roomId", contentData.rtcRoomId)
            put("isAnchor", false)
            put("isCross", false)
        }
        val result = trtcCloud?.sendCustomCmdMsg(1, JSONArray().put(json).toString().toByteArray(), true, true)
        LogUtil.info(
            if (result == true) {
                "TRTCMultiAudioLink sendCustomCmdMsg success"
            } else {
                "TRTCMultiAudioLink sendCustomCmdMsg err"
            }
        )
    }

    /**
     * Fires once after 35 s on the main thread. Success in onEnterRoom and stop both dispose it,
     * so the timeout error (rtcType 0) is reported only if entry has not succeeded by then.
     * Clearing statusCallback also ends the entry retry loop.
     */
    private fun startTimeout() {
        AppMethodBeat.i(8415);
        timeoutDisposable = Observable.timer(35L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                notifyStatus(0, RtcState.ERROR.code, "连接超时")
                statusCallback = null
            }
        AppMethodBeat.o(8415);
    }

    /**
     * Reports to the server through SonaApi, then to the caller. In this class rtcType is 1 for
     * success and 0 for the timeout.
     */
    private fun notifyStatus(rtcType: Int, code: String, message: String) {
        AppMethodBeat.i(8416);
        SonaApi.reportRtcV2(null, contentData.rtcRoomId, rtcType, message).subscribe()
        statusCallback?.invoke(code, message)
        AppMethodBeat.o(8416);
    }

    /**
     * ZEGO stops producing frames first, then the mixer is released, then TRTC is detached
     * (listener first) and left. The timer is disposed last.
     */
    override fun stop() {
        AppMethodBeat.i(8417);
        zegoRoom?.stopPreview()
        zegoRoom?.unInitSDK()
        releaseAudioMixer()
        observer = null
        statusCallback = null
        trtcCloud?.setListener(null)
        trtcCloud?.stopLocalAudio()
        trtcCloud?.exitRoom()
        trtcCloud = null
        timeoutDisposable?.dispose()
        AppMethodBeat.o(8417);
    }

    /**
     * Sets TRTC capture volume, the same setting a command 2 VOLUME message changes.
     */
    override fun setVolume(volume: Int) {
        AppMethodBeat.i(8418);
        trtcCloud?.setAudioCaptureVolume(volume)
        AppMethodBeat.o(8418);
    }

    /**
     * enabled turns on ZEGO loopback and mutes TRTC's outgoing audio together. The type takes
     * effect per frame in the prep callback.
     */
    override fun setVoiceType(enabled: Boolean, type: VoiceType) {
        AppMethodBeat.i(8420);
        zegoRoom?.enableLoopback(enabled)
        trtcCloud?.muteLocalAudio(enabled)
        voiceType = type
        AppMethodBeat.o(8420);
    }

    private val listener = object : TRTCCloudListener() {
        override fun onError(errCode: Int, errMsg: String, extras: Bundle) {
            AppMethodBeat.i(8380);
            LogUtil.info("[LiveRoom][SonaVideoPlayerComponent] Sona AudioLink code:$errCode   desc:$errMsg")
            // TRTC errors are logged and passed to the observer unchanged; the status callback is
            // not involved.
            observer?.onLinkError(errCode, errMsg, extras)
            AppMethodBeat.o(8380);
        }

        override fun onEnterRoom(consume: Long) {
            AppMethodBeat.i(8381);
            // A negative value means entry failed. Entry is retried with the same params until the
            // 35 s timeout, success or stop clears statusCallback.
            if (consume < 0) {
                if (statusCallback != null) {
                    ToastUtil.showToast("进房失败，发起重试");
                    enterRoom()
                }
                AppMethodBeat.o(8381);
                return
            }
            // On success the timer is cancelled and statusCallback cleared, so success is reported
            // once and any later failed entry no longer retries.
            LogUtil.info("[LiveRoom][SonaVideoPlayerComponent] Sona AudioLink onEnterRoom")
            notifyStatus(1, RtcState.SUCCESS.code, "连麦成功")
            timeoutDisposable?.dispose()
            statusCallback = null
            sendAnchorInfoMsg()
            AppMethodBeat.o(8381);
        }

        // Maps TRTC user ids to uids through contactUsers, dropping volumes for users with no info
        // message. For example, two reports with only one known user yield a one-element list.
        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolumes: Int) {
            AppMethodBeat.i(8382);
            val volumeList = ArrayList<UserVolume>()
            userVolumes?.forEach {
                val uid = contactUsers.find { u -> it.userId == u.userId }?.uid
                if (uid != null) {
                    volumeList.add(UserVolume(uid, it.volume))
                }
            }
            volumeCallback?.invoke(volumeList)
            AppMethodBeat.o(8382);
        }

        // Every user other than rtcOtherUserId shares the lazily created view, and the observer
        // receives that view on each start or stop. rtcOtherUserId's stream goes to
        // localPreviewView with no notification.
        override fun onUserVideoAvailable(userId: String?, available: Boolean) {
            AppMethodBeat.i(8383);
            if (userId != contentData.rtcOtherUserId) {
                if (available) {
                    trtcCloud?.startRemoteView(userId, otherRemoteVideoView)
                } else {
                    trtcCloud?.stopRemoteView(userId)
                }
                observer?.onViewBound(otherRemoteVideoView)
            } else {
                if (available) {
                    trtcCloud?.startRemoteView(userId, localPreviewView)
                } else {
                    trtcCloud?.stopRemoteView(userId)
                }
            }
            AppMethodBeat.o(8383);
        }

        // Every message is forwarded to the observer first. Command 1 then adds or updates contact
        // users, and command 2 handles control messages for this user. A parse error is caught and
        // logged and ends processing of that message: if the second of three entries lacks
        // isCross, the first is applied and the third is skipped.
        override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
            AppMethodBeat.i(8384);
            observer?.onMessageReceived(userId, cmdID, seq, message)
            try {
                if (cmdID == 1) {
                    val jsonArray = JSONArray(String(message))
                    for (index in 0 until jsonArray.length()) {
                        val json = jsonArray.getJSONObject(index)
                        val uid = json.getString("uid")
                        val userId = json.getString("userId")
                        val roomId = json.getString("roomId")
                        val isAnchor = json.getBoolean("isAnchor")
                        val isCross = json.getBoolean("isCross")
                        // Matched by userId, so a repeated announcement updates the entry instead
                        // of adding a duplicate.
                        val find = contactUsers.find { u -> u.userId == userId }
                        if (find == null) {
                            contactUsers.add(ContactUserData(uid, userId, roomId, isAnchor, isCross))
                        } else {
                            find.uid = uid
                            find.userId = userId
                            find.roomId = roomId
                            find.isAnchor = isAnchor
                            find.isCross = isCross
                        }
                        if (isCross) {
                            // Applies the stored render mute to a newly announced cross user.
                            trtcCloud?.muteRemoteAudio(userId, remoteAudioMuted)
                        }
                    }
                } else if (cmdID == 2) {
                    val json = JSONObject(String(message))
                    // Only messages that CustomCmdMsgParse matches to this rtcUserId are applied.
                    // VOLUME sets capture volume from content.volume, and other types are ignored.
                    if (CustomCmdMsgParse.isMessageFromUser(json, contentData.rtcUserId)) {
                        when (CustomCmdMsgParse.parseCtrlType(json)) {
                            CtrlType.VOLUME -> {
                                trtcCloud?.setAudioCaptureVolume((json.getJSONObject("content")).getInt("volume"))
                            }
                            else -> {
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.info("[LiveRoom][SonaVideoPlayerComponent]${e.message}")
            }
            AppMethodBeat.o(8384);
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            AppMethodBeat.i(8386);
            // Removes the leaving user; if it was a cross user, the stored mute flag resets to
            // false.
            contactUsers.find { u -> u.userId == userId }?.apply {
                contactUsers.remove(this);
                if (isCross == true) {
                    remoteAudioMuted = false
                }
            }
            AppMethodBeat.o(8386);
        }

        override fun onConnectionLost() {
            AppMethodBeat.i(8387);
            observer?.onLinkStart()
            AppMethodBeat.o(8387);
        }

        override fun onTryToReconnect() {
            AppMethodBeat.i(8388);
            observer?.onLinkReset()
            AppMethodBeat.o(8388);
        }

        override fun onConnectionRecovery() {
            AppMethodBeat.i(8389);
            observer?.onLinkStop()
            AppMethodBeat.o(8389);
        }
    }

    /**
     * Same view that getVideoView returns.
     */
    fun getLocalPreview(): TXCloudVideoView = localPreviewView

    /**
     * Returns the view shared by users other than rtcOtherUserId, creating it if needed.
     */
    override fun getLocalView(): View? {
        return otherRemoteVideoView
    }

}

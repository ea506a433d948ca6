/*
 * Bridges two streaming libraries for a live room. A Zego room captures and preprocesses
 * microphone audio. A V2TXLivePusher, set to custom capture, receives that audio plus video frames
 * supplied by helper classes in this package. onVideoConfigAssembled builds both engines,
 * registers room and phone callbacks and starts a one-second stats timer; startLoginAndPublish
 * then logs into the room, publishes and plays a remote stream. The linkEnabled flag picks which
 * audio path feeds the pusher and which listener method reports failures, and the helper callbacks
 * read and write the internal fields directly.
 */
package com.velvatra.sonalive

import android.content.Context
import android.graphics.Bitmap
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLivePusher
import com.tencent.live2.V2TXLivePusherObserver
import com.ixrovio.beauty.plugin.MixVideoPlugin
import com.velvatra.android.security.securityservice.SecurityService
import com.velvatra.configservice.ConfigService
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.video.IAudioPush
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sona.plugin.observer.StreamStatusCallback
import com.velvatra.sona.component.internel.audio.zego.ZegoSampleCallback
import com.velvatra.sonalive.link.ILink
import com.velvatra.sonalive.util.SimpleSubscriber
import com.velvatra.sonalive.util.StreamUtils
import com.velvatra.sonalive.util.VolumeUtils
import com.velvatra.util.log.LogUtil
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback
import com.zego.zegoliveroom.entity.ZegoAudioFrame
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig
import com.zego.zegoliveroom.entity.ZegoExtPrepSet
import com.zego.zegoliveroom.entity.ZegoStreamInfo
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.nio.ByteBuffer
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 推流、串流管理类，连麦也在此处理
 */
open class AudioPushManager(target: SonaComponent) : BasePushStreamManager(target), IAudioPush {

    /**
     * Pusher with custom video and audio capture, so what it sends is what this package passes to
     * sendCustomVideoFrame and sendCustomAudioFrame; null until onVideoConfigAssembled.
     */
    internal var pusher: V2TXLivePusher? = null
    /**
     * Zego room used for capture, preprocessing, publishing and playback; null until
     * onVideoConfigAssembled.
     */
    internal var liveRoom: ZegoLiveRoom? = null
    private var audioRecordConfig: ZegoAudioRecordConfig? = null
    private var mediaSideInfo: ZegoMediaSideInfo? = null
    /**
     * Set by enableLinkMode and not reset by release. When true, audio reaches the pusher from the
     * record callback instead of the prep callback, media-side info is sent, and failures go to
     * onPushFailed/onPullFailed rather than the state-changed methods.
     */
    internal var linkEnabled = false
    internal var bitmap: Bitmap? = null

    /**
     * Set in startLoginAndPublish; receives login, publish, play and user-presence results.
     */
    private var linkMicStateListener: LinkMicStateListener? = null
    private var isLinking = false
    /**
     * True from a ringing call until the next idle state, so resume only follows a pause made
     * here.
     */
    private var inCall = false
    private var phoneStateListener: PhoneStateListenerImpl? = null
    private var publishRetryDisposable: Disposable? = null
    private var playRetryDisposable: Disposable? = null
    /**
     * Retry counters, reset on success and at each new session; each allows ten retries.
     */
    private var publishRetryCount = 0
    private var playRetryCount = 0
    private var captureDisposable: Disposable? = null

    /**
     * I420 bytes of a 176x144 image, built from an asset in onVideoConfigAssembled and sent by
     * BlackFrameObserver, which declares the same size.
     */
    internal var placeholderFrame: ByteArray? = null
    /**
     * Assigned by BlackFrameObserver.onSubscribe and disposed in release.
     */
    internal var blackFrameDisposable: Disposable? = null
    private var audioDisposable: Disposable? = null
    private var linkObserver: LinkObserver? = null
    private var streamStatusCallback: StreamStatusCallback? = null
    internal var link: ILink? = null
    /**
     * Created lazily by LinkVideoFrameCallback and released in stopVideoLink.
     */
    internal var mixVideoPlugin: MixVideoPlugin? = null

    /**
     * Last stream id passed to startPlayingStream; play retries and SoundLevelConsumer use it.
     */
    internal var playStreamId = ""
    /**
     * Kept from loginRoom so publish retries restart the same stream.
     */
    private var publishStreamId = ""
    /**
     * -1 until LinkVideoFrameCallback loads the bitmap into a texture; stopVideoLink puts it back
     * to -1.
     */
    internal var textureId = -1
    /**
     * Default push size of 720x1280, used by the overlay blend and by updateVideoConfig unless the
     * smaller link size applies.
     */
    internal var videoWidth = 720
    internal var videoHeight = 1280

    /**
     * Sends data as SEI message type 5 whenever a pusher exists; the Zego media-side copy goes out
     * only in link mode and only for data containing "adventure".
     */
    override fun setPushOption(data: String, option: Int) {
        pusher?.let {
            val sei = data.toByteArray()
            it.sendSeiMessage(5, sei)
        }
        if (!linkEnabled) return
        if (!data.contains("adventure")) return
        data.toByteArray().run {
            // The bytes go into a direct buffer; flip sets the limit to the bytes written and the
            // position back to 0 so the whole payload is read.
            val byteWheels: ByteBuffer = ByteBuffer.allocateDirect(size)
            byteWheels.put(this)
            byteWheels.flip()
            mediaSideInfo?.sendMediaSideInfo(byteWheels, size, false, 0)
        }
    }

    /**
     * Order matters: the observer needs the pusher, the room callbacks need liveRoom, and audio
     * capture itself waits for the asynchronous initSDK result.
     */
    override fun onVideoConfigAssembled(videoConfig: VideoConfig) {
        super.onVideoConfigAssembled(videoConfig)
        initPusher()
        setupPusherObserver()
        initRoom()
        setupRoomCallbacks()
        listenPhoneState()
    
        // Converts the NV21 asset to I420 at 176x144; these dimensions must match those in
        // BlackFrameObserver.sendBlackFrame.
        placeholderFrame = StreamUtils.nv21ToI420(
            StreamUtils.readAssetBytes(EnvironmentService.getInstance().getContext(), "seidata.nv21"), 176, 144
        )
    
        startStatsTimer()
        
    }

    private fun initPusher() {
        pusher = StreamUtils.createPusher(EnvironmentService.getInstance().getContext())
        pusher?.enableCustomVideoCapture(true)
        pusher?.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityMusic)
        pusher?.enableCustomAudioCapture(true)
    }

    private fun setupPusherObserver() {
        pusher?.setObserver(object : V2TXLivePusherObserver() {
            // Copies bitrate and fps into streamStatus as strings; the stats timer publishes them.
            override fun onStatisticsUpdate(statistics: V2TXLiveDef.V2TXLivePusherStatistics) {
                streamStatus.audioBitrate = statistics.audioBitrate.toString()
                streamStatus.videoBitrate = statistics.videoBitrate.toString()
                streamStatus.videoFps = statistics.fps.toString()
            }
        })
    }

    private fun startStatsTimer() {
        // Ticks every second from tick 0 on the main thread. It turns the counters pushWidth and
        // pushHeight into per-second rates in captureAudioFps and captureVideoFps.
        val disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(l: Long?) {
                    streamStatus.captureAudioFps = pushWidth
                    streamStatus.captureVideoFps = pushHeight
                    // The callback fires on even ticks only (0, 2, 4, …), so every two seconds.
                    if (l!! % 2 == 0L) {
                        streamStatusCallback?.onStreamStatusUpdate(streamStatus)
                    }
                    // Reset after each read so each value counts only the last second; onAudioPrep
                    // increments pushWidth.
                    pushWidth = 0
                    pushHeight = 0
                }
            })
        disposable.addToComposite()
    }

    private fun initRoom() {
        // The test environment is used only when the build is debug and DebugService reports the
        // test env; both static settings are applied before the room object is created.
        ZegoLiveRoom.setTestEnv(EnvironmentService.getInstance().isDebug() && DebugService.getInstance().isTestEnv())
        ZegoLiveRoom.requireHardwareEncoder(true)
    
        liveRoom = ZegoLiveRoom()
        liveRoom?.initSDK(
            SecurityService.getInstance().getZegoAppId(),
            SecurityService.getInstance().getZegoAppSign(),
            object : IZegoInitSDKCompletionCallback {
                // The result code i is only logged; camera off, mic on and audio capture setup
                // happen whatever its value.
                override fun onInitSDK(i: Int) {
                    LogUtil.debug(
                        "AudioPushManager: ",
                        "AudioPushManager: , initZegoCapture, initSDK:$i"
                    )
                    liveRoom?.enableCamera(false)
                    liveRoom?.enableMic(true)
                    setupAudioCapture()
                }
            })
    }

    /**
     * Starts a session: stores the listener and resets both retry counters so each session gets
     * the full ten retries, then logs in.
     */
    fun startLoginAndPublish(
        roomId: String?,
        streamId: String?,
        listener: LinkMicStateListener?
    ) {
        linkMicStateListener = listener
        publishRetryCount = 0
        playRetryCount = 0
        loginRoom(roomId, streamId)
    }

    /**
     * A null streamId keeps the previous publishStreamId.
     */
    open fun loginRoom(roomId: String?, streamId: String?) {
        streamId?.let {
            publishStreamId = it
        }
        acquire(UserData::class.java)?.apply { ZegoLiveRoom.setUser(uid, nickname) }
        // Created only on the first login and reused; the flags are applied on every login.
        mediaSideInfo = mediaSideInfo ?: ZegoMediaSideInfo()
        mediaSideInfo?.setMediaSideFlags(true, true, 2, 1, 0)
        liveRoom?.setRoomConfig(true, true)
        liveRoom?.loginRoom(roomId, 1,
            object : IZegoLoginCompletionCallback {
                override fun onLoginCompletion(errorCode: Int, zegoStreamInfoList: Array<ZegoStreamInfo?>?) {
                    if (errorCode == 0) {
                        // On success: publish with the given streamId, play the first non-null
                        // stream already in the room, start preview and report linked. Any nonzero
                        // errorCode only reports not linked.
                        liveRoom?.startPublishing(streamId, acquire(SonaRoomData::class.java)?.streamId, 0)
                        
                        zegoStreamInfoList?.firstOrNull { it != null }?.let {
                            startPlayingStream(it!!)
                        }
                        
                        liveRoom?.startPreview()
                        
                        linkMicStateListener?.onLinkStateChanged(true)
                    } else {
                        linkMicStateListener?.onLinkStateChanged(false)
                    }
                }
            })
    }

    /**
     * Switches the audio and failure-reporting paths; nothing shown here turns it off.
     */
    fun enableLinkMode() {
        linkEnabled = true
    }
    
    open fun stopPush(callback: ComponentCallback?) {
        if (pusher?.isPushing() == 1) {
            val ret = pusher?.stopPush()
            LogUtil.info("AudioPushManager: ", "AudioPushManager: , stopPush, ret:$ret ")
        }
    }
    
    /**
     * The retry timers are disposed first so a pending retry does not call startPublishing or
     * startPlayingStream after logout. The pusher stops before the Zego room is stopped, logged
     * out and uninitialized, in that order.
     */
    override fun release() {
        publishRetryDisposable?.dispose()
        playRetryDisposable?.dispose()
        linkObserver = null
        captureDisposable?.dispose()
        blackFrameDisposable?.dispose()
        audioDisposable?.dispose()
        streamStatusCallback = null
        pusher?.setObserver(null)

        stopPush(null)
        liveRoom?.stopPreview()
        liveRoom?.stopPublishing()
        liveRoom?.logoutRoom()
        liveRoom?.unInitSDK()
        stopListenPhoneState()
        link?.start()
        link = null

        isLinking = false
    }

    /**
     * Runs after initSDK completes. The prep callback asks for raw PCM at 48 kHz stereo. Each
     * frame is counted, mixed and measured, and outside link mode it is forwarded to the link or
     * the pusher. In link mode the record callback forwards audio instead, so at most one path
     * feeds the pusher.
     */
    private fun setupAudioCapture() {
        val prepSet = ZegoExtPrepSet().apply {
            encode = false
            sampleRate = 48000
            channel = 2
            samples = 0
        }
        liveRoom?.setAudioPrepCallback(object : IZegoAudioPrepCallback2 {
            override fun onAudioPrep(audioFrame: ZegoAudioFrame): ZegoAudioFrame {
                // Counts prep callbacks; the stats timer turns this into captureAudioFps.
                pushWidth += 1

                // The secondary mix runs first, then the primary, each taking the previous result
                // as input.
                audioFrame.buffer = secondaryMixBuffer?.mix(audioFrame.buffer, audioFrame.bufLen)
                audioFrame.buffer = primaryMixBuffer?.mix(audioFrame.buffer, audioFrame.bufLen)

                // The rest runs only when a buffer is present after mixing; the frame is returned
                // either way.
                audioFrame.buffer?.let {
                    // Resets the position to 0 before the volume calculation and the copy read the
                    // buffer.
                    audioFrame.buffer.rewind()

                    // 计算音量
                    val volume =
                        VolumeUtils.calculateVolume(audioFrame.buffer, audioFrame.bufLen)

                    // Volume is dispatched on every frame, whatever the link mode.
                    dispatchMessage(ComponentMessage.VIDEO_VOLUME_CHANGE, volume)

                    // In link mode this path forwards nothing; the record callback below feeds the
                    // pusher.
                    if (!linkEnabled) {
                        if (link != null) {
                            // With a link active, the PCM goes to the link and not to the pusher.
                            link?.pushVideoData(audioFrame.buffer, audioFrame.bufLen)
                        } else {
                            val audioFrame2 = V2TXLiveDef.V2TXLiveAudioFrame().apply {
                                channel = audioFrame.channels
                                sampleRate = audioFrame.sampleRate
                                // Copies bufLen bytes into a new array for the pusher frame.
                                data = ByteArray(audioFrame.bufLen)
                                audioFrame.buffer.get(data, 0, audioFrame.bufLen)
                            }
                            pusher?.sendCustomAudioFrame(
                                audioFrame2
                            )
                        }
                    }
                }

                return audioFrame
            }
        }, prepSet)
        
        audioRecordConfig = ZegoAudioRecordConfig()
        audioRecordConfig?.mask = 4
        // 48 kHz stereo, the same format requested for the prep callback.
        audioRecordConfig?.sampleRate = 48000
        audioRecordConfig?.channels = 2
        liveRoom?.enableSelectedAudioRecord(audioRecordConfig)
        liveRoom?.setZegoAudioRecordCallback(object : IZegoAudioRecordCallback2 {
            override fun onAudioRecordCallback(
                audioData: ByteArray?,
                sampleRate: Int,
                channelCount: Int,
                bitDepth: Int,
                type: Int
            ) {
                // Acts only in link mode, the reverse of the check in onAudioPrep, so the pusher
                // gets audio from one callback.
                if (linkEnabled) {
                    val frame = V2TXLiveDef.V2TXLiveAudioFrame()
                    frame.channel = channelCount
                    frame.sampleRate = sampleRate
                    frame.data = audioData
                    pusher?.sendCustomAudioFrame(frame)
                }
            }
        })
        
        // Preview starts once capture is set up; loginRoom starts it again after publishing.
        liveRoom?.startPreview()
    }

    private fun setupRoomCallbacks() {
        liveRoom?.setZegoLivePublisherCallback(object : ZegoSampleCallback.ZegoPushStreamObserver() {
            
            override fun onPublishStateUpdate(
                state: Int,
                streamID: String,
                streamInfo: HashMap<String, Any>?
            ) {
                // State 0 is treated as success: the listener is told audio is up and the retry
                // count resets.
                if (state == 0) {
                    linkMicStateListener?.onAudioStateChanged(true)
                    publishRetryCount = 0
                } else {
                    publishRetryDisposable = Flowable.timer(3, TimeUnit.SECONDS)
                        .subscribeWith(object : SimpleSubscriber<Long>() {
                            override fun onResult(
                                retry: Boolean,
                                many: Long?
                            ) {
                                // When the subscriber reports no retry, the failure is reported at
                                // once.
                                if (retry) {
                                    // Post-increment: retries run while the count before the
                                    // increment is 0 through 9, so ten retries. On the next
                                    // failure 10 < 10 is false, the count becomes 11 and the
                                    // failure is reported.
                                    if (publishRetryCount++ < 10) {
                                        // 尝试重连推流
                                        liveRoom?.startPublishing(
                                            publishStreamId,
                                            acquire(SonaRoomData::class.java)?.streamId,
                                            0
                                        )
                                    } else {
                                        // Link mode reports through onPushFailed with the state;
                                        // otherwise audio is reported down.
                                        if (linkEnabled) {
                                            linkMicStateListener?.onPushFailed(state)
                                        } else {
                                            linkMicStateListener?.onAudioStateChanged(false)
                                        }
                                    }
                                } else {
                                    if (linkEnabled) {
                                        linkMicStateListener?.onPushFailed(state)
                                    } else {
                                        linkMicStateListener?.onAudioStateChanged(false)
                                    }
                                }
                            }
                        })
                }
            }
        })

        // Same retry scheme as publishing. A retry replays playStreamId, not the streamID in the
        // callback, and an empty streamID reports failure without retrying.
        liveRoom?.setZegoLivePlayerCallback(object : ZegoSampleCallback.PullStreamObserver() {
            override fun onPlayStateUpdate(state: Int, streamID: String) {
                if (state == 0) {
                    linkMicStateListener?.onVideoStateChanged(true)
                    playRetryCount = 0
                    return
                }
                if (!TextUtils.isEmpty(streamID)) {
                    playRetryDisposable = Flowable.timer(3, TimeUnit.SECONDS)
                        .subscribeWith(object : SimpleSubscriber<Long>() {
                            override fun onResult(
                                retry: Boolean,
                                many: Long?
                            ) {
                                if (retry) {
                                    if (playRetryCount++ < 10) {
                                        // 尝试重连拉流
                                        liveRoom?.startPlayingStream(playStreamId, null)
                                    } else {
                                        if (linkEnabled) {
                                            linkMicStateListener?.onPullFailed(state)
                                        } else {
                                            linkMicStateListener?.onVideoStateChanged(false)
                                        }
                                    }
                                } else {
                                    if (linkEnabled) {
                                        linkMicStateListener?.onPullFailed(state)
                                    } else {
                                        linkMicStateListener?.onVideoStateChanged(false)
                                    }
                                }
                            }
                        })
                } else {
                    if (linkEnabled) {
                        linkMicStateListener?.onPullFailed(state)
                    } else {
                        linkMicStateListener?.onVideoStateChanged(false)
                    }
                }
            }
        })

        liveRoom?.setZegoRoomCallback(object : ZegoSampleCallback.RoomObserver() {
            override fun onStreamUpdated(
                type: Int,
                streams: Array<ZegoStreamInfo>,
                roomId: String
            ) {
                // Each stream is handled alone. Type 2001 reports a user present and plays the
                // stream, so with several streams playStreamId ends on the last one. Type 2002
                // only reports absence and does not stop playback.
                streams.forEach {
                    if (type == 2001) {
                        linkMicStateListener?.onUserStateChanged(true)
                        startPlayingStream(it)
                    } else if (type == 2002) {
                        linkMicStateListener?.onUserStateChanged(false)
                    }
                }
            }

            override fun onCustomTokenWillExpired(roomId: String?, remainTimeInSecond: Int) {}
        })
    }

    private fun listenPhoneState() {
        phoneStateListener = PhoneStateListenerImpl()
        // The safe cast yields null when no telephony service is returned, and then nothing is
        // registered.
        val tm: TelephonyManager? = EnvironmentService.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        tm?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    private fun stopListenPhoneState() {
        val tm: TelephonyManager? = EnvironmentService.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Unregisters only when a listener was registered; inCall is cleared so a later listener
        // starts fresh.
        if (tm != null && phoneStateListener != null) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            phoneStateListener = null
            inCall = false
        }
    }

    private fun startPlayingStream(it: ZegoStreamInfo) {
        // Recording the id before playing lets retries and sound-level reads target the same
        // stream.
        playStreamId = it.streamID
        liveRoom?.startPlayingStream(it.streamID, null)
    }

    /**
     * 更新推流视频配置
     */
    fun updateVideoConfig() {
        // Defaults to false when the config key is absent.
        val enablePK = ConfigService.getInstance().getBoolean("kEnablePKOptimize", false)
        var pushVideoWidth = videoWidth
        var pushVideoHeight = videoHeight
        // With a speaking link and the flag off, the push drops to 752x576; otherwise it uses
        // videoWidth x videoHeight, 720x1280 by default.
        if (link?.isSpeaking() == true && !enablePK) {
            // PK 推小流
            pushVideoWidth = 752
            pushVideoHeight = 576
        }
        // Fixed at 20 fps. The bitrate is 800*18/8 = 1800 and the minimum is
        // (800*18*0.6f).toInt()/8 = 8640/8 = 1080, in integer arithmetic.
        val ret = pusher?.setProperty(
            "setVideoQualityEx",
            String.format(
                "{\"videoWidth\":%d,\"videoHeight\":%d,\"videoFps\":%d,\"videoBitrate\":%d,\"minVideoBitrate\":%d}",
                pushVideoWidth,
                pushVideoHeight,
                20,
                800 * 18 / 8,
                (800 * 18 * 0.6f).toInt() / 8
            )
        )
        LogUtil.info("VideoPushManager, updateConfig ret:$ret")
    }

    /**
     * Does nothing without a link. The speaking state is read before link is cleared; if it was
     * speaking, updateVideoConfig runs once link is null and so restores the default size. AEC and
     * AGC come back on after LinkStateCallback turned them off.
     */
    open fun stopVideoLink() {
        if (link != null) {
            LogUtil.info("[LiveRoom][VideoPushManager] Sona audio stopVideoLink")
            val enablePK = link?.isSpeaking() == true
            liveRoom?.enableAEC(true)
            liveRoom?.enableAGC(true)
            // Detaches the frame callback before releasing the plugin it draws with.
            link?.setVideoFrameCallback(null)
            mixVideoPlugin?.release()
            mixVideoPlugin = null
            link?.start()
            link = null
            isLinking = false
            linkObserver = null
            textureId = -1
            if (enablePK) {
                updateVideoConfig()
            }
        }
    }

    /**
     * Pauses module 12 when a call rings, and resumes it on idle only if this listener paused it;
     * the off-hook state has no branch.
     */
    inner class PhoneStateListenerImpl : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> if (inCall) {
                    inCall = false
                    // 恢复 live
                    liveRoom?.resumeModule(12)
                }
                // 当前有新的通话
                TelephonyManager.CALL_STATE_RINGING -> {
                    inCall = true
                    // 暂停 live
                    liveRoom?.pauseModule(12)
                }
            }
        }
    }

    companion object {
        init {
            AppMethodBeat.i(10418)
            AppMethodBeat.o(10418)
        }
    }
}

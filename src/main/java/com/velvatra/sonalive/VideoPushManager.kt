/*
 * Captures camera frames on a GLSurfaceView renderer, runs them through BeautyManager and pushes
 * the result as custom video on a V2TXLivePusher. A ZegoLiveRoom captures the microphone; its prep
 * callback mixes in the inherited mix buffers and sends each frame either to an active link or to
 * the same pusher. onVideoConfigAssembled must run before anything else, because it builds the
 * pusher, room, observer, beauty manager and renderer in the order they depend on each other, and
 * release tears them down. Push status drives reconnection: a disconnect starts a 2-second retry
 * timer, and once the retries are used up the stream URL is switched through SonaApi. Going to the
 * background replaces camera frames with a paused picture sent every 20 ms. The companion getters
 * expose private state to the helper classes in this package.
 */
package com.velvatra.sonalive

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorManager
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater

import com.tencent.live2.V2TXLiveDef
import com.tencent.live2.V2TXLivePusher
import com.tencent.live2.V2TXLivePusherObserver
import com.ixrovio.beauty.BeautyManager
import com.elralix.net.exception.ApiException
import com.velvatra.android.security.securityservice.SecurityService
import com.velvatra.configservice.ConfigService
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.video.IVideoPush
import com.velvatra.sona.data.entity.VideolinkSwitchData
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sona.plugin.observer.StreamStatusCallback
import com.velvatra.sonalive.imgsrc.SelfCaptureRenderer
import com.velvatra.sonalive.link.ILink
import com.velvatra.sonalive.pcprojection.record.ScreenKeepAliveService
import com.velvatra.sonalive.util.NetWorkStatusUtil
import com.velvatra.sonalive.util.RetryWithDelay
import com.velvatra.sonalive.util.StreamUtils
import com.velvatra.sonalive.util.VolumeUtils
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback
import com.zego.zegoliveroom.entity.ZegoAudioFrame
import com.zego.zegoliveroom.entity.ZegoExtPrepSet

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Fields are filled in onVideoConfigAssembled and cleared in release, so before the first and
 * after the second most members are null and are reached through safe calls.
 */
class VideoPushManager(target: SonaComponent) : BasePushStreamManager(target), IVideoPush,
    AppLifecycleManager.AppStatusListener {
    /**
     * Passed to beauty processing and link encoder parameters, and restored as the pusher's
     * encoder mirror in stopLink.
     */
    private var cameraMirrored = false
    /**
     * Set to true only when the config's orientation is 1; processFrame receives its negation as
     * the portrait flag.
     */
    private var landscape = true
    private var pusher: V2TXLivePusher? = null
    private var captureRenderer: SelfCaptureRenderer? = null
    private var beautyManager: BeautyManager? = null
    /**
     * Captured on the renderer's GL thread at the first processed frame and attached to every
     * texture frame sent to the pusher.
     */
    private var eglContext: EGLContext? = null
    private var previewView: GLSurfaceView? = null
    private var sensorManager: SensorManager? = null
    private var rotationSensor: Sensor? = null

    private var liveRoom: ZegoLiveRoom? = null
    private var link: ILink? = null

    /**
     * Last config applied or updated; initBeauty, stopLink and ReapplyVideoConfigTask read it with
     * !!, so it must be set before they run.
     */
    private var videoConfig: VideoConfig? = null

    private var linkObserver: LinkObserver? = null
    private var statusCallback: StreamStatusCallback? = null

    /**
     * Failed startPush attempts since the last disconnect; reset by a connect success or a
     * successful retry.
     */
    private var retryCount = 0
    private var retryDisposable: Disposable? = null

    /**
     * Size of the most recent processed texture; sendPausePicture also uses it as the size of the
     * pause-preview frame.
     */
    private var frameWidth = 0
    private var frameHeight = 0

    // 暂停推流画面的尺寸
    private var videoWidth = 720
    /**
     * onVideoConfigUpdated also uses this pair as the encode size whenever no speaking link forces
     * 752x576.
     */
    private var videoHeight = 1280

    /**
     * Order matters: the config is stored first because initBeauty reads it with !!, the preview
     * view exists before initBeauty and initSelfCapture take it, and the pusher exists before its
     * observer is set.
     */
    override fun onVideoConfigAssembled(videoConfig: VideoConfig) {
        super.onVideoConfigAssembled(videoConfig)
        applyVideoConfig(videoConfig)
        initSensor()

        // Inflated without a parent; the same GL surface is handed both to BeautyManager and to
        // the capture renderer.
        previewView = LayoutInflater.from(EnvironmentService.getInstance().context)
            .inflate(R.layout.sonalive_layout_custom_preview, null) as GLSurfaceView

        initPusher()
        initZegoRoom()

        setPusherObserver()
        initBeauty()

        initSelfCapture()

        startFpsReporter()
        AppLifecycleManager.getInstance().addListener(this)
    }

    /**
     * Every second the counters are copied into streamStatus and then zeroed: pushWidth counts
     * audio prep callbacks and pushHeight counts processed textures. So 25 textures in one second
     * give captureVideoFps 25.
     */
    private fun startFpsReporter() {
        val repeat = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                streamStatus.captureAudioFps = pushWidth
                streamStatus.captureVideoFps = pushHeight
                // Ticks 0, 2, 4… report, so the callback fires every two seconds but carries only
                // the last second's counts.
                if (it % 2 == 0L) {
                    statusCallback?.onStreamStatusUpdate(streamStatus)
                }
                pushWidth = 0
                pushHeight = 0
            }
        repeat.addToComposite()
    }

    //init

    private fun applyVideoConfig(config: VideoConfig) {
        videoConfig = config
        // Orientation 1 means landscape; any other value is treated as portrait.
        landscape = config.orientation == 1
        // Cleared so that processTexture sends camera frames rather than the pause preview.
        showPausePicture = false
    }

    private fun initSensor() {
        //获取传感器实例
        sensorManager = EnvironmentService.getInstance().context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        sensorManager?.getSensorList(Sensor.TYPE_ALL)
        // Null when the device has no rotation-vector sensor.
        rotationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
    }

    private fun initZegoRoom() {
        // Test environment only when both the build is debug and the debug service selects the
        // test environment.
        ZegoLiveRoom.setTestEnv(
            EnvironmentService.getInstance().isDebug && DebugService.getInstance().isTestEnv
        )

        ZegoLiveRoom.requireHardwareEncoder(true)
        liveRoom = ZegoLiveRoom()

        // Initialisation completes asynchronously. The room's camera is switched off because video
        // comes from the GL capture, the mic is switched on, and the audio prep callback is
        // installed only after init reports back.
        liveRoom?.initSDK(
            SecurityService.getInstance().appId,
            SecurityService.getInstance().appSign,
            object : IZegoInitSDKCompletionCallback {
                override fun onInitSDK(i: Int) {
                    LogUtil.debug(
                        "VideoPushManager",
                        "VideoPushManager, initZegoCapture, initSDK:$i"
                    )
                    liveRoom?.enableCamera(false)
                    liveRoom?.enableMic(true)
                    setupAudioPrep()
                }
            })


    }


    private fun initPusher() {
        pusher = StreamUtils.createPusher(
            EnvironmentService.getInstance().context
        )
        // Custom video and audio capture are both on, so every frame the pusher sends comes from
        // processTexture, the pause senders or the Zego audio prep callback.
        pusher?.enableCustomVideoCapture(true)
        pusher?.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityMusic)
        pusher?.enableCustomAudioCapture(true)
    }

    private fun initBeauty() {
        // Needs videoConfig already stored (!!) and previewView already inflated.
        beautyManager = BeautyManager(
            EnvironmentService.getInstance().context,
            0, videoConfig!!.orientation, previewView
        )
        beautyManager?.enableSticker(true)
    }

    private fun setPusherObserver() {
        pusher?.setObserver(object : V2TXLivePusherObserver() {
            // Stored as strings in streamStatus; the FPS reporter delivers them with its next
            // callback.
            override fun onStatisticsUpdate(statistics: V2TXLiveDef.V2TXLivePusherStatistics) {
                streamStatus.audioBitrate = statistics.audioBitrate.toString()
                streamStatus.videoBitrate = statistics.videoBitrate.toString()
                streamStatus.videoFps = statistics.fps.toString()
            }

            override fun onError(code: Int, msg: String?, extraInfo: Bundle?) {
                LogUtil.info(
                    "VideoPushManager",
                    "VideoPushManager, onError: code:$code, message:$msg, extraInfo:$extraInfo"
                )
            }

            override fun onPushStatusUpdate(
                status: V2TXLiveDef.V2TXLivePushStatus?,
                msg: String?,
                extraInfo: Bundle?
            ) {
                LogUtil.info("VideoPushManager", "VideoPushManager, onPushStatusUpdate status:$status")
                when (status) {
                    // A connection stops both the pending URL switch and the retry timer, and
                    // resets the retry count.
                    V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess -> {
                        switchDisposable?.dispose()
                        retryDisposable?.dispose()
                        retryCount = 0
                    }
                    V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected -> {
                        retryDisposable?.dispose()
                        // Replaces any earlier timer. It ticks every 2 seconds, first after 2
                        // seconds, on RxJava's default computation scheduler, and skips ticks
                        // while the network is down.
                        retryDisposable = Observable.interval(2, TimeUnit.SECONDS)
                            .subscribe {
                                if (!NetWorkStatusUtil
                                        .isNetworkAvailable(EnvironmentService.getInstance().context)
                                ) {
                                    return@subscribe
                                }
                                if (!isPushing) {
                                    // With maxRetryCount 3, three failed startPush calls on
                                    // successive ticks lead to a URL switch on the fourth; a null
                                    // config allows no retries at all.
                                    if (retryCount < videoConfig?.maxRetryCount ?: 0) {
                                        val ret = pusher?.startPush(buildPushUrl())
                                        if (ret == 0) {
                                            retryCount = 0
                                            retryDisposable?.dispose()
                                        } else {
                                            retryCount++
                                        }
                                    } else {
                                        // Once retries are used up, every later tick while still
                                        // not pushing starts a fresh switch, which cancels any
                                        // switch request still running.
                                        switchPushUrl()
                                    }
                                } else {
                                    // Pushing has resumed by other means, so the timer stops
                                    // itself.
                                    retryDisposable?.dispose()
                                }
                            }
                    }
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Stream-switch request in flight; disposed on connect success, in release and before each new
     * switch.
     */
    private var switchDisposable: Disposable? = null

    /**
     * Asks SonaApi for a new stream for the current stream id, stores the returned id, supplier
     * and push URL, then restarts the push. Both a non-zero startPush result and an error lead
     * straight into another switch.
     */
    private fun switchPushUrl() {
        switchDisposable?.dispose()
        switchDisposable = SonaApi.switchStream(videolinkData.streamId)
            .retryWhen(RetryWithDelay(6, 2))
            .subscribeWith(object : ApiSubscriber<VideolinkSwitchData>() {
                override fun handleValue(data: VideolinkSwitchData) {
                    super.handleValue(data)
                    videolinkData.streamId = data.streamId
                    videolinkData.supplier = data.supplier
                    videolinkData.streamUrl = data.pushStreamUrl
                    // A null push URL becomes an empty string.
                    streamUrl = data.pushStreamUrl ?: ""
                    stopPush(null)
                    val ret = pusher?.startPush(buildPushUrl())
                    LogUtil.info(
                        "VideoPushManager",
                        "VideoPushManager，switchPushUrl, startPush, success:${ret == 0}, data:$data"
                    )
                    if (ret != 0) {
                        switchPushUrl()
                    }
                }

                override fun onError(t: Throwable?) {
                    LogUtil.error("VideoPushManager", "VideoPushManager，switchPushUrl, startPush, onError:$t")
                    // Only the codes listed in errorCodes show a toast; every error still triggers
                    // another switch.
                    if (t is ApiException) {
                        if (errorCodes.contains(t.code)) {
                            LuxToast.show(t.message)
                        }
                    }
                    switchPushUrl()
                }
            })
    }

    /**
     * The prep callback receives each captured frame before encoding (encode is false), at 48000
     * Hz with two channels.
     */
    private fun setupAudioPrep() {
        val extPrepSet = ZegoExtPrepSet()
        extPrepSet.encode = false
        extPrepSet.sampleRate = 48000
        extPrepSet.channel = 2
        extPrepSet.samples = 0
        liveRoom?.setAudioPrepCallback(object : IZegoAudioPrepCallback2 {
            override fun onAudioPrep(audioFrame: ZegoAudioFrame): ZegoAudioFrame {

                // Counts callbacks for captureAudioFps. The frame then passes through the
                // secondary mix buffer and afterwards the primary one.
                pushWidth++
                audioFrame.buffer = secondaryMixBuffer?.mix(audioFrame.buffer, audioFrame.bufLen)
                audioFrame.buffer = primaryMixBuffer?.mix(audioFrame.buffer, audioFrame.bufLen)

                // With no buffer left after mixing, the frame goes back to the room without a
                // volume message or forwarding.
                if (audioFrame.buffer == null) {
                    return audioFrame
                }

                // Rewinds so that the volume calculation starts reading at the beginning of the
                // buffer.
                audioFrame.buffer.rewind()
                val volume = VolumeUtils
                    .calculateVolume(audioFrame.buffer, audioFrame.bufLen)
                dispatchMessage(ComponentMessage.VIDEO_VOLUME_CHANGE, volume)

                // While a link exists, audio goes only to the link. Without one, bufLen bytes are
                // copied into a new array and sent to the pusher as custom audio.
                if (link != null) {
                    link?.pushVideoData(audioFrame.buffer, audioFrame.bufLen)
                } else {
                    val customAudioFrame =
                        com.tencent.live2.V2TXLiveDef.V2TXLiveAudioFrame()
                    customAudioFrame.channel = audioFrame.channels
                    customAudioFrame.sampleRate = audioFrame.sampleRate
                    val frameData = ByteArray(audioFrame.bufLen)
                    audioFrame.buffer.get(frameData, 0, audioFrame.bufLen)
                    customAudioFrame.data = frameData
                    pusher?.sendCustomAudioFrame(customAudioFrame)
                }
                return audioFrame
            }
        }, extPrepSet)
        // Starts the room's capture so that prep callbacks begin to arrive.
        liveRoom?.startPreview()
    }

    /**
     * Chooses the encode size and sends it to the pusher. A speaking link with kEnablePKOptimize
     * off gives 752x576; otherwise videoWidth x videoHeight (720x1280 by default). Only the
     * config's fps and bitrate are read; the minimum bitrate is 60% of the bitrate, so 1000 gives
     * 600.
     */
    override fun onVideoConfigUpdated(videoConfig: VideoConfig) {
        this.videoConfig = videoConfig

        val kEnablePKOptimize = ConfigService.getInstance().getBoolean("kEnablePKOptimize", false)
        val width: Int
        val height: Int
        if (link?.isSpeaking() == true && !kEnablePKOptimize) {
            width = 752
            height = 576
        } else {
            width = videoWidth
            height = videoHeight
        }

        // The quality values travel as a JSON string through the pusher's setVideoQualityEx
        // property; the result is only logged.
        val ret = pusher?.setProperty(
            "setVideoQualityEx",
            "{\"videoWidth\":%d,\"videoHeight\":%d,\"videoFps\":%d,\"videoBitrate\":%d,\"minVideoBitrate\":%d}".format(
                width,
                height,
                videoConfig.fps,
                videoConfig.bitrate,
                (videoConfig.bitrate * 0.6f).toInt()
            )
        )
        LogUtil.info("VideoPushManager, updateConfig ret:$ret")
    }

    /**
     * Pushes to the given URL, the stream's id kept for a later switch of URL.
     */
    fun startScreenPush(streamId: String?, url: String?) {
        // togglePicturePush(false) restarts the push on the new URL and leaves the pause-picture
        // timer stopped.
        videolinkData.streamId = streamId
        streamUrl = url ?: ""
        togglePicturePush(false)
    }

    fun updateVideoConfig(videoConfig: VideoConfig) {
        onVideoConfigUpdated(videoConfig)
    }

    /**
     * Calls stopPush on the pusher only while it reports pushing; otherwise nothing happens.
     */
    fun stopPush(callback: ComponentCallback?) {
        if (isPushing) {
            val ret = pusher?.stopPush()
            LogUtil.info("VideoPushManager", "VideoPushManager, stopPush, ret:$ret ")
        }
    }

    /**
     * The pusher reports pushing as the integer 1; a null pusher counts as not pushing.
     */
    private val isPushing: Boolean
        get() = pusher?.isPushing() == 1

    /**
     * Teardown: the listener, room and subscriptions go first, so no timer or callback acts on the
     * pusher while it is stopped and dropped.
     */
    override fun release() {
        AppLifecycleManager.getInstance().removeListener(this)
        liveRoom?.unInitSDK()
        clearDisposables()
        pictureDisposable?.dispose()
        retryDisposable?.dispose()
        switchDisposable?.dispose()
        statusCallback = null
        // With the observer cleared first, a Disconnected status raised by the stop can no longer
        // start the retry timer.
        pusher?.setObserver(null)
        stopPush(null)
        previewView?.onPause()
        // Renderer resources are released on the view's GL thread, where they were created.
        previewView?.queueEvent { captureRenderer?.release() }
        previewView = null
        beautyManager?.destroy()
        linkObserver = null
        resetLinkState()
        pusher = null
    }

    override fun onAppStatusChanged() {}

    /**
     * Sends the cached pause picture as an I420 byte-array frame labelled videoWidth x
     * videoHeight, only while pushing and only when the picture was decoded.
     */
    private fun sendPauseFrame() {
        val data: ByteArray? = getPauseFrameData(videoWidth, videoHeight)
        if (data != null) {
            val frame = V2TXLiveDef.V2TXLiveVideoFrame()
            frame.pixelFormat = V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatI420
            frame.bufferType = V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeByteArray
            frame.width = videoWidth
            frame.height = videoHeight
            frame.data = data
            if (pusher?.isPushing() == 1) {
                pusher?.sendCustomVideoFrame(frame)
            }
        }
    }

    /**
     * Gates both stopLink and the second, mirrored beauty pass in processTexture; resetLinkState
     * clears it.
     */
    private var linkActive = false

    /**
     * Does nothing without a link or while linkActive is false.
     */
    fun stopLink() {
        val oldLink = link ?: return
        if (!linkActive) {
            return
        }
        // Read before resetLinkState, which nulls the link.
        val isSpeaking = oldLink.isSpeaking()
        resetLinkState()
        LogUtil.info("VideoPushManager", "VideoPushManager, stopLink")
        if (isSpeaking) {
            // With the link gone, onVideoConfigUpdated now picks videoWidth x videoHeight instead
            // of 752x576.
            updateVideoConfig(videoConfig!!)
        }
        pusher?.setEncoderMirror(cameraMirrored)
    }

    /**
     * Also used by release. It detaches the link's frame callback, zeroes beauty levels, drops the
     * link and its observer, and turns echo and gain control back on after LinkStateAction
     * switched them off.
     */
    private fun resetLinkState() {
        linkActive = false
        link?.setVideoFrameCallback(null)
        beautyManager?.setBeautyLevels(0, 0, 0)
        link?.start()
        link = null
        linkObserver = null
        liveRoom?.enableAEC(true)
        liveRoom?.enableAGC(true)
    }

    private var pictureDisposable: Disposable? = null

    /**
     * Always restarts the push: stop, then start on the current URL. With start true, a pause
     * frame is sent every 20 ms (up to 50 per second); ticks are dropped while the main thread
     * lags.
     */
    fun togglePicturePush(start: Boolean) {
        pictureDisposable?.dispose()
        stopPush(null)
        val ret = pusher?.startPush(buildPushUrl())
        LogUtil.info("VideoPushManager", "VideoPushManager, togglePicturePush startPush: ret:$ret")
        if (start) {
            pictureDisposable = Flowable.interval(0L, 20, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Reports no captured video while the pause picture is being pushed.
                    streamStatus.captureVideoFps = 0
                    sendPauseFrame()
                }
        }
    }

    /**
     * When true, processTexture sends the pause-preview image instead of the camera frame.
     */
    private var showPausePicture = false
    private var pausePictureData: ByteArray? = null
    private var pausePreviewData: ByteArray? = null

    /**
     * The drawable is decoded and converted to I420 on first use and cached; if the result is
     * null, the next call tries again.
     */
    private fun getPauseFrameData(width: Int, height: Int): ByteArray? {
        if (pausePictureData == null) {
            pausePictureData = StreamUtils.bitmapToI420(
                BitmapFactory.decodeResource(
                    EnvironmentService.getInstance().context.resources, R.drawable.sonalive_pause_streaming
                )
            )
        }
        return pausePictureData
    }

    /**
     * Same caching as getPauseFrameData, using the preview drawable.
     */
    private fun getPausePreviewData(width: Int, height: Int): ByteArray? {
        if (pausePreviewData == null) {
            pausePreviewData = StreamUtils.bitmapToI420(
                BitmapFactory.decodeResource(
                    EnvironmentService.getInstance().context.resources,
                    R.drawable.sonalive_pause_streaming_preview
                )
            )
        }
        return pausePreviewData
    }

    override fun setPushOption(data: String, value: Int) {
        // Kotlin's toByteArray encodes the data as UTF-8 before it is sent as an SEI message with
        // type 5.
        pusher?.sendSeiMessage(5, data.toByteArray())
    }

    fun onStreamEvent(event: String, detail: String) {
    }

    /**
     * Renderer callbacks run on the GL thread: the two surface callbacks feed the beauty manager's
     * lifecycle, and processTexture runs once per rendered frame.
     */
    private fun initSelfCapture() {
        captureRenderer = SelfCaptureRenderer(object : SelfCaptureRenderer.RenderCallback {

            override fun onSurfaceReady() {
                beautyManager?.onSurfaceCreated()
            }

            override fun onSurfaceSizeChanged(width: Int, height: Int) {
                beautyManager?.onSurfaceChanged(width, height)
            }

            // Runs each camera texture through beauty processing. Unless the pause preview takes
            // its place, it passes encoder parameters to the link and sends the result as a
            // texture frame.
            override fun processTexture(textureId: Int, width: Int, height: Int): Int {
                if (eglContext == null) {
                    eglContext = EGL14.eglGetCurrentContext()
                }
                // pushHeight counts processed textures for captureVideoFps.
                pushHeight++
                frameWidth = width
                frameHeight = height

                //处理美颜
                var videoEncFrame = beautyManager?.processFrame(textureId, frameWidth, frameHeight, !landscape, cameraMirrored)
                //切图
                if (!sendPausePicture() && videoEncFrame != null) {
                    // The link receives the encoder parameters before the frame is pushed.
                    link?.setVideoEncParam(
                        videoEncFrame.timestamp,
                        frameWidth,
                        frameHeight,
                        landscape,
                        cameraMirrored
                    )

                    //推流
                    val frame = V2TXLiveDef.V2TXLiveVideoFrame()
                    // A texture frame shares the renderer's EGL context with the pusher and is
                    // sent only while pushing.
                    frame.pixelFormat = V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D
                    frame.bufferType = V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeTexture
                    frame.texture = V2TXLiveDef.V2TXLiveTexture()
                    frame.texture.textureId = videoEncFrame.width
                    frame.texture.eglContext14 = eglContext
                    frame.width = videoEncFrame.height
                    frame.height = videoEncFrame.rotation
                    if (pusher?.isPushing() == 1) {
                        pusher?.sendCustomVideoFrame(frame)
                    }
                }

                //连麦大画面
                if (cameraMirrored && linkActive) {
                    // During an active link with a mirrored camera, the texture is processed a
                    // second time with mirroring flipped, and this second result decides the
                    // return value.
                    videoEncFrame = beautyManager?.processFrame(
                        textureId, frameWidth, frameHeight, !landscape, !cameraMirrored
                    )
                }
                return videoEncFrame?.width ?: 0
            }

        }, previewView, videoConfig)
        // The EGL version must be set before setRenderer, and the render mode after it; with
        // RENDERMODE_WHEN_DIRTY, frames are drawn only when a render is requested.
        previewView?.setEGLContextClientVersion(2)
        previewView?.setRenderer(captureRenderer)
        previewView?.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
        previewView?.onResume()
    }

    /**
     * Returns true whenever the pause preview is on, even if its image failed to load, so the
     * camera frame is skipped either way. The image is sent without checking whether the pusher is
     * pushing.
     */
    private fun sendPausePicture(): Boolean {
        if (!showPausePicture) {
            return false
        }
        val data = getPausePreviewData(frameWidth, frameHeight)
        if (data != null) {
            val frame = V2TXLiveDef.V2TXLiveVideoFrame()
            frame.pixelFormat = V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatI420
            frame.bufferType = V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeByteArray
            frame.data = data
            frame.width = frameWidth
            frame.height = frameHeight
            pusher?.sendCustomVideoFrame(frame)
        }
        return true
    }

    /**
     * Back in the foreground: the keep-alive service stops and the push restarts with camera
     * frames.
     */
    override fun onForeground() {
        val context = EnvironmentService.getInstance().context
        context.stopService(Intent(context, ScreenKeepAliveService::class.java))
        togglePicturePush(false)
    }

    /**
     * In the background, the keep-alive service starts and the pause picture replaces the camera.
     */
    override fun onBackground() {
        val context = EnvironmentService.getInstance().context
        context.startService(Intent(context, ScreenKeepAliveService::class.java))
        togglePicturePush(true)
    }

    companion object {
        /**
         * ApiException codes for which switchPushUrl shows the error message as a toast.
         */
        val errorCodes = arrayOf("-4007", "-4008", "-4009", "-4001")

        /**
         * Getters giving the helper classes in this package access to the private room, link,
         * beauty manager, pusher and config.
         */
        fun getLiveRoom(manager: VideoPushManager) = manager.liveRoom

        fun getLink(manager: VideoPushManager) = manager.link

        fun getBeautyManager(manager: VideoPushManager) = manager.beautyManager

        fun getPusher(manager: VideoPushManager) = manager.pusher

        fun getVideoConfig(manager: VideoPushManager) = manager.videoConfig
    }

}

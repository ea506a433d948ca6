/*
 * Publishes this client's stream into a TRTC room and keeps the room's mixed output in step with
 * who is present. onVideoConfigAssembled stores the VideoConfig and registers the TRTC listener.
 * The listener's onEnterRoom then applies encoder settings through updateVideoConfig, which ends
 * in updateMixTranscodingConfig. contacts, linkData, mixLayout, isCrossLinked, videoWidth,
 * videoHeight and frameRate are shared state: room callbacks and custom command messages change
 * them, then rebuild the mix layout or rebroadcast the contact list. Token and stream id failures
 * are retried a bounded number of times before VIDEO_PUSH_ERROR is dispatched, and release tears
 * everything down.
 */
package com.velvatra.sonalive

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.opengl.EGLContext
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.WindowManager

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.trtc.TRTCStatistics
import com.ixrovio.beauty.BeautyManager
import com.ixrovio.beauty.plugin.MixVideoPlugin
import com.velvatra.configservice.ConfigService
import com.velvatra.environment.EnvironmentService
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.video.IScreenPush
import com.velvatra.sona.data.entity.ContactUserData
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.LivePushErrorData
import com.velvatra.sona.data.entity.MixLayoutModel
import com.velvatra.sona.data.entity.RtcConfigData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sonalive.data.CtrlType
import com.velvatra.sonalive.data.PushType
import com.velvatra.sonalive.helper.CustomCmdMsgParse
import com.velvatra.sonalive.imgsrc.SelfCaptureRenderer
import com.velvatra.sonalive.pcprojection.record.ScreenKeepAliveService
import com.velvatra.sonalive.util.RetryWithDelay
import com.velvatra.sonalive.util.RtcUtils
import com.velvatra.util.log.LogUtil
import com.zego.zegoliveroom.ZegoLiveRoom

import org.json.JSONArray
import org.json.JSONObject

class ScreenPushManager(target: SonaComponent) : BasePushStreamManager(target), IScreenPush {

    companion object {
        init {
            AppMethodBeat.i(10623)
            AppMethodBeat.o(10623)
        }
    }

    /**
     * Room credentials and stream id for the TRTC calls here; while null, numeric ids fall back to
     * 0, string ids to empty strings, and some callbacks return early.
     */
    private var linkData: LinkContentData? = null
    /**
     * Invoked from onConnectOtherRoom and onDisConnectOtherRoom with the SDK error code; release
     * clears both.
     */
    private var onConnectOtherRoomCallback: ((reason: Int) -> Unit)? = null
    private var onDisconnectOtherRoomCallback: ((reason: Int) -> Unit)? = null
    private var linkObserver: LinkObserver? = null
    /**
     * Read by updateMixTranscodingConfig to choose how cross-room contacts are mixed; reset to
     * false when a cross-room contact leaves.
     */
    private var isCrossLinked = false
    /**
     * Used here only to turn off the microphone and stop preview during release.
     */
    private var zegoRoom: ZegoLiveRoom? = null
    private var selfCaptureRenderer: SelfCaptureRenderer? = null
    /**
     * Set by PreviewRenderCallback on the GL thread, and only while it is still null.
     */
    internal var eglContext: EGLContext? = null
    /**
     * Read through safe calls by PreviewRenderCallback; releaseRenderer destroys it and sets it to
     * null, so later frames skip beauty processing.
     */
    internal var beautyManager: BeautyManager? = null
    private var glSurfaceView: GLSurfaceView? = null
    /**
     * Passed to beautyManager.processFrame as its last argument on every preview frame.
     */
    internal var screenMirror = false
    private var captureInProgress = false
    /**
     * Assigned in onVideoConfigAssembled before the listener is registered, so onEnterRoom on that
     * listener always finds it initialised.
     */
    private lateinit var videoConfig: VideoConfig

    init {
        AppMethodBeat.i(10622)
        AppMethodBeat.o(10622)
    }

    /**
     * 腾讯互动直播 SDK
     */
    private val rtcLazy = lazy { RtcCloudFactory() }
    /**
     * Users known in the room. onRemoteUserEnterRoom adds only unseen userIds, custom command 1
     * rewrites the list and leaves remove entries. The list drives the mix layout, volume reports
     * and the contacts broadcast.
     */
    private val contacts = ArrayList<ContactUserData>()
    /**
     * Output size for the FULL mix layout; updateVideoConfig sets 1280x720 for screen pushes and
     * 720x1280 otherwise.
     */
    private var videoWidth = 1280
    private var videoHeight = 720
    private var frameRate = 20
    /**
     * Token refreshes left; decremented only after a refreshed token arrives, so failed fetches do
     * not use it up.
     */
    private var retryCount = 3
    /**
     * Stream id refetches left; decremented before each request, so every handled mix error counts
     * whether its fetch succeeds or not.
     */
    private var mixRetryCount = 6
    /**
     * Negated and passed to processFrame on each preview frame.
     */
    internal var frontCamera = true

    /**
     * 推流类型
     */
    internal var pushType: Int = 3

    /**
     * FULL mixes at videoWidth x videoHeight; any other value splits MixVideoPlugin's frame into
     * two side-by-side halves.
     */
    private var mixLayout = MixLayoutModel.FULL

    /**
     * Inflated once on first use; the same view is handed to startRemoteView for every remote user
     * whose video becomes available.
     */
    private val remoteViewLazy = lazy {
        RemoteVideoViewFactory()
    }

    /**
     * The TRTCCloud comes from RtcCloudFactory on the first call; Kotlin's lazy is synchronized by
     * default, so concurrent first calls still share one value.
     */
    internal fun rtcCloud(): TRTCCloud {
        AppMethodBeat.i(10561)
        val rtcCloud = rtcLazy.value
        AppMethodBeat.o(10561)
        return rtcCloud
    }

    private fun remoteView(): TXCloudVideoView {
        AppMethodBeat.i(10563)
        val remoteView = remoteViewLazy.value
        AppMethodBeat.o(10563)
        return remoteView
    }

    /**
     * Order matters: videoConfig is stored before the listener is registered, because that
     * listener's onEnterRoom reads it.
     */
    override fun onVideoConfigAssembled(config: VideoConfig) {
        AppMethodBeat.i(10565)

        super.onVideoConfigAssembled(config)

        videoConfig = config

        rtcCloud().setListener(listener)

        rtcCloud().callExperimentalAPI("{\n" +
                "    \"api\":\"setSEIPayloadType\",\n" +
                "    \"params\":{\n" +
                "        \"payloadType\":5\n" +
                "    }\n" +
                "}")

        // Echo cancellation and automatic gain control are sent again on every assembled config,
        // not just once.
        enableAudioAec()
        enableAudioAgc()

        AppMethodBeat.o(10565)
    }

    private fun enableAudioAec() {
        AppMethodBeat.i(10567)

        rtcCloud().callExperimentalAPI("{\n" +
                "    \"api\":\"enableAudioAEC\",\n" +
                "    \"params\":{\n" +
                "        \"enable\": 1\n" +
                "     }\n" +
                "}")

        AppMethodBeat.o(10567)
    }

    private fun enableAudioAgc() {
        AppMethodBeat.i(10569)

        rtcCloud().callExperimentalAPI("{\n" +
                "    \"api\":\"enableAudioAGC\",\n" +
                "    \"params\":{\n" +
                "        \"enable\": 1\n" +
                "      }\n" +
                "}")

        AppMethodBeat.o(10569)
    }

    /**
     * Stops ScreenKeepAliveService through the application context from EnvironmentService;
     * stopping a service that is not running has no effect.
     */
    private fun stopKeepAliveService() {
        AppMethodBeat.i(10574)

        EnvironmentService.getInstance().context.let {
            it.stopService(Intent(it, ScreenKeepAliveService::class.java))
        }

        AppMethodBeat.o(10574)
    }

    /**
     * Builds join parameters from linkData; a null linkData or null id yields 0 for the numeric
     * ids and null for the user id and signature. It is also the re-entry path after a token
     * refresh in onError.
     */
    private fun enterTrtcRoom() {
        AppMethodBeat.i(10579)

        val param = TRTCCloudDef.TRTCParams()
        param.sdkAppId = linkData?.rtcAppId?.toInt() ?: 0
        param.userId = linkData?.rtcUserId
        param.roomId = linkData?.rtcRoomId?.toInt() ?: 0
        param.userSig = linkData?.rtcRoomToken
        rtcCloud().enterRoom(param, TRTCCloudDef.TRTC_APP_SCENE_LIVE)

        AppMethodBeat.o(10579)
    }

    /**
     * 推流后台显示图片
     */
    private fun setMuteImage(isScreenPause: Boolean) {
        AppMethodBeat.i(10580)

        // true picks the screen-pause image, false the pause-streaming image; the one call here,
        // in onEnterRoom, passes true.
        val imageResourceId = if (isScreenPause) R.drawable.sonalive_screen_pause_bg else R.drawable.sonalive_pause_streaming

        val context = EnvironmentService.getInstance().context
        val bmp = BitmapFactory.decodeResource(context.resources, imageResourceId)
        rtcCloud().setVideoMuteImage(bmp, 20)

        AppMethodBeat.o(10580)
    }

    /**
     * 发送联系人信息
     */
    private fun sendContactsCmd() {
        // Serialises every contact as uid, userId, roomId, isAnchor and isCross into a JSON array.
        // The array is sent as custom command 1, the id onRecvCustomCmdMsg parses back into
        // contacts. The result is only logged, and a failed send is not retried.
        AppMethodBeat.i(10582)

        val jsonArray = JSONArray()
        contacts.forEach {
            val item = JSONObject()
            item.put("uid", it.uid)
            item.put("userId", it.userId)
            item.put("roomId", it.roomId)
            item.put("isAnchor", it.isAnchor)
            item.put("isCross", it.isCross)
            jsonArray.put(item)
        }

        val result = rtcCloud().sendCustomCmdMsg(1,
                jsonArray.toString().toByteArray(),
                true,
                true)

        if (result) {
            LogUtil.info("ScreenPushManager sendCustomCmdMsg success")
        } else {
            LogUtil.info("ScreenPushManager sendCustomCmdMsg err")
        }

        AppMethodBeat.o(10582)
    }

    /**
     * 混流配比例
     */
    private fun updateMixTranscodingConfig() {
        // Rebuilds the whole mix config from mixLayout, pushType, the video size fields and the
        // current contacts, and replaces the previous config on every call.
        AppMethodBeat.i(10584)

        // Remote config flag, default false; it only affects the split layout branch.
        val isOpenPkOptimize = ConfigService.getInstance().getBoolean("kEnablePKOptimize", false)

        val transCodeWidth: Int
        val transCodeHeight: Int
        val leftWidth: Int     // 合流自己的宽
        val leftHeight: Int    // 合流自己的高
        val rightWidth: Int    // 合流他人的宽
        val rightHeight: Int   // 合流他人的高
        val leftY: Int
        val rightY: Int

        if (mixLayout == MixLayoutModel.FULL) {
            transCodeWidth = videoWidth
            transCodeHeight = videoHeight

            if (pushType != PushType.VIDEO.type) {
                // Arguments go in as (height, width), and the Pair comes back as (leftHeight,
                // leftWidth). Example: 1280x720 output on a 1080x2340 portrait screen gives w=720
                // and h=1280. Since 1080*1280 < 2340*720, the width becomes 1080*1280/2340 = 590.
                // That yields leftHeight 590, leftWidth 1280 and leftY (720-590)/2 = 65.
                val mixRoomSize = calculateMixRoomSize(transCodeHeight, transCodeWidth)
                leftHeight = mixRoomSize.first
                leftWidth = mixRoomSize.second
                leftY = (transCodeHeight - leftHeight) / 2
                rightWidth = transCodeWidth
                rightHeight = transCodeHeight
                rightY = 0
            } else {
                // In VIDEO mode the own and remote pictures both span the full output at y 0.
                rightWidth = videoWidth
                leftWidth = videoWidth
                leftHeight = videoHeight
                rightHeight = videoHeight
                rightY = 0
                leftY = 0
            }
        } else {
            // Split layout: each side is half the plugin frame width. With kEnablePKOptimize the
            // halves are also half height and centred; for example, a 1280-high frame gives height
            // 640 at y (1280-640)/2 = 320. Without it they span the full height at y 0.
            transCodeHeight = MixVideoPlugin.frameHeight
            transCodeWidth = MixVideoPlugin.frameWidth
            leftWidth = transCodeWidth / 2
            leftHeight = if (isOpenPkOptimize) {
                transCodeHeight / 2
            } else {
                transCodeHeight
            }
            rightWidth = leftWidth
            rightHeight = leftHeight
            leftY = if (isOpenPkOptimize) (transCodeHeight - leftHeight) / 2 else 0
            rightY = leftY
        }

        // Bitrate is estimated from the final mix size, so FULL and split layouts at the same
        // frame rate can get different rates.
        val videoBitrate = Constants.estimateBitrate(transCodeWidth, transCodeHeight, frameRate)

        val transCodeConfig = TRTCCloudDef.TRTCTranscodingConfig()
        transCodeConfig.mode = TRTCCloudDef.TRTC_TranscodingConfigMode_Manual
        transCodeConfig.videoWidth = transCodeWidth
        transCodeConfig.videoHeight = transCodeHeight
        transCodeConfig.videoGOP = 3
        transCodeConfig.videoFramerate = frameRate
        transCodeConfig.videoBitrate = videoBitrate
        transCodeConfig.audioSampleRate = 48000
        transCodeConfig.audioBitrate = 128
        transCodeConfig.audioChannels = 2
        // A null linkData leaves the stream id null.
        transCodeConfig.streamId = linkData?.streamId
        transCodeConfig.mixUsers = ArrayList()

        // The own entry is added here when contacts lacks it, otherwise by the loop below, so the
        // own picture is mixed once as long as contacts holds it at most once.
        val selfUserId = linkData?.rtcUserId ?: ""
        if (contacts.none { it.userId == selfUserId }) {
            // 左边视频区域属于自己
            val mixUser = TRTCCloudDef.TRTCMixUser()
            mixUser.userId = selfUserId
            mixUser.roomId = linkData?.rtcRoomId ?: ""
            mixUser.zOrder = 1
            mixUser.width = leftWidth
            mixUser.height = leftHeight
            mixUser.y = leftY
            transCodeConfig.mixUsers.add(mixUser)
        }

        contacts.forEach {
            // Same left-side geometry as the entry above, but with the contact's own roomId.
            if (it.userId == linkData?.rtcUserId ?: "") {
                // 左边视频区域属于自己
                val mixUser = TRTCCloudDef.TRTCMixUser()
                mixUser.userId = it.userId
                mixUser.roomId = it.roomId
                mixUser.zOrder = 1
                mixUser.width = leftWidth
                mixUser.height = leftHeight
                mixUser.y = leftY
                transCodeConfig.mixUsers.add(mixUser)
            } else {
                // isCross is nullable; null takes the non-cross branch below.
                if (it.isCross == true) {
                    if (mixLayout == MixLayoutModel.FULL) {
                        // In the FULL layout a cross-room contact is added without size or
                        // position only while not cross-linked; once cross-linked it is left out
                        // of the mix.
                        if (!isCrossLinked) {
                            val mixUser = TRTCCloudDef.TRTCMixUser()
                            mixUser.userId = it.userId
                            mixUser.roomId = it.roomId
                            mixUser.inputType = 3
                            transCodeConfig.mixUsers.add(mixUser)
                        }
                    } else {
                        // 『右边』且是『PK』视频区域
                        val mixUser = TRTCCloudDef.TRTCMixUser()
                        mixUser.userId = it.userId
                        mixUser.roomId = it.roomId
                        mixUser.width = rightWidth
                        mixUser.height = rightHeight
                        // The right half starts at half the output width; inputType is set to 2
                        // only when cross-linked, otherwise the SDK default stays.
                        mixUser.x = (transCodeWidth / 2)
                        if (isCrossLinked) {
                            mixUser.inputType = 2
                        }
                        mixUser.y = rightY
                        transCodeConfig.mixUsers.add(mixUser)
                    }
                } else {
                    // 『观众连麦』语音区域
                    val mixUser = TRTCCloudDef.TRTCMixUser()
                    // Same inputType and absent geometry as the FULL cross-room case above.
                    mixUser.userId = it.userId
                    mixUser.roomId = it.roomId
                    mixUser.inputType = 3
                    transCodeConfig.mixUsers.add(mixUser)
                }
            }
        }

        LogUtil.info("roomWidth: " + rightWidth)
        rtcCloud().setMixTranscodingConfig(transCodeConfig)
        AppMethodBeat.o(10584)
    }

    /**
     * Fits a w x h box to the display's aspect ratio, treated as portrait by swapping sides when
     * the display is wider than tall. One side is kept and the other recomputed with integer
     * division. Example on 1080x2340: (100, 300) keeps width 100 because 1080*300 >= 2340*100, and
     * height becomes 2340*100/1080 = 216.
     */
    fun calculateMixRoomSize(w: Int, h: Int): Pair<Int, Int> {
        AppMethodBeat.i(10585)
        val windowManager = EnvironmentService.getInstance().context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val metrics = DisplayMetrics()
        // getRealMetrics includes the system bars, so the ratio is that of the full physical
        // display.
        windowManager.defaultDisplay.getRealMetrics(metrics)

        val screenWidth: Int
        val screenHeight: Int

        if (metrics.widthPixels > metrics.heightPixels) {
            screenWidth = metrics.heightPixels
            screenHeight = metrics.widthPixels
        } else {
            screenWidth = metrics.widthPixels
            screenHeight = metrics.heightPixels
        }

        var width = w
        var height = h

        // Cross-multiplying compares the two aspect ratios without floating point.
        if (screenWidth * height >= screenHeight * width) {
            // 以宽度为准
            height = screenHeight * width / screenWidth
        } else {
            // 以高度为准
            width = screenWidth * height / screenHeight
        }

        LogUtil.info("ScreenPushManager： mixRoomSize ${width}:${height}")

        AppMethodBeat.o(10585)
        // Returns the adjusted (w, h) in argument order, so callers passing swapped arguments get
        // swapped results.
        return Pair(width, height)
    }

    fun setLinkObserver(linkObserver: LinkObserver?) {
        this.linkObserver = linkObserver
    }

    private fun stopZegoPreview() {
        AppMethodBeat.i(10595)

        zegoRoom?.enableMic(false)
        zegoRoom?.stopPreview()

        AppMethodBeat.o(10595)
    }

    /**
     * Destroys beautyManager at once, pauses the GLSurfaceView and queues the renderer's release
     * with queueEvent, which runs it on the render thread. Nulling the fields afterwards turns
     * PreviewRenderCallback's beautyManager calls into no-ops. selfCaptureRenderer is read when
     * the queued event runs, not when it is queued.
     */
    private fun releaseRenderer() {
        AppMethodBeat.i(10596)

        beautyManager?.destroy()

        glSurfaceView?.let {
            it.onPause()
            it.queueEvent {
                AppMethodBeat.i(10548)
                selfCaptureRenderer?.release()
                AppMethodBeat.o(10548)
            }
        }

        beautyManager = null
        glSurfaceView = null

        AppMethodBeat.o(10596)
    }

    private fun isCaptureInProgress(): Boolean = captureInProgress

    /**
     * 更新画面质量
     */
    fun updateVideoConfig(config: VideoConfig) {
        AppMethodBeat.i(10600)

        // Landscape is chosen only for SCREEN pushes while isCaptureInProgress() is false; every
        // other case is portrait.
        val param = TRTCCloudDef.TRTCVideoEncParam()
        if (pushType == PushType.SCREEN.type && !isCaptureInProgress()) {
            // 屏幕推流
            param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
        } else {
            param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
        }

        // All branches use the 1280_720 preset and differ only in frame rate: "蓝光" runs at 30 fps,
        // "超清" and any other string at 20. Each branch sets videoWidth, videoHeight and frameRate
        // before estimating bitrates and before calling updateMixTranscodingConfig, which reads
        // those fields.
        when (config.quality) {
            "超清" -> {
                // Screen pushes are 1280 wide by 720 high; other push types get the swapped size.
                if (pushType == PushType.SCREEN.type) {
                    videoWidth = 1280
                    videoHeight = 720
                } else {
                    videoWidth = 720
                    videoHeight = 1280
                }
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720
                param.videoFps = 20
                frameRate = 20
                param.videoBitrate = Constants.estimateBitrate(videoWidth, videoHeight, frameRate)
                param.minVideoBitrate = Constants.estimateLowBitrate(videoWidth, videoHeight, frameRate)
                rtcCloud().setVideoEncoderParam(param)
                updateMixTranscodingConfig()
            }
            "蓝光" -> {
                if (pushType == PushType.SCREEN.type) {
                    videoWidth = 1280
                    videoHeight = 720
                } else {
                    videoWidth = 720
                    videoHeight = 1280
                }
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720
                param.videoFps = 30
                frameRate = 30
                param.videoBitrate = Constants.estimateBitrate(videoWidth, videoHeight, frameRate)
                param.minVideoBitrate = Constants.estimateLowBitrate(videoWidth, videoHeight, frameRate)
                rtcCloud().setVideoEncoderParam(param)
                updateMixTranscodingConfig()
            }
            else -> {
                if (pushType == PushType.SCREEN.type) {
                    videoWidth = 1280
                    videoHeight = 720
                } else {
                    videoWidth = 720
                    videoHeight = 1280
                }
                param.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720
                param.videoFps = 20
                frameRate = 20
                param.videoBitrate = Constants.estimateBitrate(videoWidth, videoHeight, frameRate)
                param.minVideoBitrate = Constants.estimateLowBitrate(videoWidth, videoHeight, frameRate)
                rtcCloud().setVideoEncoderParam(param)
                updateMixTranscodingConfig()
            }
        }

        AppMethodBeat.o(10600)
    }

    /**
     * Teardown order: Zego preview and the GL renderer go first, then the callbacks and observer
     * are dropped. The TRTC listener is cleared before stopPublishing, stopScreenCapture and
     * exitRoom, so events raised during teardown do not reach this object.
     */
    override fun release() {
        AppMethodBeat.i(10605)
        stopZegoPreview()
        releaseRenderer()
        onConnectOtherRoomCallback = null
        onDisconnectOtherRoomCallback = null
        setLinkObserver(null)
        linkObserver = null
        rtcCloud().setListener(null)
        rtcCloud().stopPublishing()
        rtcCloud().stopScreenCapture()
        rtcCloud().exitRoom()
        stopKeepAliveService()
        LogUtil.info("XYZLive ScreenPushManager destroy")
        AppMethodBeat.o(10605)
    }

    /**
     * 写入 SEI 消息
     *
     * @param data 消息体
     * @param repeatCount 写入次数
     */
    override fun setPushOption(data: String, repeatCount: Int) {
        // The string is converted by RtcUtils.toPrefixedBytes before sendSEIMsg, and repeatCount
        // goes to the SDK unchanged.
        AppMethodBeat.i(10608)
        rtcCloud().sendSEIMsg(RtcUtils.toPrefixedBytes(data),
                repeatCount)
        AppMethodBeat.o(10608)
    }

    /**
     * One listener instance, registered in onVideoConfigAssembled and unregistered in release; its
     * callbacks update the manager's shared state.
     */
    private val listener = object : TRTCCloudListener() {
        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle) {
            AppMethodBeat.i(10500)
            // Every error is forwarded to linkObserver and reported to SonaApi with the stream id
            // before any code-specific handling.
            linkObserver?.onLinkError(errCode, errMsg, extraInfo)

            LogUtil.info("[LiveRoom][ScreenPushManager] onError code:$errCode   desc:$errMsg")

            val streamId = linkData?.streamId ?: ""
            SonaApi.reportStreamPush(streamId,
                    "TENCENT",
                    "code:$errCode  desc:$errMsg").subscribe().addToComposite()

            // 录屏权限被拒
            if (errCode == -1308) {
                // Both screen-capture errors dispatch a coded VIDEO_PUSH_ERROR and return early,
                // calling AppMethodBeat.o first so the trace pair stays balanced.
                dispatchMessage(ComponentMessage.VIDEO_PUSH_ERROR, LivePushErrorData("1", "录屏权限被拒"))
                AppMethodBeat.o(10500)
                return
            }
            // 录屏冲突
            if (errCode == -7001) {
                dispatchMessage(ComponentMessage.VIDEO_PUSH_ERROR, LivePushErrorData("2", "录屏冲突"))
                AppMethodBeat.o(10500)
                return
            }

            // RTC TOKEN 问题
            if (errCode == -3301 ||
                    errCode == -3316 ||
                    errCode == -3317 ||
                    errCode == -3318 ||
                    errCode == -3319 ||
                    errCode == -3320 ||
                    errCode == -3308 ||
                    errCode == -100013) {
                // Token errors refetch the RTC config and re-enter the room with the new token;
                // once retryCount is 0 the error is dispatched at once. A failed fetch dispatches
                // the same code "3" without decrementing retryCount.
                if (retryCount != 0) {
                    SonaApi.getRtcConfig(linkData?.rtcRoomId ?: "")
                            .retryWhen(RetryWithDelay(3, 2))
                            .subscribeWith(object : ApiSubscriber<RtcConfigData>() {
                                override fun handleValue(data: RtcConfigData) {
                                    AppMethodBeat.i(10486)
                                    // Only the token is replaced; enterTrtcRoom reuses the app id,
                                    // user id and room id.
                                    linkData?.apply {
                                        rtcRoomToken = data.roomToken
                                    }

                                    retryCount--

                                    enterTrtcRoom()
                                    AppMethodBeat.o(10486)
                                }

                                override fun onError(t: Throwable) {
                                    AppMethodBeat.i(10490)
                                    LogUtil.info("ScreenPushManager retry roomToken err")
                                    dispatchMessage(ComponentMessage.VIDEO_PUSH_ERROR, LivePushErrorData("3"))
                                    AppMethodBeat.o(10490)
                                }
                            }).addToComposite()
                } else {
                    dispatchMessage(ComponentMessage.VIDEO_PUSH_ERROR, LivePushErrorData("3"))
                }
            }
            AppMethodBeat.o(10500)
        }

        override fun onEnterRoom(result: Long) {
            AppMethodBeat.i(10502)

            // Only a positive result is handled as a successful join; any other value is ignored
            // here.
            if (result > 0) {
                LogUtil.info("[LiveRoom][ScreenPushManager] onEnterRoom")
                val rtcRoomId = linkData?.rtcRoomId ?: ""
                SonaApi.reportRtcV2(null, rtcRoomId, 1, null).subscribe()
                setMuteImage(true)
                rtcCloud().muteAllRemoteVideoStreams(true)
                // Turns on periodic volume reports, every 500 ms, that arrive in
                // onUserVoiceVolume.
                rtcCloud().enableAudioVolumeEvaluation(500)
                rtcCloud().startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
                // Applies encoder settings and the first mix layout.
                updateVideoConfig(videoConfig)
            }
            AppMethodBeat.o(10502)
        }

        override fun onUserVideoAvailable(userId: String, available: Boolean) {
            AppMethodBeat.i(10503)

            if (available) {
                // Every user renders into the single shared remoteView.
                rtcCloud().startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remoteView())
            } else {
                rtcCloud().stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
            }

            AppMethodBeat.o(10503)
        }

        override fun onSetMixTranscodingConfig(err: Int, errMsg: String) {
            AppMethodBeat.i(10504)

            LogUtil.info("ScreenPushManager onSetMixTranscodingConfig errCode:$err errMsg:$errMsg")
            // Only these mix error codes trigger recovery, which refetches the stream id, stores
            // it in linkData and resends the layout; other codes are only logged.
            if (err == -3321 ||
                    err == -3322 ||
                    err == -3323 ||
                    err == -3324 ||
                    err == -3333 ||
                    err == -3334) {

                // Without linkData there is no stream id to refetch, so nothing is retried;
                // AppMethodBeat.o runs before the early return.
                if (linkData == null) {
                    AppMethodBeat.o(10504)
                    return
                }

                if (mixRetryCount != 0) {
                    // Decremented before the fetch, so six handled mix errors exhaust the retries
                    // whatever their fetches return.
                    mixRetryCount--
                    SonaApi.getVideolinkConfig(linkData!!.streamId)
                            .retryWhen(RetryWithDelay(6, 2))
                            .subscribeWith(object : ApiSubscriber<VideolinkData>() {
                                override fun handleValue(data: VideolinkData) {
                                    AppMethodBeat.i(10493)

                                    // A response without streamInfo stores an empty stream id,
                                    // which the next mix config then uses.
                                    linkData?.streamId = data.streamInfo?.streamId ?: ""

                                    updateMixTranscodingConfig()
                                    AppMethodBeat.o(10493)
                                }

                                override fun onError(t: Throwable) {
                                    AppMethodBeat.i(10496)

                                    LogUtil.info("ScreenPushManager retry streamId err")
                                    dispatchMessage(ComponentMessage.VIDEO_PUSH_ERROR, LivePushErrorData("3"))
                                    AppMethodBeat.o(10496)
                                }
                            }).addToComposite()
                } else {
                    dispatchMessage(ComponentMessage.VIDEO_PUSH_ERROR, LivePushErrorData("3"))
                }
            }
            AppMethodBeat.o(10504)
        }

        override fun onConnectOtherRoom(userId: String, errCode: Int, errMsg: String) {
            AppMethodBeat.i(10505)
            LogUtil.info("ScreenPushManager onConnectOtherRoom errCode:$errCode errMsg:$errMsg userId:$userId")

            // errCode 0 is reported as result 1 and any other code as 0, while the callback
            // receives the raw code.
            val result = if (errCode == 0) 1 else 0
            val rtcCrossRoomId = linkData?.rtcCrossRoomId ?: ""
            SonaApi.reportRtcV2(rtcCrossRoomId, linkData?.rtcRoomId, result, errMsg).subscribe()

            onConnectOtherRoomCallback?.invoke(errCode)
            AppMethodBeat.o(10505)
        }

        /**
         * 断开 P2P 跨房连麦
         */
        override fun onDisConnectOtherRoom(errCode: Int, errMsg: String) {
            AppMethodBeat.i(10506)
            LogUtil.info("ScreenPushManager onDisConnectOtherRoom errCode:$errCode errMsg:$errMsg")
            onDisconnectOtherRoomCallback?.invoke(errCode)
            AppMethodBeat.o(10506)
        }

        override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
            AppMethodBeat.i(10507)
            // Volumes are reported by uid. Entries whose userId is not in contacts, or whose
            // contact has no uid, are dropped, and the list is dispatched even when empty.
            val userVolumeList = ArrayList<UserVolume>()
            userVolumes?.forEach {
                contacts.find { data ->
                    data.userId == it.userId
                }?.let { contractUserData ->
                    contractUserData.uid?.let { uid ->
                        userVolumeList.add(UserVolume(uid, it.volume))
                    }
                }
            }

            dispatchMessage(ComponentMessage.VIDEO_USER_VOLUME, userVolumeList)
            AppMethodBeat.o(10507)
        }

        override fun onUserAudioAvailable(userId: String, available: Boolean) {
            AppMethodBeat.i(10508)
            // Own audio changes are ignored. For other users the matching contact's mute flag is
            // updated, and the mix is rebuilt even if no contact matched.
            if (userId != linkData?.rtcUserId ?: "") {

                contacts.find {
                    it.userId == userId
                }?.let {
                    it.mute = !available
                }

                updateMixTranscodingConfig()
            }
            AppMethodBeat.o(10508)
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            AppMethodBeat.i(10509)
            // A leaving cross-room contact resets the cross-link state and returns the layout to
            // FULL. The mix is rebuilt and the contacts rebroadcast even when the user was not in
            // contacts.
            contacts.find { it.userId == userId }?.let {
                contacts.remove(it)
                if (it.isCross == true) {
                    isCrossLinked = false
                    mixLayout = MixLayoutModel.FULL
                }
            }

            updateMixTranscodingConfig()
            sendContactsCmd()
            AppMethodBeat.o(10509)
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            AppMethodBeat.i(10510)
            // New users are added once, with this room's rtcRoomId and null in the remaining
            // fields; the mix layout is not rebuilt here.
            if (contacts.find { it.userId == userId } == null) {
                contacts.add(ContactUserData(null,
                        userId,
                        linkData?.rtcRoomId ?: "",
                        null,
                        null))
            }

            // Arrival of rtcOtherUserId is reported as a successful cross-room link.
            if (userId == linkData?.rtcOtherUserId ?: "") {
                SonaApi.reportRtcV2(linkData?.rtcCrossRoomId, linkData?.rtcRoomId ?: "", 1, "").subscribe()
            }
            AppMethodBeat.o(10510)
        }

        override fun onRecvCustomCmdMsg(userId: String, cmdID: Int, seq: Int, message: ByteArray) {
            AppMethodBeat.i(10512)
            try {

                // Command 1 replaces contacts from the peer's message and broadcasts the result
                // when contacts changed.
                // Command 2 acts only when it targets this rtcUserId. Malformed JSON or a missing
                // field is caught and logged.
                if (cmdID == 1) {
                    // Copies are taken before updateContacts runs, so edits it makes to the
                    // existing objects still show as a difference.
                    val before = contacts.map { it.copy() }
                    CustomCmdMsgParse.updateContacts(contacts, message)
                    if (before != contacts) {
                        sendContactsCmd()
                    }
                } else if (cmdID == 2) {
                    // String(message) decodes with the platform default charset, which is UTF-8 on
                    // Android.
                    val msgBody = JSONObject(String(message))
                    if (linkData == null) {
                        AppMethodBeat.o(10512)
                        return
                    }

                    if (CustomCmdMsgParse.isSameRtcUser(msgBody, linkData!!.rtcUserId)) {
                        when (CustomCmdMsgParse.parseCtrlType(msgBody)) {
                            // 音量控制命令
                            CtrlType.VOLUME -> {
                                // 麦上用户调节自己的麦克风音量
                                val volume = msgBody.getJSONObject("content").getInt("volume")
                                // The volume from content is applied unchanged; other control
                                // types do nothing.
                                rtcCloud().setAudioCaptureVolume(volume)
                            }
                            else -> {
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.info("ScreenPushManager onRecvCustomCmdMsg err " + e.message)
            }
            AppMethodBeat.o(10512)
        }

        override fun onStatistics(statistics: TRTCStatistics) {
            AppMethodBeat.i(10513)
            // Only the first local stream entry is read, and audioFps receives the audio sample
            // rate.
            streamStatus.videoFps = statistics.localArray[0].frameRate.toString()
            streamStatus.videoBitrate = statistics.localArray[0].videoBitrate.toString()
            streamStatus.audioFps = statistics.localArray[0].audioSampleRate.toString()
            streamStatus.audioBitrate = statistics.localArray[0].audioBitrate.toString()
            AppMethodBeat.o(10513)
        }

        override fun onConnectionLost() {
            AppMethodBeat.i(10514)
            // Connection state is relayed to linkObserver: a lost connection calls onLinkStart, a
            // reconnect attempt calls onLinkReset and recovery calls onLinkStop.
            linkObserver?.onLinkStart()
            AppMethodBeat.o(10514)
        }

        override fun onTryToReconnect() {
            AppMethodBeat.i(10515)
            linkObserver?.onLinkReset()
            AppMethodBeat.o(10515)
        }

        override fun onConnectionRecovery() {
            AppMethodBeat.i(10516)
            linkObserver?.onLinkStop()
            AppMethodBeat.o(10516)
        }
    }
}

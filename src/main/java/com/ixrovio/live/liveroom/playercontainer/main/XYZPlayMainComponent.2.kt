package com.ixrovio.live.liveroom.playercontainer.main

import android.animation.ObjectAnimator
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isMainThread
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.PlayerResolution
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.live.liveroom.common.helper.SorakaApmHelper
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.live.player.state.PlayerStateListener
import com.mivomex.common.toastview.ToastUtil
import com.velvatra.superplayer.AbsIPlayerStateListener
import com.velvatra.superplayer.ILiveListener
import com.velvatra.superplayer.IVodListener
import com.velvatra.superplayer.PlayerMonitor
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import jp.wasabeef.glide.transformations.BlurTransformation

class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {

    private val UI_ANIMATION_DELAY = 300
    private var isRefreshEnterRoom: Boolean = false
    private val topShadowHeight = ScreenUtil.dp2px(76f).toFloat()
    private var isPKResolution = false
    private var isPlayBack: Boolean? = null

    private val stateLayoutListener = object : PlayerStateListener() {
        override fun onStateChanged(state: String?, view: View?) {
            AppMethodBeat.i(58635)
            LogUtil.info("[XYZPlayMainComponent] onStateChanged  state: $state view:$view")

            // Both backgrounds are hidden before the layout is reworked, so the error state view
            // is not drawn under them.
            if ("onError" == state) {
                // 错误时隐藏视频背景
                videoBackground?.setVisibility(View.GONE)
                preparingBkground?.setVisibility(View.GONE)
            }

            // When the screen is vertical and the stream is portrait, the loading and preparing
            // states use a 16:9 box the width of the screen. Every other case fills the parent.
            if (state == "onLoading" || state == "onPreparingState") {
                if (this@XYZPlayMainComponent.isVertical()) {
                    // 竖屏
                    preparingBkground?.load(R.drawable.live_bg_player_error_vertical_bg)
                    // isVertical() and LiveRepository.isLandscape are independent checks. A
                    // vertical screen with a landscape stream goes through modifyStateLayout
                    // instead.
                    if (!LiveRepository.sharedInstance.isLandscape) {
                        var layoutParams = videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams
                        layoutParams?.topMargin = 0
                        layoutParams?.width = ScreenUtil.getScreenWidth()
                        if (layoutParams != null) {
                            // The height is derived from the width set just above, so this must
                            // stay after it. With a 1080 px screen, integer division gives 1080 *
                            // 9 / 16 = 607, not 607.5.
                            layoutParams.height = layoutParams.width * 9 / 16
                        }
                        layoutParams?.s = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.u = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.h = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.k = ConstraintLayout.LayoutParams.UNSET

                        layoutParams = preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams
                        layoutParams?.topMargin = 0
                        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams?.s = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.u = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.h = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.k = ConstraintLayout.LayoutParams.PARENT_ID
                    } else {
                        // 竖屏转横屏
                        modifyStateLayout()
                    }
                } else {
                    // 横屏
                    preparingBkground?.load(R.drawable.live_bg_player_error_portrait_bg)
                    var layoutParams = videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams
                    layoutParams?.topMargin = 0
                    layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.s = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.u = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.h = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.k = ConstraintLayout.LayoutParams.PARENT_ID

                    layoutParams = preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams
                    layoutParams?.topMargin = 0
                    layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.s = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.u = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.h = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.k = ConstraintLayout.LayoutParams.PARENT_ID
                }
            } else {
                if (this@XYZPlayMainComponent.isVertical()) {
                    // 竖屏
                    if (!LiveRepository.sharedInstance.isLandscape) {
                        var layoutParams = videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topMargin = 0
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.s = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.u = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.h = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.k = ConstraintLayout.LayoutParams.PARENT_ID

                        // The close buttons of the GPRS and error state views are shown only in
                        // the full-size portrait case. The landscape-in-vertical branch below
                        // hides them, so each state change sets them again.
                        if ("onGPRSState" == state) {
                            (videoStateLayout?.getStateView("onGPRSState")?.findViewById(R.id.btnClose) as ImageButton?)?.visibility = View.VISIBLE
                        }

                        // 其他错误
                        if ("onError" == state) {
                            (videoStateLayout?.getStateView("onError")?.findViewById(R.id.btnClose) as ImageButton?)?.visibility = View.VISIBLE
                        }
                    } else {
                        // 竖屏转横屏
                        modifyStateLayout()

                        // 其他错误
                        if ("onError" == state) {
                            (videoStateLayout?.getStateView("onError")?.findViewById(R.id.btnClose) as ImageButton?)?.visibility = View.GONE
                        }

                        if ("onGPRSState" == state) {
                            (videoStateLayout?.getStateView("onGPRSState")?.findViewById(R.id.btnClose) as ImageButton?)?.visibility = View.GONE
                        }
                    }
                } else {
                    // 横屏
                    val layoutParams = videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams
                    layoutParams?.topMargin = 0
                    layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.s = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.u = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.h = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.k = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            AppMethodBeat.o(58635)
        }
    }

    /**
     * This shows the control panel for the current orientation and link state, then schedules
     * hideControlRunnable.
     */
    private val showControlRunnable = object : Runnable {
        override fun run() {
            AppMethodBeat.i(58631)
            videoViewContainer?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

            val changeOrientation: TextView? = getView(R.id.btnChangeOrientation)
            changeOrientation?.setVisibility(View.VISIBLE)
            currentHD?.setVisibility(View.VISIBLE)

            // This undoes the -topShadowHeight (76 dp) offset applied by hideControlRunnable.
            if (!this@XYZPlayMainComponent.isVertical()) {
                // 横屏
                topShadow?.let { view ->
                    view.animate().translationY(0f)
                        .withStartAction { view.visibility = View.VISIBLE }
                        .start()
                }
            } else {
                // Three vertical cases are handled here. A LinkData link hides the orientation and
                // HD buttons. No AV and no audio link shows refresh. An audio link alone hides
                // refresh. If none match, nothing is animated, but the event is still posted and
                // the hide still scheduled.
                if (LiveRepository.sharedInstance.isLandscape && LiveRepository.sharedInstance.isLiveStarted &&
                        (acquire(LinkData::class.java)?.isLinking).booleanOrFalse) {

                    val bbChangeOrientation: TextView? = getView(R.id.btnChangeOrientation)
                    bbChangeOrientation?.setVisibility(View.GONE)
                    currentHD?.setVisibility(View.GONE)

                    videoControl?.let { view ->
                        view.animate().alpha(1f)
                            .withStartAction { view.visibility = View.VISIBLE }
                            .start()

                        // 缓冲提示移动到上方
                        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(bufferingTipContainer, "translationY", -ScreenUtil.dp2px(50f).toFloat())
                        objectAnimator.duration = 500
                        objectAnimator.start()
                    }

                    videoResolutionView?.let { view ->
                        view.animate().alpha(1f)
                            .withStartAction { view.visibility = View.VISIBLE }
                            .start()
                    }
                } else if (LiveRepository.sharedInstance.isLandscape && LiveRepository.sharedInstance.isLiveStarted &&
                        run {
                            val link = acquire(AVLink::class.java)
                            !(link?.isLinking ?: false)
                        } &&
                        run {
                            val link = acquire(V_AudioLink::class.java)
                            !(link?.isLinking ?: false)
                        }) {
                    val bbChangeOrientation: TextView? = getView(R.id.btnRefresh)
                    bbChangeOrientation?.visibility = View.VISIBLE

                    videoControl?.let { view ->
                        view.animate().alpha(1f)
                            .withStartAction { view.visibility = View.VISIBLE }
                            .start()

                        // 缓冲提示移动到上方
                        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(bufferingTipContainer, "translationY", -ScreenUtil.dp2px(50f).toFloat())
                        objectAnimator.duration = 500
                        objectAnimator.start()
                    }

                    videoResolutionView?.let { view ->
                        view.animate().alpha(1f)
                            .withStartAction { view.visibility = View.VISIBLE }
                            .start()
                    }
                } else if (acquire(V_AudioLink::class.java)?.isLinking == true) {
                    val bbChangeOrientation: TextView? = getView(R.id.btnRefresh)
                    bbChangeOrientation?.visibility = View.GONE

                    videoControl?.let { view ->
                        view.animate().alpha(1f)
                            .withStartAction { view.visibility = View.VISIBLE }
                            .start()

                        // 缓冲提示移动到上方
                        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(bufferingTipContainer, "translationY", -ScreenUtil.dp2px(50f).toFloat())
                        objectAnimator.duration = 500
                        objectAnimator.start()
                    }
                }
            }
            // ControlPanelEvent(true) is posted on every show, whichever branch ran.
            this@XYZPlayMainComponent.postEvent(LiveEvent.ControlPanelEvent(true))

            // Each run schedules one hide 5000 ms later. If handler is null, nothing is scheduled
            // and the controls stay up.
            controlVisible = true
            // 停留一段时间后隐藏
            handler?.postDelayed(hideControlRunnable, 5 * 1000.toLong())
            AppMethodBeat.o(58631)
        }
    }

    /**
     * The landscape path restores immersive flags, slides the shadow up and posts
     * ControlPanelEvent(false). The vertical path only acts for landscape streams. controlVisible
     * is always cleared.
     */
    private val hideControlRunnable = object : Runnable {
        override fun run() {
            AppMethodBeat.i(58584)
            if (!this@XYZPlayMainComponent.isVertical()) {
                // 横屏
                videoViewContainer?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

                topShadow?.let { view ->
                    view.animate().translationY(-topShadowHeight)
                        .withStartAction { view.visibility = View.VISIBLE }
                        .start()
                }
                this@XYZPlayMainComponent.postEvent(LiveEvent.ControlPanelEvent(false))
            } else {
                // 竖屏
                if (LiveRepository.sharedInstance.isLandscape) {
                    // 缓冲提示移到下方
                    val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(bufferingTipContainer, "translationY", ScreenUtil.dp2px(0f).toFloat())
                    objectAnimator.duration = 500
                    objectAnimator.start()

                    // Show sets VISIBLE at the start of the fade and hide sets GONE at the end, so
                    // the view stays visible for the whole animation in both directions.
                    videoControl?.let { view ->
                        view.animate().alpha(0f)
                            .withEndAction { view.visibility = View.GONE }
                            .start()
                    }

                    videoResolutionView?.let { view ->
                        view.animate().alpha(0f)
                            .withEndAction { view.visibility = View.GONE }
                            .start()
                    }
                }
            }

            controlVisible = false
            AppMethodBeat.o(58584)
        }
    }

    private val showLoadingRunnable = object : Runnable {
        override fun run() {
            AppMethodBeat.i(58634)
            LogUtil.info("[XYZPlayMainComponent]  showLoadingRunnable")
            // The blurred anchor avatar is used as the loading backdrop. Radius is 25 and sampling
            // is 2.
            loadingBackground?.transform(BlurTransformation(25, 2))
                ?.load(LiveRepository.sharedInstance.getAnchorAvatar())
            slideLoadingView?.animate()?.alpha(1f)?.start()
            AppMethodBeat.o(58634)
        }
    }

    private val hideLoadingRunnable = object : Runnable {
        override fun run() {
            AppMethodBeat.i(58585)
            LogUtil.info("[XYZPlayMainComponent]  hideLoadingRunnable")
            slideLoadingView?.animate()?.alpha(0f)?.start()

            val context = this@XYZPlayMainComponent.context
            // The scene key depends on isRefreshEnterRoom, the same as in onFirstFrameRender, so
            // both END events report under one scene.
            context?.let { Soraka.report(context, MonitorType.CUSTOM, if (isRefreshEnterRoom) "LIVE_SCENE_REFRESH" else "LIVE_SCENE_INIT", MonitorSubType.END, "LIVE_EVENT_LOADING_DISMISS", false) }

            AppMethodBeat.o(58585)
        }
    }

    private var controlVisible = false
    private var hasTipLoadTime = false
    private val rightLayoutWidth = ScreenUtil.dp2px(500f).toFloat()
    private var kEnablePKOptimize = false
    private var hasPlayerStarted: Boolean = false
    private var createTime: Long = 0
    private var handler: Handler? = null
    private var switchLoading = false
    private var playRetry = 5


    private val playerBaseListener = object : AbsIPlayerStateListener() {
        override fun onPreparing() {
            AppMethodBeat.i(58619)
            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onPreparing ...  $isInMainThread  ${isMainThread(Thread.currentThread())}")

            // The preparing background is shown only once the live has started.
            if (LiveRepository.sharedInstance.isLiveStarted) {
                videoBackground?.setVisibility(View.GONE)
                preparingBkground?.setVisibility(View.VISIBLE)
            }
            AppMethodBeat.o(58619)
        }

        override fun onIdle() {
            AppMethodBeat.i(58620)
            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onIdle ...  $isInMainThread  ${isMainThread(Thread.currentThread())}")

            videoBackground?.setVisibility(View.GONE)
            preparingBkground?.setVisibility(View.GONE)

            hideTipView()
            bufferingText?.setVisibility(View.GONE)
            coverView?.setVisibility(View.GONE)
            AppMethodBeat.o(58620)
        }

        override fun onLoading() {
            AppMethodBeat.i(58621)
            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onLoading ...  $isInMainThread  ${isMainThread(Thread.currentThread())}")

            if (LiveRepository.sharedInstance.isLiveStarted) {
                bufferingText?.setVisibility(View.VISIBLE)

                var text = ""
                // switchLoading is one-shot: the next onLoading clears it, and so does onPlaying.
                if (switchLoading) {
                    switchLoading = false
                    // This when is used as a value and has no else branch, so it must cover every
                    // LiveType. A new type needs a branch here.
                    text = when (LiveRepository.sharedInstance.getLiveTypeEnum()) {
                        LiveType.VIDEO_LIVE, LiveType.AUDIO_LIVE -> ""
                        LiveType.SeeYouLive, LiveType.AoyouLive -> "即将开始精彩回放~"
                    }
                } else if (PlayerBufferingDetector.isBufferingStalled(System.currentTimeMillis())) {
                    if (LiveRepository.sharedInstance.getLiveTypeEnum() == LiveType.VIDEO_LIVE) {
                        showBufferingTipView()
                    } else if (LiveRepository.sharedInstance.getLiveTypeEnum() == LiveType.AUDIO_LIVE) {
                        ToastUtil.show("网络卡顿，正在努力加载...")
                    }
                }
                bufferingText?.setText(text)
            } else {
                bufferingText?.setVisibility(View.GONE)
            }
            AppMethodBeat.o(58621)
        }

        override fun onPlaying() {
            AppMethodBeat.i(58622)
            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onPlaying ...  $isInMainThread  ${isMainThread(Thread.currentThread())}")
            switchLoading = false
            hideTipView()
            videoBackground?.setVisibility(View.GONE)
            preparingBkground?.setVisibility(View.GONE)
            bufferingText?.setVisibility(View.GONE)
            coverView?.setVisibility(View.GONE)
            // The first-frame APM end and the load time since createTime are reported once per
            // instance.
            if (!hasTipLoadTime) {
                hasTipLoadTime = true
                SorakaApmHelper.onFirstFrameEnd()
                LogUtil.debug("[LiveRoom][LiveRoomPlayer] LoadTime : ${System.currentTimeMillis() - createTime}")
            }

            // PlayerStartEvent is posted once per instance, on the first onPlaying.
            if (!hasPlayerStarted) {
                hasPlayerStarted = true
                postEvent(LiveEvent.PlayerStartEvent)
            }
            // Playback starts with loading shown. It is hidden on playing, and also on first frame
            // render.
            if (LiveRepository.sharedInstance.getLiveTypeEnum().isPlayBack().booleanOrFalse) {
                //回放默认开始加载loading，播放开始后，隐藏
                hideLoading()
            }
            AppMethodBeat.o(58622)
        }

        override fun onError(code: Int, msg: String) {
            AppMethodBeat.i(58623)
            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onError ...  $isInMainThread  ${isMainThread(Thread.currentThread())}")

            hideTipView()
            videoBackground?.setVisibility(View.GONE)
            preparingBkground?.setVisibility(View.GONE)
            hideLoading()
            AppMethodBeat.o(58623)
        }

        override fun onFirstFrameRender() {
            AppMethodBeat.i(58624)
            super.onFirstFrameRender()

            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onFirstFrameRender ...  $isInMainThread  ${isMainThread(Thread.currentThread())}")

            val context = this@XYZPlayMainComponent.context
            context?.let {
                Soraka.report(context, MonitorType.CUSTOM, if (isRefreshEnterRoom) "LIVE_SCENE_REFRESH" else "LIVE_SCENE_INIT", MonitorSubType.END, "LIVE_EVENT_PLAYER_FIRST_RENDER", false)
            }

            // Loading is hidden here as well as in onPlaying, so it goes away for live streams,
            // not only for playback.
            hideLoading()
            LogUtil.info("LiveStreamSuccessEvent  onFirstFrameRender ...  ")
            postEvent(LiveEvent.LiveStreamSuccessEvent(true))
            AppMethodBeat.o(58624)
        }
    }

    private val liveListener = object : ILiveListener {

        override fun onReceiveSei(data: ByteArray?) {
            AppMethodBeat.i(58600)
            // Null or empty SEI payloads are ignored.
            if (data == null || data.size == 0) {
                AppMethodBeat.o(58600)
                return
            }
            // Parse failures are caught, so one malformed payload does not escape into the player
            // callback.
            try {
                SEIManager.instance.parseSei(data)
            } catch (ex: Exception) {

            }
            AppMethodBeat.o(58600)
        }

        override fun onMonitorInfo(monitor: PlayerMonitor) {
            AppMethodBeat.i(58601)
            // Only fps, video and audio bitrate, net speed and resolution are filled; resolution is
            // formatted as width*height, for example "1280*720".
            LiveMonitor.update(fps = "${monitor.fps}", videoBitrate = "${monitor.videoBitrate}",
                audioBitrate = "${monitor.audioBitrate}", netSpeed = "${monitor.netSpeed}",
                resolution = "${monitor.videoWidth}*${monitor.videoHeight}")
            AppMethodBeat.o(58601)
        }

        // The live-complete flag is passed straight to showCompleteTipView.
        override fun onLiveComplete(state: Boolean) {
            AppMethodBeat.i(58602)
            showCompleteTipView(state)
            AppMethodBeat.o(58602)
        }

        override fun onResolutionChanged(width: Int, height: Int) {
            AppMethodBeat.i(58603)
            // When kEnablePKOptimize is set, resolution changes are ignored completely: no
            // PlayerResolution is provided, no layout change happens and no PlayResolutionEvent is
            // posted.
            if (kEnablePKOptimize) {
                AppMethodBeat.o(58603)
                return
            }
            // The new resolution is published before modifyVideoView and the event, so anything
            // reading PlayerResolution afterwards sees the current size.
            this@XYZPlayMainComponent.provide(PlayerResolution(width, height))

            // The ratio test accepts only sizes near 4:3. After truncation toward zero it is true
            // when maxSide / minSide lies roughly between 1.2334 and 1.4333. For 640x480, 1.3333 *
            // 10 - 13.3333 is about 0, so it matches; for 1280x720, 17.78 - 13.33 = 4.44 truncates
            // to 4, so it does not.
            val maxSide: Float = Math.max(width, height).toFloat()
            val minSide: Float = Math.min(width, height).toFloat()
            //16.0 / 9.0 = 1.7778 * 10 - 13.3333 = 4.4
            isPKResolution = ((maxSide / minSide) * 10 - 13.333334f).toInt() == 0

            if (acquire(AVLink::class.java)?.isLinking ?: false) {
                if (!isPKResolution) {
                    LogUtil.info("dev:NO PK Resolution")
                }
            }

            modifyVideoView()

            postEvent(LiveEvent.PlayResolutionEvent(width, height))
            AppMethodBeat.o(58603)
        }
    }

    private val vodListener = object : IVodListener {
        // When a VOD ends, it rewinds to position 0.
        override fun onVodComplete() {
            AppMethodBeat.i(58640)
            livePlayer?.seekTo(0)
            AppMethodBeat.o(58640)
        }

        override fun onVodProgress(code: Int, dataSource: Int, progress: Int) {

        }

        override fun onVodBegin() {

        }

    }

}

/*
 * Runs the player of a live room. It takes a player from a pool, attaches the player's view to the
 * video container, and starts, swaps or stops playback. It also sizes the video container, state
 * layout, watermark and control overlays for each orientation, linking mode and game mode.
 * Lifecycle callbacks, bus events, room messages, SEI data and app foreground changes all lead
 * into a few shared steps: modifyVideoView for geometry, updateLiveAndPlay with checkVideoMode to
 * set up or reattach the player, and startPlay to play the current pull URL. Player callbacks come
 * back through playerBaseListener, liveListener and vodListener, which update backgrounds, loading
 * and tips. Shared state sits in LiveRepository and in fields such as isPKResolution, disablePlay
 * and isPlayBack, and overlays are timed through one Handler.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.extension.isMainThread
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomAnchorSuccessOnlineMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomNextAnchorComingMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.sei.SEIManager
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.bottomcontainer.bottompanel.HDDialog
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.liveroom.common.data.bean.SlideInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.FlappyBookTopMargin
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.PlayerResolution
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.common.floatwindow.LiveRoomVideoErrorState
import com.ixrovio.live.liveroom.common.helper.SorakaApmHelper
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.common.view.gesture.IGestureListener
import com.ixrovio.live.liveroom.common.view.gesture.view.AudioGestureConstraintLayout
import com.ixrovio.live.liveroom.common.view.gesture.view.GestureView
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeActivity
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeLayout
import com.ixrovio.live.liveroom.corecontainer.slide.widget.VideoPlayView
import com.ixrovio.live.player.state.PlayerErrorEvent
import com.ixrovio.live.player.state.PlayerStateListener
import com.ixrovio.live.player.state.PlayerStateRepository
import com.ixrovio.live.player.state.XxqStartPlayDelegate
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.superplayer.AbsIPlayerStateListener
import com.velvatra.superplayer.AbsYPPSuperPlayPool
import com.velvatra.superplayer.ILiveListener
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.IVodListener
import com.velvatra.superplayer.PlayerMonitor
import com.velvatra.superplayer.TencentLivePlayer
import com.velvatra.superplayer.TencentV2LivePlayer
import com.velvatra.superplayer.TencentVodPlayer
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPV2LivePlayerPool
import com.velvatra.superplayer.YPPV2SuperPlayer
import com.velvatra.superplayer.YPPVodPlayerPool
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.NetworkUtils
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.UUID
import java.util.concurrent.TimeUnit
import jp.wasabeef.glide.transformations.BlurTransformation
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Main player component of a live room: view references, playback flags and player listeners.
class XYZPlayMainComponent : BaseComponent(),AppLifecycleManager.AppStatusListener {

    /**
     * Filled on the first getSwipeLayout call, and only when the context is a SwipeActivity.
     * onRoomReset reads its current VideoPlayView to swap players with the slide preview.
     */
    private var swipeLayout: SwipeLayout? = null

    /**
     * updateLiveAndPlay makes this visible when a video room is not live and hides it for audio
     * rooms; onRoomReset also hides it.
     */
    internal var playerRestView: View? = null

    /**
     * showLoadingRunnable and hideLoadingRunnable only animate its alpha to 1 or 0; its visibility
     * flag is not changed here.
     */
    private var slideLoadingView: View? = null

    /**
     * The cl_func control bar. Its translationY is set to the offset that modifyVideoView returns,
     * so the bar follows a video box that was moved down.
     */
    private var videoControlView: View? = null

    /**
     * Right-hand sharpness panel. It is hidden by translating it rightLayoutWidth pixels to the
     * right and shown by translating it back to 0; its visibility is never toggled.
     */
    private var sharpnessControlView: View? = null

    /**
     * Milliseconds hideControl waits before it runs hideControlRunnable. The auto-hide that
     * showControlRunnable schedules uses its own 5000 ms delay instead.
     */
    private val UI_ANIMATION_DELAY = 4000

    private var progressBar: View? = null

    private var tvProgressBar: View? = null

    /**
     * Text view that liveHDInit fills with the definition of the selected pull protocol.
     */
    private var currentHD: TextView? = null

    private var resolutionFlag: TextView? = null

    /**
     * Built again on every initRvSharpness call; onRoomExit and onDestroy set it to null.
     */
    private var channelAdapter: ChannelAdapter? = null

    private var resolutionAdapter: ResolutionAdapter? = null

    private var channelRv: RecyclerView? = null

    private var sharpnessRv: RecyclerView? = null

    private var watermark: WatermarkView? = null

    /**
     * Buffering tip used while the room is landscape; tipContainer2 is used otherwise, as the tip
     * helpers below choose by LiveRepository.isLandscape().
     */
    private var tipContainer: BufferingTipView? = null

    private var tipContainer2: BufferingTipView? = null

    /**
     * Blurred preview that setCover fills after a stream switch. onPlaying and onIdle hide it
     * again.
     */
    private var coverView: YppImageView? = null

    /**
     * State layout whose layout params stateLayoutListener and modifyStateLayout rewrite for each
     * orientation. initSonaVideoView binds the player, the retry delegate and the error state to
     * it.
     */
    private var videoStateLayout: XyzPlayerStateLayout? = null

    private var liveTips: TextView? = null

    private var loadingView: View? = null

    /**
     * Made visible in onPreparing while the room is live, and hidden on idle, playing and error.
     * Its drawable depends on the device orientation.
     */
    private var preparingBkground: YppImageView? = null

    /**
     * initSonaVideoView loads the loading animation into it; the player callbacks only ever hide
     * it.
     */
    private var videoBackground: YppImageView? = null

    /**
     * Visible only for audio rooms, where updateLiveAndPlay loads the room background into it.
     */
    private var audioBackground: YppImageView? = null

    private var ivLoadingBg: YppImageView? = null

    private var loadingText: TextView? = null

    /**
     * Parent of the player's view. modifyVideoView resizes it, and its alpha hides the video layer
     * in audio rooms and while games are shown.
     */
    private var clVideoViewContainer: ConstraintLayout? = null

    /**
     * Shown or hidden by onPlayerErrorEvent on the main thread.
     */
    private var playerErrorView: LiveRoomPlayerErrorView? = null

    /**
     * Inflated from its ViewStub the first time getVideoPlayerTransition is called, which happens
     * only for ROUND rooms.
     */
    private var videoPlayerTransition: VideoPlayerTransition? = null

    private var audioPlayerTransition: AudioPlayerTransition? = null

    /**
     * Pixel distance that moves the sharpness panel off screen. onChangeOrientation,
     * showControlView and both adapter clicks use the same value.
     */
    private val rightLayoutWidth = 448f

    /**
     * The mode the attached player was set up for. It is null until initSonaVideoView runs, so
     * checkVideoMode sets up the player on its first call.
     */
    private var isPlayBack: Boolean? = null

    /**
     * Created in onCreate and set to null in onDestroy. Every post goes through ?., so runnables
     * and callbacks that arrive after destroy schedule nothing.
     */
    private var handler: Handler? = null

    /**
     * The getter obtains a player from the V2 or V1 live pool when the field is null. Writing
     * null, as onDestroy and initSonaVideoView do, is therefore undone by the next read unless the
     * pool itself returns null.
     */
    internal var livePlayer: YPPSuperPlayer? = null
        get() {
            if (field == null) {
                // The V2 or V1 choice is made only at this first read. initSonaVideoView later
                // recycles a player that no longer matches the isUseV2Player setting.
                field = if (LiveRepository.sharedInstance.isUseV2Player) {
                    YPPV2LivePlayerPool.getInstance().obtainPlayer()
                } else {
                    YPPLivePlayerPool.getInstance().obtainPlayer()
                }
            }
            return field
        }

    /**
     * Overlay that shows the brightness and volume percentages while a gesture is in progress.
     */
    private var videoGestureView: GestureView? = null

    /**
     * Touch handling is turned on only in landscape by onChangeOrientation; in portrait the video
     * container takes the taps instead.
     */
    private var gestureLayout: AudioGestureConstraintLayout? = null   //手势检测控件

    /**
     * In landscape, showControlRunnable slides it to 0 and hideControlRunnable slides it up by
     * topShadowHeight.
     */
    private var videoTopShadow:View ?= null 

    /**
     * Pixels the top shadow moves upward when the controls hide in landscape.
     */
    private val topShadowHeight:Float = 164f

    private var closeButton:View?= null

    /**
     * Hidden on room reset and on every updateLiveAndPlay.
     */
    private var rlHDView: View? = null

    /**
     * Tap target that posts SharpnessSelectEvent. liveHDInit hides it while an AV link is active.
     */
    private var llClickHDView: View? = null

    private var videoResolutionView: View? = null

    private var rlvHDList: RecyclerView? = null

    /**
     * Set while an RTP event owns audio or video. startPlay, onBackground and onForeground all
     * return early while it is true.
     */
    private var disablePlay: Boolean = false //禁用播放器

    /**
     * startPlay resets it, and the first onPlaying after that posts PlayerStartEvent once.
     */
    private var hasPlayerStarted: Boolean = false // 播放器是否已使用

    /**
     * The control runnables set it, and showControlView reads it to choose between showing and
     * hiding.
     */
    private var controlVisible: Boolean = false

    /**
     * Polling subscription started by modifyVideoView. It is disposed when each modifyVideoView
     * call starts, when the poll finds the state it waits for, and on exit or destroy.
     */
    private var resolutionDis: Disposable? = null

    /**
     * Read from config at the end of onCreate. When true, isPKResolution comes from SEI link state
     * and AVLink.isNewLinking, and video size changes are ignored.
     */
    private var kEnablePKOptimize: Boolean = true

    private var playRetry = 0 //播放器重试次数

    /**
     * Reset in onCreate. The first onPlaying logs the current time minus this value as the load
     * time.
     */
    private var createTime: Long = System.currentTimeMillis()

    /**
     * Makes the first-frame APM end call run once for the whole life of this component; nothing
     * resets it.
     */
    private var hasTipLoadTime: Boolean = false // 是否弹窗提示过loadTime

    /**
     * When true, modifyVideoView uses linkingLayout, a 4:3 box. It is set from the stream aspect
     * ratio, SEI link state, the slide room info or AVLink, depending on kEnablePKOptimize.
     */
    private var isPKResolution: Boolean = false

    /**
     * Set by ShowLiveWindowEvent. When it is set, onDestroy hands the stream to the floating
     * window instead of recycling the player.
     */
    private var floatPlay = false // 是否打开悬浮播放器

    /**
     * Set by a TURN refresh outside ROUND rooms. The next onLoading uses it up to pick the replay
     * text instead of checking for a stall.
     */
    private var switchLoading = false // 视频、音频切换资源时的loading

    /**
     * Chooses between the LIVE_SCENE_REFRESH and LIVE_SCENE_INIT trace scenes. It is false after
     * onCreate and true after onRoomExit or a RoomSlideEvent.
     */
    private var isRefreshEnterRoom: Boolean = false // 是否属于刷新房间

    /**
     * startPlay compares against it so that the same URL is not played again while it is still
     * playing.
     */
    private var mLastPullUrl: String? = null // 记录上一次获取的拉流地址

    /**
     * Rewrites the layout params of the state layout and the preparing background on every state
     * change. isVertical is the device orientation and isLandscape() is the room's stream flag.
     * Loading and preparing in portrait with a non-landscape room give the state layout a 16:9
     * strip at the top. A landscape room in portrait is passed to modifyStateLayout. A landscape
     * device makes both views fill the parent.
     */
    private val stateLayoutListener = object : PlayerStateListener() {
        override fun onStateChanged(state: String?, view: View?) {
            AppMethodBeat.i(58635)
            LogUtil.info("[XYZPlayMainComponent] onStateChanged  state: $state view:$view")

            // The error state hides both backgrounds, so only the state layout's error view is
            // left on screen.
            if ("onError" == state) {
                // 错误时隐藏视频背景
                videoBackground?.setVisibility(View.GONE)
                preparingBkground?.setVisibility(View.GONE)
            }

            // Example for a screen 1080 px wide: the state layout becomes 1080 x 607, because 1080
            // * 9 / 16 is 607 in integer math, and it is pinned to the top with no bottom
            // constraint.
            if (state == "onLoading" || state == "onPreparingState") {
                if (this@XYZPlayMainComponent.isVertical) {
                    // 竖屏
                    preparingBkground?.load(R.drawable.live_bg_player_error_vertical_bg)
                    if (!LiveRepository.sharedInstance.isLandscape()) {
                        // as? leaves the params untouched when the parent is not a
                        // ConstraintLayout, and each later ?. then does nothing.
                        var layoutParams = videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams
                        layoutParams?.topMargin = 0
                        layoutParams?.width = ScreenUtil.getScreenWidth()
                        if (layoutParams != null) {
                            layoutParams.height = layoutParams.width * 9 / 16
                        }
                        layoutParams?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                        // The preparing background fills the whole parent while the state layout
                        // is only the 16:9 strip.
                        layoutParams = preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams
                        layoutParams?.topMargin = 0
                        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams?.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    } else {
                        // 竖屏转横屏
                        modifyStateLayout()
                    }
                } else {
                    // 横屏
                    preparingBkground?.load(R.drawable.live_bg_player_error_portrait_bg)
                    // On a landscape device, both the state layout and the preparing background
                    // fill the parent, and the landscape drawable is loaded.
                    var layoutParams = videoStateLayout?.layoutParams as? ConstraintLayout.LayoutParams
                    layoutParams?.topMargin = 0
                    layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

                    layoutParams = preparingBkground?.layoutParams as? ConstraintLayout.LayoutParams
                    layoutParams?.topMargin = 0
                    layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
            } else {
                if (this@XYZPlayMainComponent.isVertical) {
                    // 竖屏
                    if (!LiveRepository.sharedInstance.isLandscape()) {
                        // For the other states in portrait with a non-landscape room, the state
                        // layout fills the parent and the close buttons of the mobile-data and
                        // error views become visible.
                        var layoutParams = videoStateLayout?.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topMargin = 0
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

                        // The close button on the mobile-data (GPRS) prompt is shown here. For a
                        // landscape room in portrait it is hidden instead.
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
                    // For the other states on a landscape device only the state layout is resized,
                    // and the close buttons keep their last visibility.
                    layoutParams?.topMargin = 0
                    layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams?.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
            }
            AppMethodBeat.o(58635)
        }
    }

    /**
     * Shows the playback controls. On a landscape device it only slides the top shadow back into
     * view. In portrait, the first matching branch wins: LinkData linking in a live landscape room
     * hides the orientation and HD buttons, no AV or audio link in a live landscape room shows the
     * refresh button, and an active audio link hides the refresh button. Each of these branches
     * fades in the control bar and raises the buffering tip. At the end it always posts
     * ControlPanelEvent(true) and schedules the auto-hide.
     */
    private val showControlRunnable = object : Runnable {
        override fun run() {
            AppMethodBeat.i(58631)
            // Lays content out as if full screen while the controls show; in landscape,
            // hideControlRunnable swaps in the immersive flags.
            getVideoViewContainer()?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

            val changeOrientation: TextView? = getView(R.id.btnChangeOrientation)
            changeOrientation?.setVisibility(View.VISIBLE)
            currentHD?.setVisibility(View.VISIBLE)

            if (!this@XYZPlayMainComponent.isVertical) {
                // 横屏
                getTopShadow()?.let { view ->
                    view.animate().translationY(0f)
                        .withStartAction { view.visibility = View.VISIBLE }
                        .start()
                }
            } else {
                // First branch: a live landscape room while LinkData reports linking. The
                // orientation button and HD label are hidden, and the control bar and resolution
                // view fade in.
                if (LiveRepository.sharedInstance.isLandscape() && LiveRepository.sharedInstance.isLiveStarted &&
                        (acquire(LinkData::class.java)?.isLinking).booleanOrFalse) {

                    val bbChangeOrientation: TextView? = getView(R.id.btnChangeOrientation)
                    bbChangeOrientation?.setVisibility(View.GONE)
                    currentHD?.setVisibility(View.GONE)

                    getVideoControl()?.let { view ->
                        view.animate().alpha(1f)
                            .withStartAction { view.visibility = View.VISIBLE }
                            .start()

                        // 缓冲提示移动到上方
                        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(getBufferingTipContainer(), "translationY", -ScreenUtil.dp2px(50f).toFloat())
                        // The tip slides up 50dp over 500 ms to clear the control bar.
                        // hideControlRunnable and panelchange move it back to 0.
                        objectAnimator.duration = 500
                        objectAnimator.start()
                    }

                    videoResolutionView?.let { view ->
                        view.animate().alpha(1f)
                            .withStartAction { view.visibility = View.VISIBLE }
                            .start()
                    }
                } else if (LiveRepository.sharedInstance.isLandscape() && LiveRepository.sharedInstance.isLiveStarted &&
                        run {
                            val link = acquire(AVLink::class.java)
                            !(link?.isLinking ?: false)
                        } &&
                        run {
                            val link = acquire(V_AudioLink::class.java)
                            !(link?.isLinking ?: false)
                        }) {
                    // The refresh button is shown only in this branch and hidden in the audio-link
                    // branch below.
                    val bbChangeOrientation: TextView? = getView(R.id.btnRefresh)
                    bbChangeOrientation?.visibility = View.VISIBLE

                    getVideoControl()?.let { view ->
                        view.animate().alpha(1f)
                            .withStartAction { view.visibility = View.VISIBLE }
                            .start()

                        // 缓冲提示移动到上方
                        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(getBufferingTipContainer(), "translationY", -ScreenUtil.dp2px(50f).toFloat())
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

                    getVideoControl()?.let { view ->
                        view.animate().alpha(1f)
                            .withStartAction { view.visibility = View.VISIBLE }
                            .start()

                        // 缓冲提示移动到上方
                        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(getBufferingTipContainer(), "translationY", -ScreenUtil.dp2px(50f).toFloat())
                        objectAnimator.duration = 500
                        objectAnimator.start()
                    }
                }
            }
            // Posted in every case, including portrait cases where none of the branches above
            // showed anything.
            this@XYZPlayMainComponent.postEvent(LiveEvent.ControlPanelEvent(true))

            controlVisible = true
            // 停留一段时间后隐藏
            handler?.postDelayed(hideControlRunnable, 5 * 1000.toLong())
            AppMethodBeat.o(58631)
        }
    }

    /**
     * Undoes showControlRunnable. On a landscape device it sets the immersive flags, slides the
     * top shadow up by topShadowHeight and posts ControlPanelEvent(false). In portrait with a
     * landscape room it moves the tip back to 0 and fades out the control bar and resolution view.
     * In portrait with a non-landscape room only controlVisible changes. ControlPanelEvent(false)
     * is posted only on the landscape path.
     */
    private val hideControlRunnable = object : Runnable {
        override fun run() {
            AppMethodBeat.i(58584)
            if (!this@XYZPlayMainComponent.isVertical) {
                // 横屏
                getVideoViewContainer()?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

                // The start action sets the shadow to VISIBLE even while hiding it. The shadow is
                // moved off screen, never made GONE.
                getTopShadow()?.let { view ->
                    view.animate().translationY(-topShadowHeight)
                        .withStartAction { view.visibility = View.VISIBLE }
                        .start()
                }
                this@XYZPlayMainComponent.postEvent(LiveEvent.ControlPanelEvent(false))
            } else {
                // 竖屏
                if (LiveRepository.sharedInstance.isLandscape()) {
                    // 缓冲提示移到下方
                    val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(getBufferingTipContainer(), "translationY", ScreenUtil.dp2px(0f).toFloat())
                    objectAnimator.duration = 500
                    objectAnimator.start()

                    getVideoControl()?.let { view ->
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

            // Cleared on every path, so the next tap in showControlView always shows the controls.
            controlVisible = false
            AppMethodBeat.o(58584)
        }
    }

    /**
     * Mirrors the player's state callbacks onto the overlays: backgrounds, buffering text and
     * tips, cover and loading. It is removed and registered again on every player swap in
     * initSonaVideoView and initSonaVideoViewListener, and removed in onDestroy.
     */
    private val playerBaseListener = object : AbsIPlayerStateListener() {
        override fun onPreparing() {
            AppMethodBeat.i(58619)
            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onPreparing ...  $isInMainThread  ${Thread.currentThread().isMainThread}")

            // The preparing background appears only while the room is live; otherwise onPreparing
            // only logs.
            if (LiveRepository.sharedInstance.isLiveStarted) {
                videoBackground?.setVisibility(View.GONE)
                preparingBkground?.setVisibility(View.VISIBLE)
            }
            AppMethodBeat.o(58619)
        }

        override fun onIdle() {
            AppMethodBeat.i(58620)
            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onIdle ...  $isInMainThread  ${Thread.currentThread().isMainThread}")

            // Idle clears every overlay this listener owns: both backgrounds, the tips, the
            // buffering text and the cover.
            videoBackground?.setVisibility(View.GONE)
            preparingBkground?.setVisibility(View.GONE)

            hideTipView()
            getBufferingText()?.setVisibility(View.GONE)
            coverView?.setVisibility(View.GONE)
            AppMethodBeat.o(58620)
        }

        override fun onLoading() {
            AppMethodBeat.i(58621)
            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onLoading ...  $isInMainThread  ${Thread.currentThread().isMainThread}")

            // While live, the buffering text becomes visible. Right after a source switch,
            // SeeYouLive and AoyouLive show a replay text and video and audio live show nothing.
            // Otherwise, when PlayerBufferingDetector reports a stall at the current time, video
            // shows the definition tip and audio shows a toast, and the text stays empty. When not
            // live, the text is hidden.
            if (LiveRepository.sharedInstance.isLiveStarted) {
                getBufferingText()?.setVisibility(View.VISIBLE)

                var text = ""
                if (switchLoading) {
                    switchLoading = false
                    // The flag is cleared first, so only the first loading after a switch uses the
                    // switch text. The when lists every LiveType value, so it returns a text for
                    // each.
                    text = when (LiveRepository.sharedInstance.liveTypeEnum) {
                        LiveType.VIDEO_LIVE, LiveType.AUDIO_LIVE -> ""
                        LiveType.SeeYouLive, LiveType.AoyouLive -> "即将开始精彩回放~"
                    }
                } else if (PlayerBufferingDetector.isBufferingStalled(System.currentTimeMillis())) {
                    if (LiveRepository.sharedInstance.liveTypeEnum == LiveType.VIDEO_LIVE) {
                        showBufferingTipView()
                    } else if (LiveRepository.sharedInstance.liveTypeEnum == LiveType.AUDIO_LIVE) {
                        ToastUtil.showToast("网络卡顿，正在努力加载...")
                    }
                }
                // The text is set even when it is empty, which clears a message left from earlier.
                getBufferingText()?.setText(text)
            } else {
                getBufferingText()?.setVisibility(View.GONE)
            }
            AppMethodBeat.o(58621)
        }

        override fun onPlaying() {
            AppMethodBeat.i(58622)
            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onPlaying ...  $isInMainThread  ${Thread.currentThread().isMainThread}")
            switchLoading = false
            hideTipView()
            videoBackground?.setVisibility(View.GONE)
            preparingBkground?.setVisibility(View.GONE)
            getBufferingText()?.setVisibility(View.GONE)
            coverView?.setVisibility(View.GONE)
            // Ends the first-frame APM measure on the first onPlaying of this component. Because
            // the flag is never reset, later rooms do not log the load time.
            if (!hasTipLoadTime) {
                hasTipLoadTime = true
                SorakaApmHelper.onFirstFrameEnd()
                LogUtil.debug("[LiveRoom][LiveRoomPlayer] LoadTime : ${System.currentTimeMillis() - createTime}")
            }

            // Posts PlayerStartEvent once after each startPlay, because startPlay clears
            // hasPlayerStarted.
            if (!hasPlayerStarted) {
                hasPlayerStarted = true
                postEvent(LiveEvent.PlayerStartEvent)
            }
            // Playback loading is hidden when play starts. Live loading is hidden in
            // onFirstFrameRendered.
            if (LiveRepository.sharedInstance.liveTypeEnum.isPlayBack) {
                //回放默认开始加载loading，播放开始后，隐藏
                hideLoading()
            }
            AppMethodBeat.o(58622)
        }

        // Hides the tips, both backgrounds and the loading overlay. No error view is shown here;
        // onPlayerErrorEvent and the state layout handle that.
        override fun onError(code: Int, msg: String) {
            AppMethodBeat.i(58623)
            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onError ...  $isInMainThread  ${Thread.currentThread().isMainThread}")

            hideTipView()
            videoBackground?.setVisibility(View.GONE)
            preparingBkground?.setVisibility(View.GONE)
            hideLoading()
            AppMethodBeat.o(58623)
        }

        // Each time the player reports a first frame, this ends the scene trace, hides loading and
        // posts LiveStreamSuccessEvent(true). This happens after a swap or a switch too, not only
        // once.
        override fun onFirstFrameRendered() {
            AppMethodBeat.i(58624)
            super.onFirstFrameRendered()

            val isInMainThread: Boolean = LiveRepository.sharedInstance.isLiveStarted
            LogUtil.info("[XYZPlayMainComponent]  onFirstFrameRender ...  $isInMainThread  ${Thread.currentThread().isMainThread}")

            val context = this@XYZPlayMainComponent.context
            context?.let {
                Soraka.track(context, MonitorType.CUSTOM, if (isRefreshEnterRoom) "LIVE_SCENE_REFRESH" else "LIVE_SCENE_INIT", MonitorSubType.END, "LIVE_EVENT_PLAYER_FIRST_RENDER", false)
            }

            hideLoading()
            LogUtil.info("LiveStreamSuccessEvent  onFirstFrameRender ...  ")
            postEvent(LiveEvent.LiveStreamSuccessEvent(true))
            AppMethodBeat.o(58624)
        }
    }

    /**
     * Registered only for playback streams. When a stream completes it seeks back to 0, and
     * progress callbacks are ignored.
     */
    private val vodListener = object : IVodListener {
        override fun onCompletion() {
            AppMethodBeat.i(58640)
            livePlayer?.seekTo(0)
            AppMethodBeat.o(58640)
        }

        override fun onProgress(playProgress: Int, bufferProgress: Int, totalDuration: Int) {

        }

        fun onVodBegin() {

        }

    }

    /**
     * Registered only for live streams, never together with vodListener.
     */
    private val liveListener = object : ILiveListener {

        override fun onFrame(data: ByteArray?) {
            AppMethodBeat.i(58600)
            // Empty or null buffers return before parsing. Exceptions from SEIManager are caught
            // and dropped, so a bad payload does not propagate out of the frame callback.
            if (data == null || data.size == 0) {
                AppMethodBeat.o(58600)
                return
            }
            try {
                SEIManager.instance.parseSei(data)
            } catch (ex: Exception) {

            }
            AppMethodBeat.o(58600)
        }

        override fun onMonitor(monitor: PlayerMonitor) {
            AppMethodBeat.i(58601)
            // Only fps, video and audio bitrate, net speed and resolution are filled; resolution is
            // formatted as width*height, for example "1280*720".
            LiveMonitor.update(fps = "${monitor.videoFps}", videoBitrate = "${monitor.videoBitrate}",
                audioBitrate = "${monitor.audioBitrate}", netSpeed = "${monitor.netSpeed}",
                resolution = "${monitor.width}*${monitor.height}")
            AppMethodBeat.o(58601)
        }

        // Result of a stream switch. showCompleteTipView shows it only while the room is live.
        override fun onResult(state: Boolean) {
            AppMethodBeat.i(58602)
            showCompleteTipView(state)
            AppMethodBeat.o(58602)
        }

        // Publishes the new PlayerResolution and recomputes isPKResolution from the aspect ratio,
        // then relays out and posts PlayResolutionEvent.
        override fun onVideoSizeChanged(width: Int, height: Int) {
            AppMethodBeat.i(58603)
            // With PK optimization on, size changes are ignored completely: no PlayerResolution,
            // no relayout and no event. SEI link state drives the layout instead.
            if (kEnablePKOptimize) {
                AppMethodBeat.o(58603)
                return
            }
            // Provided for other components; onRoomRefresh reads it back on RESTORE and CLOSE.
            this@XYZPlayMainComponent.provide(PlayerResolution(width, height))

            // The ratio long side / short side, times 10, minus 13.333334, truncates to 0 only for
            // ratios between about 1.233 and 1.433. For 1280x720: 17.78 - 13.33 = 4.44, which
            // gives 4, so not PK. For 960x720 (4:3): about 0, so PK.
            val maxSide: Float = Math.max(width, height).toFloat()
            val minSide: Float = Math.min(width, height).toFloat()
            //16.0 / 9.0 = 1.7778 * 10 - 13.3333 = 4.4
            isPKResolution = ((maxSide / minSide) * 10 - 13.333334f).toInt() == 0

            // This check only writes a log line when an AV link shows a non-PK ratio; it does not
            // change state.
            if (acquire(AVLink::class.java)?.isLinking ?: false) {
                if (!isPKResolution) {
                    LogUtil.info("dev:NO PK Resolution")
                }
            }

            // Relayout uses the new isPKResolution, so a 4:3 stream gets linkingLayout.
            modifyVideoView()

            postEvent(LiveEvent.PlayResolutionEvent(width, height))
            AppMethodBeat.o(58603)
        }
    }

    /**
     * Blurs the anchor avatar (radius 25, sampling 2) into the loading background and fades the
     * slide loading view in. It runs 1 s after showLoading unless hideLoading cancels it first, so
     * a fast start never shows the overlay.
     */
    private val showLoadingRunnable = object : Runnable {
        override fun run() {
            AppMethodBeat.i(58634)
            LogUtil.info("[XYZPlayMainComponent]  showLoadingRunnable")
            getLoadingBackground()?.setTransformation(BlurTransformation(25, 2))
                ?.load(LiveRepository.sharedInstance.anchorAvatar)
            getSlideLoadingView()?.animate()?.alpha(1f)?.start()
            AppMethodBeat.o(58634)
        }
    }

    /**
     * Fades the loading view out and records LIVE_EVENT_LOADING_DISMISS for the current scene. It
     * runs on every hideLoading, so the dismiss trace can be recorded more than once.
     */
    private val hideLoadingRunnable = object : Runnable {
        override fun run() {
            AppMethodBeat.i(58585)
            LogUtil.info("[XYZPlayMainComponent]  hideLoadingRunnable")
            getSlideLoadingView()?.animate()?.alpha(0f)?.start()

            val context = this@XYZPlayMainComponent.context
            context?.let { Soraka.track(context, MonitorType.CUSTOM, if (isRefreshEnterRoom) "LIVE_SCENE_REFRESH" else "LIVE_SCENE_INIT", MonitorSubType.END, "LIVE_EVENT_LOADING_DISMISS", false) }

            AppMethodBeat.o(58585)
        }
    }

    /**
     * The order matters. The handler must exist before updateLiveAndPlay and showLoading post to
     * it, and listeners and layout are set before the first play. updateLiveAndPlay(true) attaches
     * and plays when live, or stops and keeps loading when not. kEnablePKOptimize is read last, so
     * this first layout still sees the field's default of true.
     */
    override fun onCreate() {
        super.onCreate()
        handler = Handler()
        createTime = System.currentTimeMillis()
        AppLifecycleManager.getInstance().addListener(this)
        initListener()
        modifyVideoView(true)
        modifyWatermark()
        coverView?.run {
            setTransformation(BlurTransformation(25, 4))
            load(LiveRepository.sharedInstance.roomName)
        }
        isRefreshEnterRoom = false
        updateLiveAndPlay(true)
        // booleanOrFalse treats a null player or a null result as not rendered, so loading is
        // scheduled. A reused player that already has a frame skips it.
        if (!livePlayer?.isFirstFrameRendered().booleanOrFalse()) {
            showLoading()
        }
        // Runs before any stuck-strategy value is used by this room, so a stale strategy is
        // cleared first.
        checkStuckStrategyVersion()
        kEnablePKOptimize = ConfigService.getInstance().getBoolean("kEnablePKOptimize", false)
    }

    /**
     * startPlay does nothing if the same URL is already playing, so resuming does not restart the
     * stream.
     */
    override fun onResume() {
        super.onResume()
        startPlay()
    }

    /**
     * 切换房间时恢复重置房间信息
     */
    override fun onRoomReset(type: WhereType) {
        // Clears the transitions, backgrounds and controls. On a SLIDE reset with a shared slide
        // player, it swaps players with the current VideoPlayView: it takes the preview's player
        // and gives its own player to the preview. The slide item's info then fills LiveRepository
        // before the relayout, the listener rewiring and the play. Loading is then shown or hidden
        // from the first-frame state of the player it now holds.
        LogUtil.info("[XYZPlayMainComponent]onRoomReset type:" + type.typeDesc)
        audioPlayerTransition?.hide()
        videoPlayerTransition?.hide()
        audioBackground?.visibility = View.GONE
        videoControlView?.visibility = View.GONE
        videoResolutionView?.visibility = View.GONE
        playerRestView?.visibility = View.GONE
        rlHDView?.visibility = View.GONE
        if (type == WhereType.SLIDE) {//控制直播断的切换
            if (VideoPlayView.getSharedPlayer() != null) {
                LogUtil.info("[XYZPlayMainComponent]before Swap livePlayer:" + livePlayer + "  tag:" + livePlayer?.hasTag("liveRoom") + " videoPlayer:" + VideoPlayView.getSharedPlayer() + " tag:" + VideoPlayView.getSharedPlayer()?.hasTag("liveRoom") + " LivePlayerIsPlaying " + livePlayer?.isPlaying() + "  VideoPlayerViewIsPlaying " + VideoPlayView.getSharedPlayer()?.isPlaying())
                //切换Player
                val lPlayer = livePlayer
                // lPlayer keeps the old player so it can be handed over. If getCleanVideoPlayer
                // returns null, the lazy getter gets a fresh player on the next read.
                livePlayer = getSwipeLayout()?.currentVideoPlayView?.getCleanVideoPlayer()
                getSwipeLayout()?.currentVideoPlayView?.bindPlayer(lPlayer)
                LogUtil.info("[XYZPlayMainComponent]after Swap LivePlayerIsPlaying " + livePlayer?.isPlaying() + "  VideoPlayerViewIsPlaying " + VideoPlayView.getSharedPlayer()?.isPlaying())
                //修改Player的TAG
                livePlayer?.apply {
                    // Adds the liveRoom tag, which the logs check with hasTag, and unmutes the
                    // player now owned by the room.
                    addTag("liveRoom")
                    setMute(false)
                }
                // A slide room counts as live straight away, so the updateLiveAndPlay below tries
                // to play.
                LiveRepository.sharedInstance.isLiveStarted = true
                val slideInfo = getSwipeLayout()?.currentVideoPlayView?.liveRoomInfo
                isPKResolution = slideInfo?.isPKResolution ?: false
                LiveRepository.sharedInstance.setLandscape(slideInfo?.landscape)
                LiveRepository.sharedInstance.updateLiveType(slideInfo?.liveType)
                LiveRepository.sharedInstance.updateBackground(slideInfo?.background)
                // The layout uses the slide info, so the link and landscape flags come from the
                // preview instead of the provided AVLink and GameStatus.
                modifyVideoView(liveRoomInfo = slideInfo)
                // Moves the swapped player's view into the container and registers the listeners
                // again, without the pool checks that initSonaVideoView makes.
                initSonaVideoViewListener()
                updateLiveAndPlay()
                LogUtil.info("[XYZPlayMainComponent] onRoomReset isFirstFrameRendered:" + livePlayer?.isFirstFrameRendered().booleanOrFalse())
                LiveRepository.sharedInstance.isPlaybackPaused = true
                LiveRepository.sharedInstance.updateAnchorAvatar(getSwipeLayout()?.currentVideoPlayView?.liveRoomInfo?.coverImg)
                getLoadingBackground()?.setTransformation(BlurTransformation(25, 8))?.load(LiveRepository.sharedInstance.anchorAvatar)
            }
        }
        if (livePlayer?.isFirstFrameRendered().booleanOrFalse()) {
            hideLoading()
        } else {
            showLoading()
        }
    }

    // Clears the cached stuck strategy when the configured version differs from the stored one.
    private fun checkStuckStrategyVersion() {
        // The config defaults to -1 when the key is missing. Any difference from the stored
        // version clears definitionId and the stored strategy and then stores the new version, so
        // the clear happens once for each version change.
        val playVer = LivePreference.getInstance().getStuckStrategyVersion()
        val netVer = ConfigService.getInstance().getInt("kStuckStrategyVersion", -1)
        if (playVer != netVer) {
            LiveRepository.sharedInstance.definitionId = ""
            LivePreference.getInstance().setStuckStrategy("")
            LivePreference.getInstance().setStuckStrategyVersion(netVer)
        }
    }

    /**
     * 添加video到video view container
     */
    private fun initSonaVideoViewListener() {
         // Used after the slide swap. It moves the current player's view into the container,
         // rebinds the state layout and registers the listeners again, without replacing the
         // player. Listeners are removed first, so none is registered twice.
         AppMethodBeat.i(58646)
        val view = livePlayer?.getPlayerView()
        livePlayer?.removeLiveListener(liveListener)
        livePlayer?.removePlayerStateListener(playerBaseListener)
        livePlayer?.removeVodListener(vodListener)
        // When the view cannot be detached from its old parent, the attach is skipped and an error
        // is logged. The listeners below are still registered.
        if (CommonUtils.removeFromParent(view)) {
            getVideoViewContainer()?.addView(view, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
            livePlayer?.let { it ->
                getVideoStateLayout()?.setSuperPlayer(it)
            }
        } else {
            Soraka.error("LIVE_AUDIENCE", "PLAYER_ATTACH_FAILED", "XXQ:播放器attach失败", "main")
        }
        livePlayer?.addPlayerStateListener(playerBaseListener)
        // Exactly one of the two stream listeners is registered, chosen by whether the room is
        // playback.
        if (LiveRepository.sharedInstance.liveTypeEnum.isPlayBack) {
            livePlayer?.addVodListener(vodListener)
        } else {
            livePlayer?.addLiveListener(liveListener)
        }
        AppMethodBeat.o(58646)
    }

    /**
     * INIT wires the close button and the stall threshold. RESTORE and CLOSE recompute
     * isPKResolution and replay. TURN replays after a countdown if the mode changes. SWITCH relays
     * out and replays at once.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(58647)
        LogUtil.info("[XYZPlayMainComponent]  onRoomRefresh type:" + type.typeDesc + "  roomType:" + roomType.type + "  liveType:" + liveType.typeDesc)
        when (type) {
            RefreshType.INIT -> {
                initCloseLiveBtn()
                // typeId 0 uses the video threshold (default 800); every other type uses the audio
                // threshold (default 400).
                val count = if (liveType.typeId == 0) ConfigService.getInstance().getInt("kPlayerBlockVideoThreshold", 800) else ConfigService.getInstance().getInt("kPlayerBlockAudioThreshold", 400)
                livePlayer?.setBlockThreshold(count)
            }
            RefreshType.RESTORE, RefreshType.CLOSE -> {
                if (!kEnablePKOptimize) {
                    acquire(PlayerResolution::class.java)?.apply {
                        // Uses the same ratio rule as onVideoSizeChanged with 40/3. A stored
                        // 640x480 gives 13.333 - 13.333, which truncates to 0, so PK. Without a
                        // stored PlayerResolution, the flag keeps its value.
                        val thisRatio = (w.coerceAtLeast(h).toFloat() / w.coerceAtMost(h) * 10 - 40.0f / 3.0f).toInt()
                        val pkRatio = 0
                        isPKResolution = thisRatio == pkRatio
                    }
                } else {
                    // With the optimization on, the new-link flag decides PK, and a missing AVLink
                    // counts as false.
                    isPKResolution = acquire(AVLink::class.java)?.isNewLinking
                            ?: false
                }
                initCloseLiveBtn()
                updateLiveAndPlay()
            }
            RefreshType.TURN -> {
                // ROUND rooms do not set switchLoading, so their next onLoading checks for a stall
                // instead.
                if (roomType != RoomType.ROUND) {
                    switchLoading = true
                }
                // When the mode changes, the relayout waits 3 s behind a countdown dialog;
                // otherwise it runs at once.
                showCountDownDialog {
                    modifyVideoView()
                    updateLiveAndPlay()
                }
            }
            RefreshType.SWITCH -> {
                modifyVideoView()
                updateLiveAndPlay()
            }
            else -> {}
        }
        AppMethodBeat.o(58647)
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(58648)
        when {
            type.typeDesc == WhereType.SLIDE.typeDesc -> {
                // Entering from a SLIDE may show the mobile-data prompt. DEFAULT entries and any
                // audio room enable the state repository.
                doGprsActionWhenFirstEnter()
            }
            type.typeDesc == WhereType.DEFAULT.typeDesc -> {
                PlayerStateRepository.instance.setEnabled(true)
            }
        }
        if (LiveRepository.sharedInstance.liveTypeEnum === LiveType.AUDIO_LIVE) {
            PlayerStateRepository.instance.setEnabled(true)
        }
        AppMethodBeat.o(58648)
    }

    /**
     * Stops the player and clears its frame, cancels every handler post for loading and controls,
     * drops the adapters and the polling subscription, and marks the next entry as a refresh. The
     * player object is kept for reuse.
     */
    override fun onRoomExit(type: WhereType) {//退出时候
        AppMethodBeat.i(58649)
        LogUtil.info("[XYZPlayMainComponent] onRoomExit type:" + type.typeDesc)
        // Only logs: a live room whose player is not playing at exit is recorded as a failed play.
        if (livePlayer?.isPlaying() == false) {
            if (LiveRepository.sharedInstance.isLiveStarted) {
                LogUtil.e("[LiveRoom][LiveRoomPlayer] play failed onRoomExit")
            }
        }
        PlayerStateRepository.instance.reset()
        livePlayer?.stop(true)
        handler?.removeCallbacksAndMessages(null)
        //释放adapter
        resolutionAdapter = null
        channelAdapter = null

        controlVisible = false
        switchLoading = false
        disablePlay = false
        playRetry = 5
        resolutionDis?.dispose()
        isRefreshEnterRoom = true
        AppMethodBeat.o(58649)
    }

    /**
     * 修改状态布局
     */
    private fun modifyStateLayout() {
        // Portrait with a landscape room: the state layout and preparing background become a
        // screen-wide 16:9 box below getTopMargin(true); for example, width 1080 gives height 607.
        // Portrait with a non-landscape room: only the drawable changes. Landscape device: the
        // video background and the state layout fill the parent.
        AppMethodBeat.i(58650)
        LogUtil.info("[XYZPlayMainComponent]  modifyStateLayout isVertical:" + isVertical + " isLandScapeLive: " + LiveRepository.sharedInstance.isLandscape())
        // The local copy keeps both checks below reading the same orientation value.
        val isVertical = isVertical
        if (isVertical) {
            getPreparingBkground()?.load(R.drawable.live_bg_player_error_vertical_bg)
            if (LiveRepository.sharedInstance.isLandscape()) {
                (getVideoStateLayout()?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topMargin = getTopMargin(true)
                    width = LuxScreenUtil.getScreenWidth()
                    height = width * 9 / 16
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
                (getPreparingBkground()?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topMargin = 0
                    topMargin = getTopMargin(true)
                    width = LuxScreenUtil.getScreenWidth()
                    height = width * 9 / 16
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                }
            }
        } else {
            getPreparingBkground()?.load(R.drawable.live_bg_player_error_portrait_bg)
            (getVideoBackground()?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = 0
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            (getVideoStateLayout()?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = 0
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        AppMethodBeat.o(58650)
    }

    /**
     * Portrait hands taps to the container, shows the close button and slides the sharpness panel
     * off. Landscape turns on gestures and hides the control bar, resolution view and close
     * button. Both then relay out and show the controls.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        AppMethodBeat.i(58651)
        if (isVertical) {
            getGestureLayout()?.setTouchEnabled(false)
            getVideoViewContainer()?.apply {
                isClickable = true
            }
            getTopShadow()?.visibility = View.GONE
            getCloseLiveBtn()?.visibility = View.VISIBLE
            getSharpnessControl()?.animate()?.translationX(rightLayoutWidth)?.start()
        } else {
            getGestureLayout()?.setTouchEnabled(true)
            getVideoViewContainer()?.apply {
                isClickable = false
            }
            getVideoControl()?.visibility = View.GONE
            getVideoResolutionView()?.visibility = View.GONE
            // Resetting the shadow to 0 gives the next show or hide a known start position.
            getTopShadow()?.translationY = 0f
            getCloseLiveBtn()?.visibility = View.GONE
        }
        // Relayout order: state layout, video box, watermark. The controls are shown last and hide
        // again after 5 s.
        modifyStateLayout()
        modifyVideoView()
        modifyWatermark()
        showControl()
        AppMethodBeat.o(58651)
    }

    /**
     * Unregisters every listener, then either hands the stream to the floating window or stops and
     * recycles the player. The handler is cleared before every cached view and flag is released.
     */
    override fun onDestroy() {
        AppMethodBeat.i(58652)
        super.onDestroy()
        AppLifecycleManager.getInstance().removeListener(this)
        livePlayer?.removePlayerStateListener(playerBaseListener)
        livePlayer?.removeLiveListener(liveListener)
        livePlayer?.removeVodListener(vodListener)
        // A player that is not playing is stopped at this point. With floatPlay, a player that is
        // playing keeps running for the floating window.
        livePlayer?.let {
            if (!it.isPlaying()) {
                it.stop(true)
                if (LiveRepository.sharedInstance.isLiveStarted) {
                    LogUtil.e("[LiveRoom][LiveRoomPlayer] play failed onDestroy")
                }
            }
        }
        clVideoViewContainer?.removeAllViews()
        // The floating window gets the room's type, id, current pull URL, avatar and playback
        // info; the player is not recycled on this path.
        if (floatPlay) {
            FloatWindowHelper.getInstance().apply {
                LiveRepository.sharedInstance.apply {
                    show(liveType, liveRoomId, this@XYZPlayMainComponent.getPullUrl(), anchorAvatar, isLandscapePlayable(), playbackInfo)
                }
                updateViewState()
            }
        } else {
            livePlayer?.apply {
                if (isPlaying()) {
                    stop(true)
                }
            }
            // Only the non-floating path gives the player back to its pool and clears the field.
            AbsYPPSuperPlayPool.recycle(livePlayer)
            livePlayer = null
        }
        // No runnable posted before this point runs after destroy, because the handler is then set
        // to null.
        handler?.removeCallbacksAndMessages(null)

        handler = null
        loadingView = null
        loadingText = null
        videoControlView = null
        videoResolutionView = null
        llClickHDView = null
        resolutionFlag = null
        rlHDView = null
        currentHD = null
        rlvHDList = null
        videoTopShadow = null
        playerRestView = null
        watermark = null
        liveTips = null
        coverView = null
        audioBackground = null
        gestureLayout = null
        videoGestureView = null
        sharpnessControlView = null
        sharpnessRv = null
        channelRv = null
        closeButton = null
        slideLoadingView = null
        tvProgressBar = null
        progressBar = null
        clVideoViewContainer = null
        audioPlayerTransition = null
        videoPlayerTransition = null
        resolutionAdapter = null
        controlVisible = false
        switchLoading = false
        disablePlay = false
        floatPlay = false
        playRetry = 5
        PlayerStateRepository.instance.reset()
        resolutionDis?.dispose()
        AppMethodBeat.o(58652)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerErrorEvent(event: PlayerErrorEvent) {
        // When the dispatcher reports that it supports this call, the method returns before its
        // own body runs. The same guard opens several of the methods below.
        if(PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 6097, 12).isSupported){
            return
        }
        AppMethodBeat.i(58653);
        // Only the error overlay is toggled; playback is not touched here.
        if (event.isError) {
            getPlayerErrorLayout()?.showError()
        } else {
            getPlayerErrorLayout()?.hideError()
        }
        AppMethodBeat.o(58653);
    }

    /**
     * A known network type other than "wifi" switches the state layout to the mobile-data state.
     * An empty or null type is treated like wifi. The repository is enabled in every case.
     */
    private fun doGprsActionWhenFirstEnter() {
        if(PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6097, 13).isSupported){
            return
        }
        AppMethodBeat.i(58654);
        val strNetType: String? = NetworkUtils.getNetworkType(context)
        val type = strNetType ?: ""
        if (type.isNotEmpty() && type != "wifi") {
            PlayerStateRepository.instance.setEnabled(true)
            getVideoStateLayout()?.setState("onGPRSState")
        }

        PlayerStateRepository.instance.setEnabled(true)
        AppMethodBeat.o(58654);
    }

    /**
     * The status bar height, or 24dp when there is no context, plus 86dp when isFull is true or
     * 80dp otherwise. For example, with a 72 px status bar at density 3: 72 + 258 = 330, or 72 +
     * 240 = 312.
     */
    private fun getTopMargin(isFull: Boolean): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(isFull), this, false, 6097, 14)
        if(result.isSupported){
            return result.result as Int
        }
        AppMethodBeat.i(58655);
        val topHeight = this.context?.let { LuxStatusBarHelper.getStatusBarHeight(it) } ?: LuxScreenUtil.dp2px(24f)
        val topMargin = topHeight + LuxScreenUtil.dp2px(select(isFull, 86f, 80f))
        AppMethodBeat.o(58655);
        return topMargin
    }

    /**
     * Bus events that change layout, playback, muting, sharpness or the floating-window flag are
     * handled here; any other event is ignored.
     */
    override fun onReceiveEvent(event:LiveEvent) {
        if(PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 6097, 15).isSupported){
            return
        }
        AppMethodBeat.i(58656);
        LogUtil.log("[XYZPlayMainComponent]  onReceiveEvent $event")
        when (event) {
            is LiveEvent.PreLiveEnterEvent -> {
                this.modifyVideoView()
                this.updateLiveAndPlay()
            }
            is LiveEvent.RoomSlideEvent -> {
                // A slide starts the refresh-scene traces and marks the room as refreshed, so the
                // end traces in the listeners use the same scene.
                this.context?.let {
                    isRefreshEnterRoom = true
                    Soraka.track(it, MonitorType.CUSTOM, "LIVE_SCENE_REFRESH", MonitorSubType.START, "LIVE_EVENT_LOADING_SHOW", false)
                    Soraka.track(it, MonitorType.CUSTOM, "LIVE_SCENE_REFRESH", MonitorSubType.START, "LIVE_EVENT_PLAYER_FIRST_ENTER_TIME", false)

                }
                this.modifyStateLayout()
            }
            is LiveEvent.SharpnessClickEvent -> {
                this.hideControl()
                this.getSharpnessControl()?.animate()?.translationX(0f)?.start()
            }
            is LiveEvent.RTPPrepareEvent -> {
                // RTP prepare only mutes and playback continues. VideoRTPStart stops the player.
                // Both set disablePlay so foreground and background changes leave the player
                // alone.
                disablePlay = true
                livePlayer?.setMute(true)
            }
            is LiveEvent.RTPStopEvent -> {
                disablePlay = false
                livePlayer?.setMute(false)
            }
            is LiveEvent.VideoRTPStartEvent -> {
                disablePlay = true
                livePlayer?.stop(true)
            }
            is LiveEvent.VideoRTPStopEvent -> {
                disablePlay = false
                // Clearing the flag first lets startPlay pass its disablePlay guard.
                this.startPlay()
            }
            is LiveEvent.RequestLayoutEvent -> {
                // Without GameStatus, audio rooms count as showing a game, which hides the video
                // layer.
                val gameVisible: Boolean = acquire(GameStatus::class.java)?.isGameVisible
                        ?: !LiveRepository.getInstance().liveTypeEnum.isVideo

                val isLinking: Boolean = ( acquire(LinkData::class.java)?.isLinking).booleanOrFalse()
                val isAudio: Boolean = !LiveRepository.getInstance().liveTypeEnum.isVideo
                val onlyAudio:Boolean =  (acquire(LinkData::class.java)?.isOnlyAudio).booleanOrFalse()
                // In an audio room, linking without audio-only keeps the video layer opaque.
                // Otherwise the layer is hidden while a game is visible.
                if (isLinking && isAudio && !onlyAudio) {
                    // 麦上切音频的时候，视频保持播放的黑色背景
                    getVideoViewContainer()?.alpha = 1f
                }  else {
                    getVideoViewContainer()?.alpha = if (gameVisible) 0f else 1f
                }
                this.modifyVideoView()
            }
            is LiveEvent.PanelChangeEvent -> {
                panelchange(event.visible)
            }
            is LiveEvent.RefreshPlayEvent ->{
                // The refresh flag forces a new play call even for the same URL that is already
                // playing.
                this.startPlay(true)
                initRvSharpness()
                liveHDInit()
            }
            is LiveEvent.SharpnessSwitchEvent -> {
                // Each switch gets a new trace id for LiveMonitor and the player monitor.
                // switchStream reports a Bitmap that setCover shows until onPlaying hides it.
                showSwitchingTipView(event.desc.orEmpty())
                //处理清晰度切换
                val streamUrl = getPullUrl()
                val traceId = UUID.randomUUID().toString()
                LiveMonitor.update(traceId = traceId)
                livePlayer?.eventMonitor?.startTrace(
                        traceId = traceId,
                        roomId = LiveRepository.getInstance().liveRoomId,
                        streamUrl = streamUrl,
                        supplier = LiveRepository.getInstance().pullStreamInfo?.supplier
                )
                livePlayer?.switchStream(streamUrl) {
                    setCover(it)
                }
                initRvSharpness()
                liveHDInit()
            }
            is LiveEvent.SharpnessSelectEvent -> {
                // Portrait opens the HD dialog. Landscape posts SharpnessClickEvent again, which
                // hides the controls and slides the side panel in.
                if (this.isVertical) {
                    val dialog = HDDialog.newInstance()
                    val fragmentManager = this.topFragmentManager
                    if (null != fragmentManager && null != dialog) {
                        dialog.show2(fragmentManager)
                    }
                } else {
                    postEvent(LiveEvent.SharpnessClickEvent)
                }
            }
            is LiveEvent.ShowLiveWindowEvent -> {
                // Only set to true here; onDestroy reads it and then resets it.
                floatPlay = true
            }
            is LiveEvent.VideoMuteEvent -> {
                livePlayer?.setMute(event.mute)
            }
            is LiveEvent.VideoStopEvent -> {
                livePlayer?.stop(event.clearFrame)
            }
            is LiveEvent.VideoScalingModeEvent -> {
                // The scale mode is passed to the player unchanged.
                livePlayer?.setRenderMode(event.scaleMode)
            }
            is LiveEvent.SendPlayEventMonitorEvent -> {
                livePlayer?.eventMonitor?.send { }
            }
            else -> {}
        }
        AppMethodBeat.o(58656);
    }

    /**
     * Shows the cover view with the frame that switchStream delivers.
     */
    private fun setCover(img: Bitmap) {
        if(PatchDispatcher.dispatch(arrayOf<Any>(img), this, false, 6097, 16).isSupported){
            return
        }
        AppMethodBeat.i(58657);
        getCoverView()?.setVisibility(View.VISIBLE)
        getCoverView()?.load(img)
        AppMethodBeat.o(58657);
    }

    /**
     * Raises the buffering tip 50dp while a panel is visible and lowers it back to 0 when the
     * panel closes, over 500 ms.
     */
    private fun panelchange(visible: Boolean) {
        if(PatchDispatcher.dispatch(arrayOf<Any>(visible), this, false, 6097, 17).isSupported){
            return
        }
        AppMethodBeat.i(58658);
        val bufferingTipVieAnim: ObjectAnimator;
        if(visible){
           bufferingTipVieAnim =  ObjectAnimator.ofFloat(getBufferingTipContainer(), "translationY",
                   -ScreenUtil.dp2px(50f).toFloat()
           )
        }else{
           bufferingTipVieAnim =  ObjectAnimator.ofFloat(getBufferingTipContainer(), "translationY",
                   -ScreenUtil.dp2px(0f).toFloat()
           )
        }
        bufferingTipVieAnim?.duration = 500
        bufferingTipVieAnim?.start()

        AppMethodBeat.o(58658);
    }

    /**
     * View work is posted through runOnUiThread. When the next anchor is coming, the player stops,
     * a transition shows the incoming avatar and name, and the layout is done as if live. When the
     * anchor is online, the transition is scheduled to hide and the room replays.
     */
    override fun onReceiveMsg(message:CRoomMessage) {
        if(PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 6097, 18).isSupported){
            return
        }
        AppMethodBeat.i(58659);
        when(message) {
            is ShufflingRoomNextAnchorComingMessage -> {
                runOnUiThread {
                    livePlayer?.stop(true)
                    updatePlayerTransition(true, true, message.avatar.orEmpty(), message.username.orEmpty())
                    modifyVideoView(true)
                }
            }
            is ShufflingRoomAnchorSuccessOnlineMessage -> {
                runOnUiThread {
                    updatePlayerTransition(true, false)
                    updateLiveAndPlay()
                }
            }
        }
        AppMethodBeat.o(58659);
    }

    override fun onAppStatusChanged() {
    }

    /**
     * Unless RTP owns playback or background play is enabled, the player stops without clearing
     * its frame, so the last picture stays on screen when the app returns.
     */
    override fun onBackground() {
        if(PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6097, 19).isSupported){
            return
        }
        AppMethodBeat.i(58660);
        if(disablePlay){
            AppMethodBeat.o(58660)
            return
        }
        if(!LivePreference.getInstance().isBackgroundPlayEnabled()){
            livePlayer?.stop(false)
        }
        AppMethodBeat.o(58660);
    }

    /**
     * Replays only on the same condition under which onBackground stopped; startPlay still checks
     * the live state and the URL.
     */
    override fun onForeground() {
        if(PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6097, 20).isSupported){
            return
        }
        AppMethodBeat.i(58661);
        if(disablePlay){
            AppMethodBeat.o(58661)
            return
        }
        if(!LivePreference.getInstance().isBackgroundPlayEnabled()){
            startPlay()
        }
        AppMethodBeat.o(58661);
    }

    /**
     * Stops and clears the frame; the player stays assigned.
     */
    fun onExit() {
        if(PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 6097, 21).isSupported){
            return
        }
        AppMethodBeat.i(58662);
        livePlayer?.stop(true)
        AppMethodBeat.o(58662);
    }

    /**
     * Gestures update the gesture overlay, and a single tap or a container click toggles the
     * controls. The orientation and refresh buttons get icon fonts and click handlers.
     */
    private fun initListener() {
        AppMethodBeat.i(58663);
        //初始化手势监听器
        getGestureLayout()?.setGestureListener(object : IGestureListener {
            override fun onBrightnessChanged(percent: Int) {
                AppMethodBeat.i(58590);
                getGestureView()?.updateBrightness(percent)
                AppMethodBeat.o(58590);
            }

            override fun onVolumeChanged(percent: Int) {
                AppMethodBeat.i(58591);
                getGestureView()?.updateVolume(percent)
                AppMethodBeat.o(58591);
            }

            override fun onGestureBegin() {
                AppMethodBeat.i(58588);
                getGestureView()?.show()
                AppMethodBeat.o(58588);

            }

            override fun onGestureEnd() {
                AppMethodBeat.i(58589);
                getGestureView()?.hide()
                AppMethodBeat.o(58589);
            }

            override fun onSingleTap() {
                AppMethodBeat.i(58592);
                showControlView()
                AppMethodBeat.o(58592);
            }
        })


        // The container is clickable only in portrait (onChangeOrientation), so this tap handler
        // works there; in landscape the gesture layout's single tap does the same.
        getVideoViewContainer()?.setOnClickListener {
            AppMethodBeat.i(58593);
            showControlView()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(58593);
        }

        //初始化全屏按钮
        val btnChangeOrientation = getView(R.id.btnChangeOrientation) as TextView?
        IconFontUtils.applyIconFont(btnChangeOrientation)
        btnChangeOrientation?.setOnClickListener {
            AppMethodBeat.i(58594);
            val gameStatus = acquire(GameStatus::class.java)
            // A running Gobang game blocks full screen with a toast. OrientationChangeEvent(0) is
            // posted only from portrait.
            if (gameStatus != null && gameStatus.isGobanging) {
                ToastUtil.showToast("游戏中无法全屏")
            } else if (isVertical) {
                postEvent(LiveEvent.OrientationChangeEvent(0))
            }
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(58594);
        }

        //初始化刷新按钮
        val btnRefresh = getView(R.id.btnRefresh) as TextView?
        IconFontUtils.applyIconFont(btnRefresh)
        btnRefresh?.setOnClickListener {
            AppMethodBeat.i(58595);
            // Refresh forces a new play even when the same URL is already playing.
            startPlay(true)
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(58595);
        }
        AppMethodBeat.o(58663);
    }

    /**
     * Sets the close button's click handler. It also makes a tracking call with the button's
     * second element id every time it runs (INIT, RESTORE, CLOSE), not only on a click.
     */
    private fun initCloseLiveBtn() {
        AppMethodBeat.i(58664);
        getCloseLiveBtn()?.let {
            it.setOnClickListener { view ->
                AppMethodBeat.i(58586);
                CloseLiveButtonListener.onClick(view)
                YppTracker.trackClickWithParams("ElementId-869FLKN4", "PageId-H89A69BG", mapOf("anchorId" to LiveRepository.getInstance().anchorUid))
                AppMethodBeat.o(58586);
            }
            YppTracker.trackClickWithParams("ElementId-846G985A", "PageId-H89A69BG", mapOf("anchorId" to LiveRepository.getInstance().anchorUid))
        }
        AppMethodBeat.o(58664);
    }

    /**
     * The getters from here down look up their view once and cache it in a field. A null lookup is
     * not cached, so the next call tries again.
     */
    private fun getVideoStateLayout(): XyzPlayerStateLayout? {
        AppMethodBeat.i(58665);
        if (videoStateLayout == null) {
            videoStateLayout = getView(R.id.videoStateLayout) as XyzPlayerStateLayout?
        }
        return videoStateLayout.also { AppMethodBeat.o(58665); }
    }

    private fun getPlayerErrorLayout(): LiveRoomPlayerErrorView? {
        AppMethodBeat.i(58666);
        if (playerErrorView == null) {
            playerErrorView = getView(R.id.playerErrorView) as LiveRoomPlayerErrorView?
        }
        return playerErrorView.also { AppMethodBeat.o(58666); }
    }

    /**
     * True when the wanted mode and the player's play type disagree: live is wanted with type 1,
     * or playback is wanted with type 0. A missing player or any other play type gives false.
     */
    private fun needRestoreVideoPlayer(isPlayBack: Boolean = LiveRepository.getInstance().liveTypeEnum.isPlayBack): Boolean {
        AppMethodBeat.i(58667);
        val needRestore = (!isPlayBack && livePlayer != null && livePlayer?.getPlayType() == 1)
                || (isPlayBack && livePlayer != null && livePlayer?.getPlayType() == 0)
        return needRestore.also { AppMethodBeat.o(58667); }
    }

    /**
     * True when the playback flag differs from the one the player was set up with, or, for live,
     * when the V2 setting and the player's class disagree. A null isPlayBack never equals a
     * Boolean, so this is true before the first setup.
     */
    private fun needLiveRoomChangeMode(): Boolean {
        AppMethodBeat.i(58669);
        val hasSuperPlayerModeChanged = !(LiveRepository.getInstance().liveTypeEnum.isPlayBack) && (LiveRepository.getInstance().isUseV2Player && livePlayer !is YPPV2SuperPlayer || !LiveRepository.getInstance().isUseV2Player && livePlayer is YPPV2SuperPlayer)
        val hasLiveRoomChangeMode = LiveRepository.getInstance().liveTypeEnum.isPlayBack != isPlayBack || hasSuperPlayerModeChanged
        return hasLiveRoomChangeMode.also { AppMethodBeat.o(58669); }
    }

    /**
     * Detaches the player's view, unregisters its listeners, and replaces the player when its play
     * type or V1/V2 class does not fit. It then attaches the view, wires the state layout, clears
     * the other pools, registers listeners again and records isPlayBack. If the first detach
     * fails, only an error is logged; pool clearing and listener registration still run on the
     * existing player.
     */
    private fun initSonaVideoView(isPlayBack: Boolean = LiveRepository.getInstance().liveTypeEnum.isPlayBack) {
        AppMethodBeat.i(58670);
        ImageLoaderNew.loadResource(R.raw.player_video_loading_bg, videoBackground, false)

        // Everything in this block runs only when CommonUtils.removeFromParent returns true for
        // the current player's view.
        if (CommonUtils.removeFromParent(livePlayer?.getPlayerView())) {
            livePlayer?.run {
                removeLiveListener(liveListener)
                removePlayerStateListener(playerBaseListener)
                removeVodListener(vodListener)
            }

            // A mode mismatch recycles the player and takes a new one from the vod, V2 or V1 pool,
            // chosen by the mode and the V2 setting.
            if (needRestoreVideoPlayer()) {
                AbsYPPSuperPlayPool.recycle(livePlayer)
                livePlayer = if (isPlayBack) {
                    YPPVodPlayerPool.instance.obtainPlayer()
                } else if (LiveRepository.getInstance().isUseV2Player) {
                    YPPV2LivePlayerPool.getInstance().obtainPlayer()
                } else {
                    YPPLivePlayerPool.getInstance().obtainPlayer()
                }
            } else if (!isPlayBack) {

                // Live without a play-type mismatch still replaces a player that came from the
                // wrong V1 or V2 pool.
                val needLiveRoomPlayerDestroy = livePlayer is YPPV2SuperPlayer && !LiveRepository.getInstance().isUseV2Player || livePlayer !is YPPV2SuperPlayer && LiveRepository.getInstance().isUseV2Player

                if (needLiveRoomPlayerDestroy) {
                    AbsYPPSuperPlayPool.recycle(livePlayer)
                    livePlayer = null
                }

                if (livePlayer == null) {
                    livePlayer = if (LiveRepository.getInstance().isUseV2Player) {
                        YPPV2LivePlayerPool.getInstance().obtainPlayer()
                    } else {
                        YPPLivePlayerPool.getInstance().obtainPlayer()
                    }
                }
            }

            // The second detach is for the view of a player that may be new, before it is added to
            // fill the container.
            if (CommonUtils.removeFromParent(livePlayer?.getPlayerView())) {
                getVideoViewContainer()?.addView(livePlayer?.getPlayerView(), ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))

                //注册播放失败重试按钮回调
                getVideoStateLayout()?.startPlayDelegate = (object : XxqStartPlayDelegate {
                    override fun startPlay() {
                        AppMethodBeat.i(58598);
                        startPlay(false)
                        AppMethodBeat.o(58598);
                    }
                })

                // The preparing state is dropped and the error state is added. Then the player is
                // bound and stateLayoutListener is set, all on the same state layout.
                getVideoStateLayout()?.apply {
                    //去除掉预播状态
                    removePlayerState("onPreparingState")
                    //添加错误状态
                    addPlayerState(LiveRoomVideoErrorState())
                }?.also { loadingView ->
                    livePlayer?.run {
                        loadingView.setSuperPlayer(this)
                    }
                }?.setOnCoreStateListener(stateLayoutListener)
            }
        } else {
            Soraka.error("LIVE_AUDIENCE", "PLAYER_ATTACH_FAILED", "XXQ:播放器attach失败", "main")
        }

        // Runs on every call, including the failed-attach path, using the player that is current
        // at this point.
        clearPlayerPool()

        livePlayer?.addPlayerStateListener(playerBaseListener)

        if (isPlayBack) {
            livePlayer?.addVodListener(vodListener)
        } else {
            livePlayer?.addLiveListener(liveListener)
        }

        // Recorded last, so needLiveRoomChangeMode compares against the mode that was just set up.
        this@XYZPlayMainComponent.isPlayBack = isPlayBack
        AppMethodBeat.o(58670);
    }

    /**
     * Empties the two pools the current core player does not come from. For example, a
     * TencentLivePlayer core clears the V2 and vod pools. A null player or any other core type
     * clears nothing.
     */
    private fun clearPlayerPool() {
        AppMethodBeat.i(58672);
        if (livePlayer?.getCorePlayer() is TencentLivePlayer) {
            YPPV2LivePlayerPool.getInstance().clear()
            YPPVodPlayerPool.instance.clear()
        } else if (livePlayer?.getCorePlayer() is TencentV2LivePlayer) {
            YPPLivePlayerPool.getInstance().clear()
            YPPVodPlayerPool.instance.clear()
        } else if (livePlayer?.getCorePlayer() is TencentVodPlayer) {
            YPPV2LivePlayerPool.getInstance().clear()
            YPPLivePlayerPool.getInstance().clear()
        }
        AppMethodBeat.o(58672);
    }

    /**
     * Runs initSonaVideoView on first use, on a mode change, or when the player's view is not a
     * child of the container, and then always runs the callback. When the container is null, the
     * comparison with -1 is false, so no setup is started on that path.
     */
    private fun checkVideoMode(callback: () -> Unit) {
        AppMethodBeat.i(58673);
        //已经设置了播放器或者,即将播放的是同类型的,而且播放器已经attach到容器
        if (isPlayBack == null || needLiveRoomChangeMode()) {
            initSonaVideoView()
        } else if (getVideoViewContainer()?.indexOfChild(livePlayer?.getPlayerView()) == -1) {
            initSonaVideoView()
        }
        callback.invoke()
        AppMethodBeat.o(58673);
    }

    /**
     * On a mode change, a countdown dialog shows a living or replay message and the callback runs
     * on the UI thread after 3000 ms. Otherwise the callback runs at once.
     */
    private fun showCountDownDialog(callback: () -> Unit) {
        AppMethodBeat.i(58674);
        if (needLiveRoomChangeMode()) {
            ChangeVideoModeCountDownDialog
                    .newInstance(if (LiveRepository.getInstance().liveTypeEnum.isLiving) "主播即将开始直播" else "即将开始播放回放")
                    .showDialog(currentFragmentManager)
            delayOnUiThread(3000L) { callback.invoke() }
        } else {
            callback.invoke()
        }
        AppMethodBeat.o(58674);
    }

    /**
     * Works out the container's layout params from orientation, live state and link and game
     * flags, applies them, and moves the control bar down by the returned offset. The offset is 0
     * except in one adventure case. When liveRoomInfo is passed in for a slide preview, the AV
     * link flag comes from it and the new-link and game flags are forced to false.
     */
    private fun modifyVideoView(
        isLiving: Boolean = LiveRepository.sharedInstance.isLiveStarted,
        liveRoomInfo: SlideInfo.LiveRoomInfo? = null
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isLiving, liveRoomInfo), this, false, 6097, 32).isSupported) {
            return
        }
        AppMethodBeat.i(58675)
        getVideoViewContainer()?.let { videoViewContainer ->
            val interval = 1L
            val b = videoViewContainer.layoutParams as ConstraintLayout.LayoutParams

            val isAVLinking = liveRoomInfo?.faceLinkInfo?.hasFaceLink ?: (acquire(AVLink::class.java)?.isLinking?: false)
            val isNewAVLinking =  if(liveRoomInfo == null ) (acquire(AVLink::class.java)?.isNewLinking == true) else false
            val isAdventureExited = if(liveRoomInfo == null ) (acquire(GameStatus::class.java)?.isAdventureExits == true) else false
            val isFlappyBokeNew = if(liveRoomInfo == null ) (acquire(GameStatus::class.java)?.isFlappyBokeNew == true) else false
            val isDisableLandScape = LiveRepository.sharedInstance.isLandscapeDisabled
            val isLandscape = liveRoomInfo?.landscape ?: LiveRepository.sharedInstance.isLandscape()
            val video = LiveRepository.sharedInstance.liveTypeEnum.isVideo
            LogUtil.info("[XYZPlayMainComponent]  modifyVideoView isVertical:${isVertical}  isLiving: $isLiving  isAVLinking:$isAVLinking  isAdventureExits:$isAdventureExited  isFlappyBokeNew:$isFlappyBokeNew   video:$video islandScape: $isLandscape  isNewAVLinking:$isNewAVLinking  liveRoomInfo:$liveRoomInfo")

            // Disposes any earlier poll, so at most one resolution poll runs at a time.
            resolutionDis?.dispose()
            val diff = when {
                isVertical -> {
                    when {
                        // Not live in portrait: a screen-wide 16:9 box at getTopMargin(video). For
                        // example, width 1080 gives a height of 607.
                        !isLiving -> {
                            b.topMargin = getTopMargin(video)
                            b.width = ScreenUtil.getScreenWidth()
                            b.height = (b.width * 9 / 16)
                            b.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            b.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            b.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            b.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                            0f
                        }
                        isAVLinking -> {
                            // New linking without a PK ratio yet: every 1 ms on the main thread it
                            // checks whether isPKResolution has become true, then disposes and
                            // applies linkingLayout. Until then the old params stay; the next
                            // modifyVideoView, exit or destroy disposes the poll.
                            if (isNewAVLinking) {
                                if (isPKResolution) {
                                    linkingLayout(b, video)
                                } else {
                                    val disposable = Observable.interval(
                                        0,
                                        interval,
                                        TimeUnit.MILLISECONDS
                                    )
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : Consumer<Long> {
                                            override fun accept(t: Long) {
                                                AppMethodBeat.i(58604)
                                                if (!PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 6076, 0).isSupported) {
                                                    AppMethodBeat.i(58605)
                                                    if (isPKResolution) {
                                                        resolutionDis?.dispose()
                                                        linkingLayout(b, video)
                                                    }
                                                    AppMethodBeat.o(58605)
                                                }
                                                AppMethodBeat.o(58604)
                                            }
                                        })
                                    resolutionDis = disposable.addToComposite()
                                }
                            } else {
                                // Older-style linking goes straight to the 4:3 linking box.
                                linkingLayout(b, video)
                            }

                            0f
                        }
                        else -> {
                            when {
                                // A PK ratio without a link still gets the 4:3 linking box.
                                isPKResolution -> {
                                    linkingLayout(b, video)
                                    0f
                                }
                                isLandscape -> {
                                    when {
                                        isAdventureExited -> {
                                            if (isDisableLandScape) {
                                                b.topMargin = getTopMargin(video)
                                                // Both steps use integer math. If ScreenUtil.getScreenWidth()
                                                // returns 1080, height = 607 and width = 607 * 9 /
                                                // 16 = 341.
                                                b.height = (ScreenUtil.getScreenWidth() * 9 / 16)
                                                b.width = (b.height * 9 / 16)
                                                b.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                                b.startToStart = ConstraintLayout.LayoutParams.UNSET
                                                b.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                                b.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                                                0f
                                            } else {
                                                // If ScreenUtil.getScreenWidth() returns 1080: offset = 1080 *
                                                // 0.35 * 9 / 16 / 2 ≈ 106.3, so the top margin grows
                                                // by 106, width = 702 and height = 394. The same
                                                // offset is returned so the video control shifts
                                                // down by it too.
                                                val offset =
                                                    (ScreenUtil.getScreenWidth() * 0.35f * 9 / 16) / 2
                                                b.topMargin =
                                                    getTopMargin(true) + offset.toInt()
                                                b.width = (ScreenUtil.getScreenWidth() * 0.65f).toInt()
                                                b.height = (b.width * 9 / 16).toInt()
                                                b.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                                b.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                                b.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                                b.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                                                offset
                                            }
                                        }
                                        // With landscape disabled, a landscape room fills the
                                        // container and gets render mode 0.
                                        isDisableLandScape -> {
                                            matchLayout(b)
                                            livePlayer?.setRenderMode(0)
                                            0f
                                        }
                                        else -> {
                                            // Default landscape room in portrait: both the
                                            // container and the video background become the
                                            // screen-wide 16:9 box below the top margin.
                                            b.topMargin = getTopMargin(video)
                                            b.width = ScreenUtil.getScreenWidth()
                                            b.height = (b.width * 9 / 16)
                                            b.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

                                            (getVideoBackground()?.layoutParams as ConstraintLayout.LayoutParams).let {
                                                it.topMargin = getTopMargin(video)
                                                it.width = ScreenUtil.getScreenWidth()
                                                it.height = it.width * 9 / 16
                                                it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                                it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                                it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                                it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                                            }
                                            0f
                                        }
                                    }
                                }
                                // Adventure in a non-landscape room: the same narrow box as the
                                // disabled-landscape case, pinned to the end. For width 1080 that
                                // is 607 high and 341 wide.
                                isAdventureExited -> {
                                    b.topMargin = getTopMargin(video)
                                    b.height = (ScreenUtil.getScreenWidth() * 9 / 16)
                                    b.width = (b.height * 9 / 16)
                                    b.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                    b.startToStart = ConstraintLayout.LayoutParams.UNSET
                                    b.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                    b.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                                    0f
                                }
                                isFlappyBokeNew -> {
                                    // Requires a provided FlappyBookTopMargin. PC streams get a
                                    // screen-wide 16:9 box at its margin; other streams fill the
                                    // parent below that margin.
                                    val margin = acquire(FlappyBookTopMargin::class.java)!!
                                    when {
                                        margin.isPC -> {
                                            b.topMargin = margin.topMargin
                                            b.height = (ScreenUtil.getScreenWidth() * 9 / 16)
                                            b.width = ScreenUtil.getScreenWidth()
                                            b.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                                        }
                                        else -> {
                                            b.topMargin = margin.topMargin
                                            b.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                                            b.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                                            b.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                            b.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                        }
                                    }
                                    0f
                                }
                                else -> {
                                    if (isPKResolution) {
                                        val disposable = Observable.interval(
                                            0,
                                            interval,
                                            TimeUnit.MILLISECONDS
                                        )
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : Consumer<Long> {
                                                override fun accept(t: Long) {
                                                    AppMethodBeat.i(58606)
                                                    if (!PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 6077, 0).isSupported) {
                                                        AppMethodBeat.i(58607)
                                                        if (!isPKResolution) {
                                                            resolutionDis?.dispose()
                                                            matchLayout(b)
                                                        }
                                                        AppMethodBeat.o(58607)
                                                    }
                                                    AppMethodBeat.o(58606)
                                                }
                                            })
                                        resolutionDis = disposable.addToComposite()

                                    } else {
                                        matchLayout(b)
                                    }
                                    0f
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Landscape device: an adventure game gets a centred 16:9 box at 65% of the
                    // screen width; otherwise the video fills the parent.
                    if (isAdventureExited) {
                        b.topMargin = 0
                        // If ScreenUtil.getScreenWidth() returns 1080, height = 702 and width = 702 * 16 / 9 =
                        // 1248.
                        b.height = (ScreenUtil.getScreenWidth() * 0.65f).toInt()
                        b.width = (b.height * 16 / 9)
                        b.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        b.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        b.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        b.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    } else {
                        b.topMargin = 0
                        b.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                        b.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                        b.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        b.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        b.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        b.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    0f
                }
            }

            // Setting the params on the view applies every mutation above in one step.
            videoViewContainer.layoutParams = b
            // Moves the control bar down by the same offset the video box moved, or back to 0.
            getVideoControl()?.translationY = diff

        }
        AppMethodBeat.o(58675)
    }

    /**
     * Fills the container with the video, and sizes the video background to a screen-wide 16:9
     * strip at the top. It is used by the disabled-landscape path, the non-PK path and the polling
     * path.
     */
    private fun matchLayout(b: ConstraintLayout.LayoutParams) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(b), this, false, 6097, 33).isSupported) {
            return
        }
        AppMethodBeat.i(58677)
        b.topMargin = 0
        b.width = ConstraintLayout.LayoutParams.MATCH_PARENT
        b.height = ConstraintLayout.LayoutParams.MATCH_PARENT
        b.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        b.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        b.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        b.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

        (getVideoBackground()?.layoutParams as ConstraintLayout.LayoutParams).let {
            it.topMargin = 0
            it.width = ScreenUtil.getScreenWidth()
            it.height = it.width * 9 / 16
            it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            it.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }
        AppMethodBeat.o(58677)
    }

    /**
     * 4:3 box for linking: for example, width 1080 gives a height of 810, placed below
     * getTopMargin(video). The control bar and resolution view are hidden at the same time.
     */
    private fun linkingLayout(b: ConstraintLayout.LayoutParams, video: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(b, video), this, false, 6097, 34).isSupported) {
            return
        }
        AppMethodBeat.i(58678)
        b.topMargin = getTopMargin(video)
        b.width = ScreenUtil.getScreenWidth()
        b.height = (b.width * 3 / 4)
        b.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        b.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        b.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        b.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        getVideoControl()?.visibility = View.GONE
        getVideoResolutionView()?.visibility = View.GONE
        AppMethodBeat.o(58678)
    }

    /**
     * 设置水印位置
     */
    private fun modifyWatermark() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6097, 35).isSupported) {
            return
        }
        AppMethodBeat.i(58679)
        // The cast is made without ?, so this method needs the watermark view to have
        // ConstraintLayout params.
        val params = getWatermark()?.layoutParams as ConstraintLayout.LayoutParams
        // Portrait pins the watermark from the top with ScreenUtil.dp2px(140f) as margin. Landscape
        // pins it from the bottom with ScreenUtil.dp2px(10f). The unused margin is zeroed each time so
        // a switch leaves no stale offset.
        if (isVertical) {
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            params.bottomMargin = 0
            params.topMargin = ScreenUtil.dp2px(140f)
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomMargin = ScreenUtil.dp2px(10f)
            params.topMargin = 0
            params.topToTop = ConstraintLayout.LayoutParams.UNSET
        }
        getWatermark()?.apply {
            layoutParams = params
        }
        AppMethodBeat.o(58679)
    }

    /*
     * 更新水印、背景、封面图显示状态并处理播放
     * */
    private fun updateLiveAndPlay(supportQuickPlaying: Boolean = false) {
        // Updates the watermark, the audio or video background, the video-layer alpha and the
        // controls. Then it replays through checkVideoMode when live, or stops and shows the rest
        // or transition state when not. Only onCreate passes supportQuickPlaying as true.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(supportQuickPlaying), this, false, 6097, 36).isSupported) {
            return
        }
        AppMethodBeat.i(58680)
        LogUtil.info("[XYZPlayMainComponent]  updateLiveAndPlay video:${LiveRepository.sharedInstance.liveTypeEnum.isVideo}  isLiving:${LiveRepository.sharedInstance.isLiveStarted}    backGround:${LiveRepository.sharedInstance.background}")
        getWatermark()?.let { watermarkView ->
            if (LiveRepository.sharedInstance.isLiveStarted) {
                watermarkView.setAnchorId(LiveRepository.sharedInstance.anchorShowNo)
                watermarkView.visibility = View.VISIBLE
            } else {
                watermarkView.visibility = View.GONE
            }
        }
        // Video rooms hide the audio background, show the video layer and rebuild the sharpness
        // and HD controls.
        if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
            getAudioBackground()?.visibility = View.GONE
            getVideoViewContainer()?.alpha = 1f
            initRvSharpness()
            liveHDInit()
        } else {
            getAudioBackground()?.apply {
                visibility = View.VISIBLE
                setPlaceholderResource(R.drawable.live_bg_live_pc)?.load(LiveRepository.sharedInstance.background)
            }
            // In an audio room, isAudio also requires that audio-only is off. Linking in that
            // case, or a FlappyBokeNew game, keeps the video layer opaque; otherwise the layer
            // becomes transparent.
            val isLinking = acquire(LinkData::class.java)?.isLinking.booleanOrFalse()
            val isAudio = !LiveRepository.sharedInstance.liveTypeEnum.isVideo
                    && acquire(LinkData::class.java)?.isOnlyAudio.booleanOrFalse().not()
            //linking audio
            if (isLinking &&
                isAudio) {
                getVideoViewContainer()?.alpha = 1f
            } else {
                if (acquire(GameStatus::class.java)?.isFlappyBokeNew == true) {
                    getVideoViewContainer()?.alpha = 1f
                } else {
                    getVideoViewContainer()?.alpha = 0f
                }
            }
            getVideoControl()?.visibility = View.GONE
            getVideoResolutionView()?.visibility = View.GONE
            getCoverView()?.visibility = View.GONE
        }
        rlHDView?.visibility = View.GONE
        if (LiveRepository.sharedInstance.isLiveStarted) {
            // With no pull URL the method returns before any attach or play, and the loading state
            // is left as it was.
            if (TextUtils.isEmpty(getPullUrl())) {
                AppMethodBeat.o(58680)
                return
            }
            // The callback passed here runs after checkVideoMode has set up or reattached the
            // player if needed.
            checkVideoMode(UpdateLiveAndPlayLambda(this@XYZPlayMainComponent))
        } else {
            // The first call from onCreate for a room that is not live stops the player and keeps
            // the loading overlay scheduled, skipping the rest view and the transition.
            if (supportQuickPlaying) {
                livePlayer?.stop(true)
                showLoading()
                AppMethodBeat.o(58680)
                return
            }
            if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                getPlayerRestView()?.visibility = View.VISIBLE
            } else {
                getPlayerRestView()?.visibility = View.GONE
            }
            // Only ROUND video rooms get the transition hide call when the room is not live.
            if (LiveRepository.sharedInstance.roomType == RoomType.ROUND && LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                updatePlayerTransition(false, false, "", "")
            }
            livePlayer?.stop(true)
            hideLoading()
        }
        AppMethodBeat.o(58680)
    }

    /**
     * 初始化高清标签
     */
    private fun liveHDInit() {
        // The HD tap target is hidden while an AV link is active. Its click posts
        // SharpnessSelectEvent, and the label shows the current definition.
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 6097, 37).isSupported) {
            return
        }
        AppMethodBeat.i(58682)
        val isAVLinking = acquire(AVLink::class.java)?.isLinking ?: false
        getLlClickHDView()?.visibility = if (isAVLinking) View.GONE else View.VISIBLE
        getLlClickHDView()?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 6074, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58599)
                postEvent(LiveEvent.SharpnessSelectEvent)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58599)
            }
        })
        getCurrentHD()?.apply {
            text = LiveRepository.sharedInstance.pullProtocol?.definition
        }
        AppMethodBeat.o(58682)
    }

    //检查拉流横竖屏后Callback
    private class LiveAndPlayCallback(val mainComponent: XYZPlayMainComponent) : () -> Unit {

        override fun invoke() {
        }
    }

    /**
     * Acts only in ROUND rooms. Video rooms schedule the audio transition to hide, then show the
     * video transition for an incoming anchor (sized by the landscape flag), hide it after 2000 ms
     * once online, or hide it with its default delay when not live. Audio rooms do the same with
     * the audio transition, using 500 ms.
     */
    private fun updatePlayerTransition(isLiving: Boolean, loading: Boolean, avatar: String = "", name: String = "") {
        val roomType = LiveRepository.sharedInstance.roomType
        if (roomType == RoomType.ROUND) {
            if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                getAudioPlayerTransition()?.scheduleHide()
                getVideoPlayerTransition()?.let {
                    if (isLiving) {
                        if (loading) {
                            val isLandscape = LiveRepository.sharedInstance.isLandscape()
                            modifyVideoPlayerTransition(it, isLandscape)
                            it.show(isLandscape, avatar, name)
                        } else {
                            it.hideAfter(2000L)
                        }
                    } else {
                        it.hideAfter()
                    }
                }
            } else {
                getVideoPlayerTransition()?.hideAfter()
                getAudioPlayerTransition()?.let {
                    if (isLiving) {
                        if (loading) {
                            it.showAudio(avatar, name)
                        } else {
                            it.scheduleHide(500)
                        }
                    } else {
                        it.scheduleHide()
                    }
                }
            }
        }
    }

    /**
     * A landscape room gets a screen-wide 16:9 box below getTopMargin(true); otherwise the
     * transition fills the parent.
     */
    private fun modifyVideoPlayerTransition(view: View, isLandscape: Boolean) {
        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        if (isLandscape) {
            lp.topMargin = getTopMargin(true)
            lp.width = ScreenUtil.getScreenWidth()
            lp.height = lp.width * 9 / 16
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        } else {
            lp.topMargin = 0
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        view.layoutParams = lp
    }

    /**
     * 初始化清晰度
     */
    private fun initRvSharpness() {
        // Both grids use the larger of the two list sizes, each capped at 3, as their column
        // count. For example, 5 URLs and 2 channels give 3 columns for each. When both lists are
        // null or empty, neither list is built.
        val resolutionCount = LiveRepository.sharedInstance.getPullUrls()?.run { size.coerceAtMost(3) } ?: 0
        val channelCount = LiveRepository.sharedInstance.pullStreamInfoList?.run { size.coerceAtMost(3) } ?: 0
        val sharpnessCount = resolutionCount.coerceAtLeast(channelCount)
        if (sharpnessCount <= 0) return
        /*
        生成清晰度列表
         */
        resolutionAdapter = ResolutionAdapter(LiveRepository.sharedInstance.getPullUrls()?.toMutableList())
        getRvSharpness()?.layoutManager = GridLayoutManager(context, sharpnessCount)
        getRvSharpness()?.adapter = resolutionAdapter
        // The selected index falls back to 0 when the current protocol is not in the list.
        resolutionAdapter?.currentSelectedIndex = LiveRepository.sharedInstance.getPullUrls()?.indexOfFirst {
            it == LiveRepository.sharedInstance.pullProtocol
        }?.takeIf { position -> position != -1 } ?: 0
        // Tapping the item that is already selected does nothing. Otherwise the protocol is
        // stored, the panel slides off, the index is marked, and SharpnessSwitchEvent does the
        // actual switch.
        resolutionAdapter?.setOnItemClickListener { adapter, _, position ->
            if (resolutionAdapter?.currentSelectedIndex == position) {
                return@setOnItemClickListener
            }
            val pullStreamProtocol = adapter.data[position]
            LiveRepository.sharedInstance.pullProtocol = pullStreamProtocol as PullStreamProtocol
            getSharpnessControl()?.animate()?.translationX(rightLayoutWidth)?.start()
            resolutionAdapter?.currentSelectedIndex = position
            postEvent(LiveEvent.SharpnessSwitchEvent(pullStreamProtocol.definition))
        }

        /*
        生成宫格列表
         */
        channelAdapter = ChannelAdapter(LiveRepository.sharedInstance.pullStreamInfoList?.toMutableList())
        getRvChannel()?.layoutManager = GridLayoutManager(context, sharpnessCount)
        getRvChannel()?.adapter = channelAdapter
        // Selection falls back to 0 when the current channel is not in the list.
        channelAdapter?.currentSelectedIndex = LiveRepository.sharedInstance.pullStreamInfoList
            ?.indexOfFirst { it == LiveRepository.sharedInstance.pullStreamInfo }
            ?.takeIf { position -> position != -1 } ?: 0
        channelAdapter?.setOnItemClickListener { adapter, _, position ->
            if (channelAdapter?.currentSelectedIndex == position) {
                return@setOnItemClickListener
            }

            val pullStreamInfo = adapter.data[position]
            // Read before pullStreamInfo changes, so the old resolution can be matched in the new
            // channel.
            val selectedDefinitionId = LiveRepository.sharedInstance.pullProtocol?.definitionId

            LiveRepository.sharedInstance.pullStreamInfo = pullStreamInfo as PullStreamInfo

            // 设置默认的拉流地址
            // Keeps the current resolution when the new channel offers it, else the channel's
            // default. The default is read first: it leaves one protocol per resolution in pullUrls.
            val defaultProtocol = pullStreamInfo.defaultPullStreamProtocol
            LiveRepository.sharedInstance.pullProtocol = pullStreamInfo.pullUrls?.firstOrNull {
                it.definitionId == selectedDefinitionId
            } ?: defaultProtocol

            getSharpnessControl()?.animate()?.translationX(rightLayoutWidth)?.start()

            channelAdapter?.currentSelectedIndex = position

            // 切换播放
            postEvent(LiveEvent.SharpnessSwitchEvent(pullStreamInfo.desc))
        }
    }

    /**
     * Guards, in order: an empty URL, a room that is not live or has play disabled, and the same
     * URL still playing without refresh. It then hides the buffering text, resets
     * hasPlayerStarted, makes a session id, plays with type 3 for playback or 2 for live, stores
     * the URL, and starts the monitor under the same session id.
     */
    fun startPlay(refresh: Boolean = false) {
        val pullUrl = getPullUrl()
        if (TextUtils.isEmpty(pullUrl)) {
            return
        }
        if (!LiveRepository.sharedInstance.isLiveStarted || disablePlay) {
            return
        }
        //当是同一个拉流地址 并且正在播放时  不重复播放
        var isPlaying: Boolean = pullUrl == mLastPullUrl && livePlayer?.isPlaying() ?: false
        if (isPlaying && !refresh) return

        LogUtil.i("[XYZPlayMainComponent][LiveRoom][LiveRoomPlayer] play(pullUrl:$pullUrl, replay:$refresh)")

        getBufferingText()?.visibility = View.GONE

        val playType = if (LiveRepository.sharedInstance.liveTypeEnum.isPlayBack) 3 else 2
        hasPlayerStarted = false

        // 更新播放会话id
        val sessionId = UUID.randomUUID().toString()
        LiveMonitor.updateRefreshSessionId(sessionId = sessionId)

        // 尝试播放
        livePlayer?.play(pullUrl, playType, refresh)

        // The URL is stored even when the player is null, so the next identical call compares
        // against it.
        mLastPullUrl = pullUrl
        //设置监控sessionId
        livePlayer?.eventMonitor?.apply {
            startMonitor(
                sessionId,
                LiveRepository.sharedInstance.liveRoomId,
                pullUrl,
                supplier = LiveRepository.sharedInstance.pullStreamInfo?.supplier
            )
        }
    }

    /**
     * Toggles the controls from controlVisible. The sharpness panel slides off on every tap.
     */
    private fun showControlView() {
        if (!controlVisible) {
            showControl()
        } else {
            hideControl()
        }
        getSharpnessControl()?.animate()?.translationX(rightLayoutWidth)?.start()
    }

    /**
     * Audio rooms have no controls. Both pending runnables are cancelled first, so a show always
     * replaces a pending hide.
     */
    private fun showControl() {
        if (!LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
            return
        }

        handler?.removeCallbacks(showControlRunnable)
        handler?.removeCallbacks(hideControlRunnable)
        handler?.postDelayed(showControlRunnable, 0L)
    }

    /**
     * Cancels any pending show and schedules the hide after UI_ANIMATION_DELAY (4000 ms).
     */
    private fun hideControl() {
        if (!LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
            return
        }

        handler?.removeCallbacks(showControlRunnable)
        handler?.removeCallbacks(hideControlRunnable)
        handler?.postDelayed(hideControlRunnable, UI_ANIMATION_DELAY.toLong())
    }

    /**
     * Non-landscape rooms use the second tip container and landscape rooms the first; every tip
     * helper below uses the same choice.
     */
    private fun hideTipView() {
        if (!LiveRepository.sharedInstance.isLandscape()) {
            getBufferingTipContainer2()?.hideDelayed()
        } else {
            getBufferingTipContainer()?.hideDelayed()
        }
    }

    /**
     * Shown only while live. The controls are hidden first so the tip is not covered.
     */
    private fun showBufferingTipView() {
        if (!LiveRepository.sharedInstance.isLiveStarted) {
            return
        }

        hideControl()

        if (!LiveRepository.sharedInstance.isLandscape()) {
            getBufferingTipContainer2()?.refreshDefinitionTip()
        } else {
            getBufferingTipContainer()?.refreshDefinitionTip()
        }
    }

    /**
     * Shows the definition text being switched to, only while live, after the controls are hidden.
     */
    private fun showSwitchingTipView(desc: String) {
        if (!LiveRepository.sharedInstance.isLiveStarted) {
            return
        }

        hideControl()

        if (!LiveRepository.sharedInstance.isLandscape()) {
            getBufferingTipContainer2()?.showSwitching(desc)
        } else {
            getBufferingTipContainer()?.showSwitching(desc)
        }
    }

    /**
     * Shows the switch result from liveListener.onResult, only while live.
     */
    private fun showCompleteTipView(result: Boolean) {
        if (!LiveRepository.sharedInstance.isLiveStarted) {
            return
        }

        hideControl()

        if (!LiveRepository.sharedInstance.isLandscape()) {
            getBufferingTipContainer2()?.showSwitchResult(result)
        } else {
            getBufferingTipContainer()?.showSwitchResult(result)
        }
    }

    /**
     * Cancels a pending show, so a loading scheduled less than 1 s ago never appears. On the main
     * thread the hide runs at once; otherwise it is posted, and after onDestroy that post does
     * nothing.
     */
    private fun hideLoading() {
        handler?.removeCallbacks(showLoadingRunnable)
        handler?.removeCallbacks(hideLoadingRunnable)
        if (isMainThread) {
            hideLoadingRunnable.run()
        } else {
            handler?.post(hideLoadingRunnable)
        }
    }

    /**
     * The loading overlay appears only after 1000 ms, so a hideLoading before then cancels it.
     */
    private fun showLoading() {
        AppMethodBeat.i(58697)
        handler?.removeCallbacks(showLoadingRunnable)
        handler?.removeCallbacks(hideLoadingRunnable)
        handler?.postDelayed(showLoadingRunnable, 1000)
        AppMethodBeat.o(58697)
    }

    /**
     * Only link-state SEI counts, and only with PK optimization on. State 0 sets PK to true, any
     * other state to false, and the video box is laid out again.
     */
    override fun onReceiveSEI(data: SEIData) {
        AppMethodBeat.i(58698)
        if (data is SEIData.LinkStateData) {
            if (kEnablePKOptimize) {
                // 0 开启了连线 1 关闭了连线
                isPKResolution = data.state == 0
                modifyVideoView()
            }

        }
        AppMethodBeat.o(58698)
    }

    private fun getVideoResolutionView(): View? {
        AppMethodBeat.i(58699)
        if (videoResolutionView == null) videoResolutionView =
            getView(R.id.llResolution)
        AppMethodBeat.o(58699)
        return videoResolutionView
    }

    private fun getCurrentHD(): TextView? {
        AppMethodBeat.i(58700)
        if (currentHD == null) currentHD = getView(R.id.tvResolution)
        AppMethodBeat.o(58700)
        return currentHD
    }

    private fun getLlClickHDView(): View? {
        AppMethodBeat.i(58701)
        if (llClickHDView == null) llClickHDView = getView(R.id.llClickView)
        AppMethodBeat.o(58701)
        return llClickHDView
    }

    private fun getBufferingTipContainer(): BufferingTipView? {
        AppMethodBeat.i(58702)
        if (tipContainer == null) tipContainer = getView(R.id.bufferingTipContainer1)
        AppMethodBeat.o(58702)
        return tipContainer
    }

    private fun getBufferingTipContainer2(): BufferingTipView? {
        AppMethodBeat.i(58703)
        if (tipContainer2 == null) tipContainer2 = getView(R.id.bufferingTipContainer2)
        AppMethodBeat.o(58703)
        return tipContainer2
    }

    private fun getPreparingBkground(): YppImageView? {
        AppMethodBeat.i(58704)
        if (preparingBkground == null) preparingBkground =
            getView(R.id.ivPreparingBkground)
        AppMethodBeat.o(58704)
        return preparingBkground
    }

    private fun getVideoBackground(): YppImageView? {
        AppMethodBeat.i(58705)
        if (videoBackground == null) videoBackground =
            getView(R.id.ivVideoBackground)
        AppMethodBeat.o(58705)
        return videoBackground
    }

    private fun getBufferingText(): TextView? {
        AppMethodBeat.i(58706)
        if (loadingText == null) loadingText = getView(R.id.loadingTex)
        AppMethodBeat.o(58706)
        return loadingText
    }

    private fun getVideoControl(): View? {
        AppMethodBeat.i(58707)
        if (videoControlView == null) videoControlView = getView(R.id.cl_func)
        AppMethodBeat.o(58707)
        return videoControlView
    }

    private fun getGestureLayout(): AudioGestureConstraintLayout? {
        AppMethodBeat.i(58708)
        if (gestureLayout == null) {
            gestureLayout =
                getView(R.id.rootGesture)
        }
        AppMethodBeat.o(58708)
        return gestureLayout
    }

    private fun getGestureView(): GestureView? {
        AppMethodBeat.i(58709)
        if (videoGestureView == null) videoGestureView = getView(R.id.gesture)
        AppMethodBeat.o(58709)
        return videoGestureView
    }

    private fun getTopShadow(): View? {
        AppMethodBeat.i(58710)
        if (videoTopShadow == null) videoTopShadow = getView(R.id.topShadow)
        AppMethodBeat.o(58710)
        return videoTopShadow
    }

    private fun getWatermark(): WatermarkView? {
        AppMethodBeat.i(58711)
        if (watermark == null) watermark = getView(R.id.watermarkView)
        AppMethodBeat.o(58711)
        return watermark
    }

    private fun getCoverView(): YppImageView? {
        AppMethodBeat.i(58712)
        if (coverView == null) coverView = getView(R.id.ivCoverPreview)
        AppMethodBeat.o(58712)
        return coverView
    }

    private fun getAudioBackground(): YppImageView? {
        AppMethodBeat.i(58713)
        if (audioBackground == null) audioBackground = getView(R.id.ivLiveBackground)
        AppMethodBeat.o(58713)
        return audioBackground
    }

    private fun getPlayerRestView(): View? {
        AppMethodBeat.i(58714)
        if (playerRestView == null) playerRestView = getView(R.id.tvPlayerRest)
        AppMethodBeat.o(58714)
        return playerRestView
    }

    private fun getSharpnessControl(): View? {
        AppMethodBeat.i(58715)
        if (sharpnessControlView == null) sharpnessControlView = getView(R.id.cl_right)
        AppMethodBeat.o(58715)
        return sharpnessControlView
    }

    private fun getRvSharpness(): RecyclerView? {
        AppMethodBeat.i(58716)
        if (sharpnessRv == null) sharpnessRv = getView(R.id.rv_video_hd)
        AppMethodBeat.o(58716)
        return sharpnessRv
    }

    private fun getRvChannel(): RecyclerView? {
        AppMethodBeat.i(58717)
        if (channelRv == null) channelRv = getView(R.id.rv_video_channel)
        AppMethodBeat.o(58717)
        return channelRv
    }

    private fun getCloseLiveBtn(): View? {
        AppMethodBeat.i(58718)
        if (closeButton == null) closeButton = getView(R.id.ivBtnCloseLive)
        AppMethodBeat.o(58718)
        return closeButton
    }

    private fun getSlideLoadingView(): View? {
        AppMethodBeat.i(58719)
        if (slideLoadingView == null) slideLoadingView =
            getView(R.id.slideLoadingView)
        AppMethodBeat.o(58719)
        return slideLoadingView
    }

    /**
     * Logs the container's size and offsets on every call, including calls made during each layout
     * pass.
     */
    private fun getVideoViewContainer(): ConstraintLayout? {
        AppMethodBeat.i(58720)
        if (clVideoViewContainer == null) clVideoViewContainer =
            getView(R.id.clVideoViewContainer)
        LogUtil.info(" getVideoViewContainer ...  width:${clVideoViewContainer?.width}  height:${clVideoViewContainer?.height} Y:${clVideoViewContainer?.y}   scrollY:${clVideoViewContainer?.scrollY} translationY:${clVideoViewContainer?.translationY}")
        AppMethodBeat.o(58720)
        return clVideoViewContainer
    }

    /**
     * In the live room activity, the view is built in code with MATCH_PARENT width, WRAP_CONTENT
     * height and an 88dp top margin, and it replaces the ViewStub inside rootView. Elsewhere the
     * ViewStub is inflated. A null result is not cached.
     */
    private fun getAudioPlayerTransition(): AudioPlayerTransition? {
        AppMethodBeat.i(58721)
        if (audioPlayerTransition == null) {
            if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                context?.let {
                    audioPlayerTransition = AudioPlayerTransition(it)
                    val layoutParams = ConstraintLayout.LayoutParams(
                        -1,
                        -2
                    ).apply {
                        topMargin = LuxScreenUtil.dp2px(88f)
                    }
                    audioPlayerTransition?.layoutParams = layoutParams
                    replaceView(
                        R.id.audioPlayerTransitionViewStub,
                        getView(R.id.rootView) as ViewGroup?,
                        audioPlayerTransition
                    )
                }
            } else {
                val viewStub = getView(R.id.audioPlayerTransitionViewStub) as? ViewStub
                audioPlayerTransition = viewStub?.inflate() as? AudioPlayerTransition
            }
        }
        AppMethodBeat.o(58721)
        return audioPlayerTransition
    }

    private fun getVideoPlayerTransition(): VideoPlayerTransition? {
        AppMethodBeat.i(58722)
        // A failed inflate or cast leaves the field null, so the next call looks up the stub
        // again.
        if (videoPlayerTransition == null) {
            val viewStub = getView(R.id.videoPlayerTransitionViewStub) as? ViewStub
            videoPlayerTransition = viewStub?.inflate() as? VideoPlayerTransition
        }
        AppMethodBeat.o(58722)
        return videoPlayerTransition
    }

    /**
     * Living room types use the selected pull protocol's URL, or an empty string when there is
     * none. Other types use the playback URL through toString.
     */
    private fun getPullUrl(): String {
        AppMethodBeat.i(58723)
        val url = if (LiveRepository.sharedInstance.liveTypeEnum.isLiving) {
            LiveRepository.sharedInstance.pullProtocol?.pullUrl ?: ""
        } else {
            LiveRepository.sharedInstance.playbackInfo?.playbackUrl.toString()
        }
        AppMethodBeat.o(58723)
        return url
    }

    /**
     * Cached once found. When the context is not a SwipeActivity, this returns null and the next
     * call checks again.
     */
    private fun getSwipeLayout(): SwipeLayout? {
        AppMethodBeat.i(58724)
        if (swipeLayout != null) {
            AppMethodBeat.o(58724)
            return swipeLayout
        }
        context.let {
            if (it is SwipeActivity) {
                swipeLayout = it.getSwipeLayout()
            }
        }
        AppMethodBeat.o(58724)
        return swipeLayout
    }

    /**
     * Holds the blurred avatar that showLoadingRunnable and the slide reset load.
     */
    private fun getLoadingBackground(): YppImageView? {
        AppMethodBeat.i(58725)
        if (ivLoadingBg == null) ivLoadingBg =
            getView(R.id.ivLoadingBg)
        AppMethodBeat.o(58725)
        return ivLoadingBg
    }
}

package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.PlayerResolution
import com.ixrovio.live.liveroom.common.floatwindow.FloatWindowHelper
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.common.view.gesture.view.AudioGestureConstraintLayout
import com.ixrovio.live.liveroom.common.view.gesture.view.GestureView
import com.ixrovio.live.player.state.PlayerStateRepository
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.superplayer.AbsYPPSuperPlayPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable

class XYZPlayMainComponent : AppLifecycleManager.AppStatusListener, BaseComponent() {
    /**
     * Read once when the component is created; a later config change has no effect on this
     * instance.
     */
    private var kEnablePKOptimize = ConfigService.getInstance().getBoolean("kEnablePKOptimize", false)

    private var floatPlay = false
    private var disablePlay = false
    private var switchLoading = false
    private var controlVisible = false
    /**
     * 清晰度适配器
     */
    private var resolutionAdapter: ResolutionAdapter? = null
    /**
     * 是否为pk产生的新分辨率
     */
    private var isPKResolution = false
    private var resolutionDis:Disposable? = null
    private var videoTopShadow: View? = null
    private var clVideoViewContainer: ConstraintLayout? = null
    private var watermark: WatermarkView? = null
    private var audioBackground: YppImageView? = null
    private var videoBackground: YppImageView? = null
    private var preparingBkground: YppImageView? = null
    private var coverView:YppImageView?=null

    /**
     * Width of the sharpness panel, used to slide it fully off screen.
     */
    private val rightLayoutWidth: Float = LuxScreenUtil.dp2px(120.0f).toFloat()
    private var rlvHDList: RecyclerView? = null
    private var llClickHDView: View? = null
    private var resolutionFlag: TextView? = null
    private var currentHD: TextView? = null
    private var rlHDView: View? = null
    private var videoResolutionView: View? = null
    private var channelRv: RecyclerView? = null
    private var sharpnessControlView: View? = null
    private var sharpnessRv: RecyclerView? = null
    private var slideLoadingView:View?=null
    private var closeButton: View? = null
    private var tvProgressBar: View? = null
    private var audioPlayerTransition: AudioPlayerTransition? = null
    private var videoPlayerTransition: VideoPlayerTransition? = null
    private var gestureLayout: AudioGestureConstraintLayout? = null
    private var videoGestureView: GestureView? = null
    private var loadingView:View? = null
    private var progressBar:View? = null
    private var videoControlView: View? = null
    private var handler: Handler? = null
    private var liveTips: TextView? = null
    private var livePlayer: YPPSuperPlayer? = null
    private var videoStateLayout: XyzPlayerStateLayout? = null
    private var loadingText: TextView? = null

    private var channelAdapter: ChannelAdapter? = null
    private var isRefreshEnterRoom = false
    /**
     * Initial retry budget; exit and destroy set it back to this value.
     */
    private var playRetry = 5
    private var playerRestView: View? = null

    private val playerBaseListener = PlayerBaseListener()
    private val vodListener = VodListener()
    private val liveListener = LiveListener()

    /**
     * 添加video到video view container
     */
    private fun initSonaVideoViewListener() {
         AppMethodBeat.i(58646)
        val view = getLivePlayer()?.getVideoView()
        // Listeners are removed before being added again below, so repeated calls never register
        // the same listener twice.
        getLivePlayer()?.removeLiveListener(liveListener)
        getLivePlayer()?.removePlayerStateListener(playerBaseListener)
        getLivePlayer()?.removeVodListener(vodListener)
        // The video view is added and bound only after it has left its old parent; otherwise the
        // failure is reported. Listeners are re-added either way.
        if (CommonUtils.removeFromParent(view)) {
            getVideoViewContainer()?.addView(view, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))
            getLivePlayer()?.let { it ->
                getVideoStateLayout()?.bindPlayer(it)
            }
        } else {
            Soraka.report("LIVE_AUDIENCE", "PLAYER_ATTACH_FAILED", "XXQ:播放器attach失败", "main")
        }
        getLivePlayer()?.addPlayerStateListener(playerBaseListener)
        // Only one stream listener is attached: VOD for playback, live for everything else.
        if (LiveRepository.sharedInstance.getLiveTypeEnum().isPlayBack()) {
            getLivePlayer()?.addVodListener(vodListener)
        } else {
            getLivePlayer()?.addLiveListener(liveListener)
        }
        AppMethodBeat.o(58646)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        AppMethodBeat.i(58647)
        LogUtil.info("[XYZPlayMainComponent]  onRoomRefresh type:" + type.typeDesc + "  roomType:" + roomType.type + "  liveType:" + liveType.typeDesc)
        when (type) {
            RefreshType.REBOOT -> {
                initCloseLiveBtn()
                // Type id 0 uses the video block threshold (default 800); every other type uses
                // the audio one (default 400).
                val count = if (liveType.getTypeId() == 0) ConfigService.getInstance().getInt("kPlayerBlockVideoThreshold", 800) else ConfigService.getInstance().getInt("kPlayerBlockAudioThreshold", 400)
                getLivePlayer()?.setBlockThreshold(count)
            }
            RefreshType.PK -> {
                if (!kEnablePKOptimize) {
                    acquire(PlayerResolution::class.java)?.apply {
                        // Longer side over shorter side, times 10, minus 40/3, truncated toward
                        // zero. 4:3 gives 13.33 - 13.33 = 0, so it counts as PK; 16:9 gives 17.78
                        // - 13.33 = 4.44, so 4, which does not. Any ratio strictly between about
                        // 1.233 and 1.433 truncates to 0. If both sides are 0 the result is NaN,
                        // which converts to 0.
                        val thisRatio = (w.coerceAtLeast(h).toFloat() / w.coerceAtMost(h) * 10 - 40.0f / 3.0f).toInt()
                        val pkRatio = 0
                        isPKResolution = thisRatio == pkRatio
                    }
                } else {
                    // With the optimization on, the PK flag comes from the link state instead of
                    // the stream shape; no AVLink means false.
                    isPKResolution = acquire(AVLink::class.java)?.newLinking
                            ?: false
                }
                initCloseLiveBtn()
                updateLiveAndPlay()
            }
            RefreshType.CAPTAIN -> {
                // Round rooms do not show switch loading; the layout change and replay wait for
                // the countdown dialog callback.
                if (roomType != RoomType.ROUND) {
                    switchLoading = true
                }
                showCountDownDialog {
                    modifyVideoView()
                    updateLiveAndPlay()
                }
            }
            RefreshType.LANDSCAPE -> {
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
            // Enter types are matched by their description text, not by identity.
            type.typeDesc == WhereType.SLIDE.getTypeDesc() -> {
                doGprsActionWhenFirstEnter()
            }
            type.typeDesc == WhereType.DEFAULT.getTypeDesc() -> {
                PlayerStateRepository.sharedInstance.setPlayerStateRefresh(true)
            }
        }
        // Audio live always refreshes the player state, whatever the enter type.
        if (LiveRepository.sharedInstance.getLiveTypeEnum() === LiveType.AUDIO_LIVE) {
            PlayerStateRepository.sharedInstance.setPlayerStateRefresh(true)
        }
        AppMethodBeat.o(58648)
    }

    override fun onRoomExit(type: WhereType) {//退出时候
        AppMethodBeat.i(58649)
        LogUtil.info("[XYZPlayMainComponent] onRoomExit type:" + type.typeDesc)
        // A failure is logged only when the player is idle while the live has started.
        if (getLivePlayer()?.isPlaying() == false) {
            if (LiveRepository.sharedInstance.isLiveStarted()) {
                LogUtil.e("[LiveRoom][LiveRoomPlayer] play failed onRoomExit")
            }
        }
        // State is reset before the player stops, then pending handler work is dropped so nothing
        // runs after exit.
        PlayerStateRepository.sharedInstance.reset()
        getLivePlayer()?.stop(true)
        handler?.removeCallbacksAndMessages(null)
        //释放adapter
        resolutionAdapter = null
        channelAdapter = null

        controlVisible = false
        switchLoading = false
        disablePlay = false
        // Restores the initial retry budget so the next room starts with 5 again.
        playRetry = 5
        resolutionDis?.dispose()
        // Marks that the next room enter follows an exit.
        isRefreshEnterRoom = true
        AppMethodBeat.o(58649)
    }

    /**
     * 修改状态布局
     */
    private fun modifyStateLayout() {
        AppMethodBeat.i(58650)
        LogUtil.info("[XYZPlayMainComponent]  modifyStateLayout isVertical:" + isVertical() + " isLandScapeLive: " + LiveRepository.sharedInstance.isLandscape)
        val isVertical = isVertical()
        if (isVertical) {
            getPreparingBkground()?.load(R.drawable.live_bg_player_error_vertical_bg)
            // A landscape stream shown in portrait becomes a full-width 16:9 strip, e.g. 1080 px
            // wide gives 1080 * 9 / 16 = 607 px (integer division).
            if (LiveRepository.sharedInstance.isLandscape) {
                (getVideoStateLayout()?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topMargin = getTopMargin(true)
                    width = LuxScreenUtil.getScreenWidth()
                    height = width * 9 / 16
                    s = ConstraintLayout.LayoutParams.PARENT_ID
                    u = ConstraintLayout.LayoutParams.PARENT_ID
                    h = ConstraintLayout.LayoutParams.PARENT_ID
                    k = ConstraintLayout.LayoutParams.UNSET
                }
                (getPreparingBkground()?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    topMargin = 0
                    topMargin = getTopMargin(true)
                    width = LuxScreenUtil.getScreenWidth()
                    height = width * 9 / 16
                    s = ConstraintLayout.LayoutParams.PARENT_ID
                    u = ConstraintLayout.LayoutParams.PARENT_ID
                    h = ConstraintLayout.LayoutParams.PARENT_ID
                    k = ConstraintLayout.LayoutParams.UNSET
                }
            }
        } else {
            // In landscape the background and state layout fill the parent on all four sides.
            getPreparingBkground()?.load(R.drawable.live_bg_player_error_portrait_bg)
            (getVideoBackground()?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = 0
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
                s = ConstraintLayout.LayoutParams.PARENT_ID
                u = ConstraintLayout.LayoutParams.PARENT_ID
                h = ConstraintLayout.LayoutParams.PARENT_ID
                k = ConstraintLayout.LayoutParams.PARENT_ID
            }
            (getVideoStateLayout()?.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                topMargin = 0
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
                s = ConstraintLayout.LayoutParams.PARENT_ID
                u = ConstraintLayout.LayoutParams.PARENT_ID
                h = ConstraintLayout.LayoutParams.PARENT_ID
                k = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }
        AppMethodBeat.o(58650)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        AppMethodBeat.i(58651)
        // Portrait: gestures off, container takes clicks, sharpness panel slides out by its 120dp
        // width. Landscape: gestures on, controls hidden.
        if (isVertical) {
            getGestureLayout()?.setGestureEnabled(false)
            getVideoViewContainer()?.apply {
                isClickable = true
            }
            getTopShadow()?.visibility = View.GONE
            getCloseLiveBtn()?.visibility = View.VISIBLE
            getSharpnessControl()?.animate()?.translationX(rightLayoutWidth)?.start()
        } else {
            getGestureLayout()?.setGestureEnabled(true)
            getVideoViewContainer()?.apply {
                isClickable = false
            }
            getVideoControl()?.visibility = View.GONE
            getVideoResolutionView()?.visibility = View.GONE
            getTopShadow()?.translationY = 0f
            getCloseLiveBtn()?.visibility = View.GONE
        }
        // Layouts are rebuilt after the orientation flags above, so they use the new visibility
        // and gesture state.
        modifyStateLayout()
        modifyVideoView()
        modifyWatermark()
        showControl()
        AppMethodBeat.o(58651)
    }

    override fun onDestroy() {
        AppMethodBeat.i(58652)
        super.onDestroy()
        AppLifecycleManager.getInstance().removeAppStatusListener(this)
        // Listeners are detached first so no player callback reaches this component while it is
        // torn down.
        getLivePlayer()?.removePlayerStateListener(playerBaseListener)
        getLivePlayer()?.removeLiveListener(liveListener)
        getLivePlayer()?.removeVodListener(vodListener)
        getLivePlayer()?.let {
            if (!it.isPlaying()) {
                it.stop(true)
                if (LiveRepository.sharedInstance.isLiveStarted()) {
                    LogUtil.e("[LiveRoom][LiveRoomPlayer] play failed onDestroy")
                }
            }
        }
        clVideoViewContainer?.removeAllViews()
        // In float-window mode the player is handed to the float window, so it is neither recycled
        // nor cleared here.
        if (floatPlay) {
            FloatWindowHelper.getInstance().apply {
                LiveRepository.sharedInstance.apply {
                    show(liveType, liveRoomId, this@XYZPlayMainComponent.getPullUrl(), anchorAvatar, isLandscapePlayable(), playbackInfo)
                }
                updateViewState()
            }
        } else {
            getLivePlayer()?.apply {
                if (isPlaying()) {
                    stop(true)
                }
            }
            // The player goes back to the pool and the field is cleared, so this component keeps
            // no reference to a pooled player.
            AbsYPPSuperPlayPool.recycle(getLivePlayer())
            livePlayer = null
        }
        // Pending messages are removed before the handler is cleared, so queued work cannot touch
        // the nulled views.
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
        // Flags go back to their initial values so a reused component starts clean.
        controlVisible = false
        switchLoading = false
        disablePlay = false
        floatPlay = false
        playRetry = 5
        PlayerStateRepository.sharedInstance.reset()
        resolutionDis?.dispose()
        AppMethodBeat.o(58652)
    }
}

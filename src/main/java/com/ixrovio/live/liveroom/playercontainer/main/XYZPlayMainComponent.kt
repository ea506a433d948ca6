package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.common.view.gesture.view.AudioGestureConstraintLayout
import com.ixrovio.live.liveroom.common.view.gesture.view.GestureView
import com.ixrovio.live.liveroom.corecontainer.slide.widget.SwipeLayout
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.superplayer.YPPBaseMediaPlayer
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.disposables.Disposable

// Main player component of a live room: view references, playback flags and player listeners.
class XYZPlayMainComponent : BaseComponent(),AppLifecycleManager.AppStatusListener {


    private var swipeLayout: SwipeLayout? = null
    internal var playerRestView: View? = null
    private var slideLoadingView: View? = null
    private var videoControlView: View? = null
    private var sharpnessControlView: View? = null
    /**
     * A val, so the same 4000 applies to every use in this instance.
     */
    private val UI_ANIMATION_DELAY = 4000
    private var progressBar: View? = null
    private var tvProgressBar: View? = null
    private var currentHD: TextView? = null
    private var resolutionFlag: TextView? = null
    private var channelAdapter: ChannelAdapter? = null
    private var resolutionAdapter: ResolutionAdapter? = null
    private var channelRv: RecyclerView? = null
    private var sharpnessRv: RecyclerView? = null
    private var watermark: WatermarkView? = null
    private var tipContainer: BufferingTipView? = null
    private var tipContainer2: BufferingTipView? = null
    private var coverView: YppImageView? = null
    private var videoStateLayout: XyzPlayerStateLayout? = null
    private var liveTips: TextView? = null
    private var loadingView: View? = null
    private var preparingBkground: YppImageView? = null
    private var videoBackground: YppImageView? = null
    private var audioBackground: YppImageView? = null
    private var ivLoadingBg: YppImageView? = null
    private var loadingText: TextView? = null
    private var clVideoViewContainer: ConstraintLayout? = null
    private var playerErrorView: LiveRoomPlayerErrorView? = null

    private var videoPlayerTransition: VideoPlayerTransition? = null
    private var audioPlayerTransition: AudioPlayerTransition? = null
    private val rightLayoutWidth = 448f
    /**
     * Nullable Boolean, so null is a third state separate from true and false. Checks must handle
     * null explicitly.
     */
    private var isPlayBack: Boolean? = null

    /**
     * Nullable. Any runnable posted through it is skipped if it is still null.
     */
    private var handler: Handler? = null
    private var livePlayer: YPPSuperPlayer? = null

    private var videoGestureView: GestureView? = null
    private var gestureLayout: AudioGestureConstraintLayout? = null   //手势检测控件

    private var videoTopShadow:View ?= null 
    private val topShadowHeight:Float = 164f

    private var closeButton:View?= null
    private var rlHDView: View? = null
    private var llClickHDView: View? = null
    private var videoResolutionView: View? = null
    private var rlvHDList: RecyclerView? = null
    /**
     * Defaults to false, so a new component starts with playback not disabled.
     */
    private var disablePlay: Boolean = false //禁用播放器
    /**
     * Defaults to false for each new instance.
     */
    private var hasPlayerStarted: Boolean = false // 播放器是否已使用

    private var controlVisible: Boolean = false

    private var resolutionDis: Disposable? = null
    /**
     * Defaults to true. It is a var, so the default holds only until something reassigns it.
     */
    private var kEnablePKOptimize: Boolean = true

    /**
     * Starts at 0 for each component instance.
     */
    private var playRetry = 0 //播放器重试次数

    /**
     * Set once, when the component instance is created, from the wall clock in milliseconds.
     * Elapsed times measured against it shift if the device clock changes.
     */
    private var createTime: Long = System.currentTimeMillis()
    private var hasTipLoadTime: Boolean = false // 是否弹窗提示过loadTime

    private var isPKResolution: Boolean = false

    private var floatPlay = false // 是否打开悬浮播放器

    private var switchLoading = false // 视频、音频切换资源时的loading

    private var isRefreshEnterRoom: Boolean = false // 是否属于刷新房间

    private var mLastPullUrl: String? = null // 记录上一次获取的拉流地址

    /**
     * These lateinit listeners and runnables must be assigned before first use. Reading one
     * earlier throws UninitializedPropertyAccessException rather than yielding null.
     */
    private lateinit var stateLayoutListener: XyzPlayerStateLayout.StateLayoutListener
    private lateinit var showControlRunnable: Runnable
    private lateinit var hideControlRunnable: Runnable
    private lateinit var playerBaseListener: YPPBaseMediaPlayer.BaseMediaPlayerListener
    private lateinit var vodListener: YPPSuperPlayer.SimpleVodPlayerListener
    private lateinit var liveListener: YPPSuperPlayer.SimpleLivePlayerListener
    private lateinit var showLoadingRunnable: Runnable
    private lateinit var hideLoadingRunnable: Runnable


}

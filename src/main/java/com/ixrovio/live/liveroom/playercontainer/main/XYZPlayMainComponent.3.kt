package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Handler
import android.view.View
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.corecontainer.slide.widget.VideoPlayView
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.configservice.ConfigService
import com.velvatra.superplayer.YPPLivePlayerPool
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.superplayer.YPPV2LivePlayerPool
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.Disposable
import jp.wasabeef.glide.transformations.BlurTransformation

class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {
    private var videoPlayerTransition: VideoPlayerTransition? = null
    private var audioPlayerTransition: AudioPlayerTransition? = null
    private var audioBackground: YppImageView? = null
    private var videoControlView: View? = null
    private var videoResolutionView: View? = null
    private var rlHDView: View? = null
    private var resolutionAdapter: ResolutionAdapter? = null
    private var channelAdapter: ChannelAdapter? = null
    var playerRestView: View? = null
    private var handler: Handler? = null
    private var createTime: Long = 0
    private var controlVisible: Boolean = false
    private var isPKResolution: Boolean = false
    private var isRefreshEnterRoom: Boolean = false
    private var resolutionDis: Disposable? = null

    /**
     * Reading this always yields a player. On first read, or after null is assigned, one is taken
     * from the V2 pool or the legacy pool, depending on the repository setting.
     */
    internal var livePlayer: YPPSuperPlayer? = null
        get() {
            if (field == null) {
                field = if (LiveRepository.sharedInstance.isUseV2Player()) {
                    YPPV2LivePlayerPool.instance.obtainPlayer()
                } else {
                    YPPLivePlayerPool.instance.obtainPlayer()
                }
            }
            return field
        }

    private var kEnablePKOptimize: Boolean = false

    override fun onCreate() {
        super.onCreate()
        handler = Handler()
        createTime = System.currentTimeMillis()
        AppLifecycleManager.getInstance().registerAppStatusListener(this)
        initListener()
        modifyVideoView(true)
        modifyWatermark()
        coverView?.run {
            addTransformation(BlurTransformation(25, 4))
            load(LiveRepository.sharedInstance.getRoomName())
        }
        isRefreshEnterRoom = false
        updateLiveAndPlay(true)
        // A null player counts as not yet rendered, so loading is shown.
        if (!livePlayer?.isFirstFrameRendered().booleanOrFalse()) {
            showLoading()
        }
        checkStuckStrategyVersion()
        kEnablePKOptimize = ConfigService.getInstance().getBoolean("kEnablePKOptimize", false)
    }

    override fun onResume() {
        super.onResume()
        startPlay()
    }

    /**
     * 切换房间时恢复重置房间信息
     */
    override fun onRoomReset(type: WhereType) {
        LogUtil.c("[XYZPlayMainComponent]onRoomReset type:" + type.typeDesc)
        audioPlayerTransition?.hide()
        videoPlayerTransition?.hide()
        audioBackground?.visibility = View.GONE
        videoControlView?.visibility = View.GONE
        videoResolutionView?.visibility = View.GONE
        playerRestView?.visibility = View.GONE
        rlHDView?.visibility = View.GONE
        if (type == WhereType.SLIDE) {//控制直播断的切换
            if (VideoPlayView.isLiving != null) {
                LogUtil.c("[XYZPlayMainComponent]before Swap livePlayer:" + livePlayer + "  tag:" + livePlayer?.hasTag("liveRoom") + " videoPlayer:" + VideoPlayView.isLiving + " tag:" + VideoPlayView.isLiving?.hasTag("liveRoom") + " LivePlayerIsPlaying " + livePlayer?.isPlaying() + "  VideoPlayerViewIsPlaying " + VideoPlayView.isLiving?.isPlaying())
                //切换Player
                val lPlayer = livePlayer
                // If the slide view has no player, this stores null and the next read obtains a
                // new one from a pool.
                livePlayer = swipeLayout?.currentVideoPlayView?.cleanVideoPlayer
                swipeLayout?.currentVideoPlayView?.bindPlayer(lPlayer)
                LogUtil.c("[XYZPlayMainComponent]after Swap LivePlayerIsPlaying " + livePlayer?.isPlaying() + "  VideoPlayerViewIsPlaying " + VideoPlayView.isLiving?.isPlaying())
                //修改Player的TAG
                livePlayer?.apply {
                    setTag("liveRoom")
                    setMute(false)
                }
                LiveRepository.sharedInstance.setLiveStarted(true)
                val slideInfo = swipeLayout?.currentVideoPlayView?.liveRoomInfo
                // With no slide info, the PK flag falls back to false and null landscape, type and
                // background are passed on.
                isPKResolution = slideInfo?.isPKResolution ?: false
                LiveRepository.sharedInstance.setLandscape(slideInfo?.landscape)
                LiveRepository.sharedInstance.setLiveType(slideInfo?.liveType)
                LiveRepository.sharedInstance.setBackground(slideInfo?.background)
                modifyVideoView(info = slideInfo)
                initSonaVideoViewListener()
                updateLiveAndPlay()
                LogUtil.c("[XYZPlayMainComponent] onRoomReset isFirstFrameRendered:" + livePlayer?.isFirstFrameRendered().booleanOrFalse())
                LiveRepository.sharedInstance.setPlaybackPaused(true)
                LiveRepository.sharedInstance.setAnchorAvatar(swipeLayout?.currentVideoPlayView?.liveRoomInfo?.coverImg)
                loadingBackground?.addTransformation(BlurTransformation(25, 8))?.load(LiveRepository.sharedInstance.getAnchorAvatar())
            }
        }
        // The loading state follows the current player's first frame. A swapped-in stream that is
        // already rendering shows no loading.
        if (livePlayer?.isFirstFrameRendered().booleanOrFalse()) {
            hideLoading()
        } else {
            showLoading()
        }
    }

    // Clears the cached stuck strategy when the configured version differs from the stored one.
    private fun checkStuckStrategyVersion() {
        val playVer = LivePreference.getInstance().getStuckStrategyVersion()
        // -1 stands for an unset config value. That still differs from a stored version, so the
        // cache is cleared and -1 is stored.
        val netVer = ConfigService.getInstance().getInt("kStuckStrategyVersion", -1)
        if (playVer != netVer) {
            LiveRepository.sharedInstance.setDefinitionId("")
            LivePreference.getInstance().setStuckStrategy("")
            // Storing the new version limits clearing to once per change. For example, with 3
            // stored and 4 configured, the cache is cleared and 4 is stored, so the next create
            // keeps it.
            LivePreference.getInstance().setStuckStrategyVersion(netVer)
        }
    }


}

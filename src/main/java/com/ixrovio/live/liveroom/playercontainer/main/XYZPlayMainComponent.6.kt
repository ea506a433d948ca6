package com.ixrovio.live.liveroom.playercontainer.main

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.extension.delayOnUiThread
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.floatwindow.LiveRoomVideoErrorState
import com.ixrovio.live.liveroom.common.view.gesture.IGestureListener
import com.ixrovio.live.player.state.PlayerStateListener
import com.ixrovio.live.player.state.XxqStartPlayDelegate
import com.ixrovio.live.player.state.XyzPlayerStateLayout
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.superplayer.AbsYPPSuperPlayPool
import com.velvatra.superplayer.ILiveListener
import com.velvatra.superplayer.IPlayerStateListener
import com.velvatra.superplayer.IVodListener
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

class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {

    private lateinit var playerBaseListener: IPlayerStateListener

    private lateinit var vodListener: IVodListener

    private lateinit var liveListener: ILiveListener

    private var livePlayer: YPPSuperPlayer? = null

    private var isPlayBack: Boolean? = null

    private var videoStateLayout: XyzPlayerStateLayout? = null

    private var playerErrorView: LiveRoomPlayerErrorView? = null

    private lateinit var stateLayoutListener: PlayerStateListener


    private fun initListener() {
        AppMethodBeat.i(58663);
        //初始化手势监听器
        gestureLayout?.setGestureListener(object : IGestureListener {
            override fun onBrightnessChanged(percent: Int) {
                AppMethodBeat.i(58590);
                gestureView?.updateBrightness(percent)
                AppMethodBeat.o(58590);
            }

            override fun onVolumeChanged(percent: Int) {
                AppMethodBeat.i(58591);
                gestureView?.updateVolume(percent)
                AppMethodBeat.o(58591);
            }

            override fun onGestureBegin() {
                AppMethodBeat.i(58588);
                gestureView?.show()
                AppMethodBeat.o(58588);

            }

            override fun onGestureEnd() {
                AppMethodBeat.i(58589);
                gestureView?.hide()
                AppMethodBeat.o(58589);
            }

            override fun onSingleTap() {
                AppMethodBeat.i(58592);
                showControlView()
                AppMethodBeat.o(58592);
            }
        })


        videoViewContainer?.setOnClickListener {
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
            // Fullscreen is refused while the game is running. Otherwise the event is only posted
            // from vertical orientation.
            if (gameStatus != null && gameStatus.isGobanging()) {
                ToastUtil.show("游戏中无法全屏")
            } else if (isVertical()) {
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
            startPlay(true)
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(58595);
        }
        AppMethodBeat.o(58663);
    }

    private fun initCloseLiveBtn() {
        AppMethodBeat.i(58664);
        closeLiveBtn?.let {
            it.setOnClickListener { view ->
                AppMethodBeat.i(58586);
                closeLiveRoom()
                YppTracker.trackElement("ElementId-869FLKN4", "PageId-H89A69BG", "anchorId", LiveRepository.getInstance().anchorUid)
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58586);
            }
            // This exposure is tracked once at init when the button exists. Clicks are tracked
            // separately above.
            YppTracker.trackElement("ElementId-846G985A", "PageId-H89A69BG", "anchorId", LiveRepository.getInstance().anchorUid)
        }
        AppMethodBeat.o(58664);
    }

    private fun getVideoStateLayout(): XyzPlayerStateLayout? {
        AppMethodBeat.i(58665);
        // The lookup is cached once found. A null result is looked up again on the next call.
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
     * This is false whenever livePlayer is null. Otherwise it is true for non-playback with play
     * type 1, or playback with play type 0.
     */
    private fun needRestoreVideoPlayer(isPlayBack: Boolean = LiveRepository.getInstance().liveTypeEnum.isPlayBack()): Boolean {
        AppMethodBeat.i(58667);
        val needRestore = (!isPlayBack && livePlayer != null && livePlayer?.getPlayType() == 1)
                || (isPlayBack && livePlayer != null && livePlayer?.getPlayType() == 0)
        return needRestore.also { AppMethodBeat.o(58667); }
    }

    private fun needLiveRoomChangeMode(): Boolean {
        AppMethodBeat.i(58669);
        // A player class change only counts outside playback: V2 enabled but the player is not
        // YPPV2SuperPlayer, or the reverse.
        val hasSuperPlayerModeChanged = !(LiveRepository.getInstance().liveTypeEnum.isPlayBack()) && (LiveRepository.getInstance().isUseV2Player() && livePlayer !is YPPV2SuperPlayer || !LiveRepository.getInstance().isUseV2Player() && livePlayer is YPPV2SuperPlayer)
        // This is also true before any setup, when the stored isPlayBack is still null.
        val hasLiveRoomChangeMode = LiveRepository.getInstance().liveTypeEnum.isPlayBack() != isPlayBack || hasSuperPlayerModeChanged
        return hasLiveRoomChangeMode.also { AppMethodBeat.o(58669); }
    }

    private fun initSonaVideoView(isPlayBack: Boolean = LiveRepository.getInstance().liveTypeEnum.isPlayBack()) {
        AppMethodBeat.i(58670);
        ImageLoaderNew.loadResource(R.raw.player_video_loading_bg, videoBackground, false)

        // The old player's view must come off its parent before any swap. If that fails, no player
        // is swapped or attached and only an error is reported, but the listeners below are still
        // added.
        if (CommonUtils.removeFromParent(livePlayer?.getPlayerView())) {
            // Listeners come off before the player can go back to a pool, so a recycled player no
            // longer calls into this component.
            livePlayer?.run {
                removeLiveListener(liveListener)
                removePlayerStateListener(playerBaseListener)
                removeVodListener(vodListener)
            }

            // This check reads the repository's current live type through its default argument,
            // not the isPlayBack parameter passed here.
            if (needRestoreVideoPlayer()) {
                // The mismatched player is returned to its pool before one of the right kind is
                // obtained. Playback takes a vod player. Otherwise the V2 setting picks the V2 or
                // the classic live pool.
                AbsYPPSuperPlayPool.recycle(livePlayer)
                livePlayer = if (isPlayBack) {
                    YPPVodPlayerPool.instance.obtainPlayer()
                } else if (LiveRepository.getInstance().isUseV2Player()) {
                    YPPV2LivePlayerPool.instance.obtainV2Player()
                } else {
                    YPPLivePlayerPool.instance.obtainPlayer()
                }
            } else if (!isPlayBack) {

                // In live mode, the held player is dropped when its class disagrees with the V2
                // setting. The null check below then obtains a matching one, which also covers
                // having no player yet.
                val needLiveRoomPlayerDestroy = livePlayer is YPPV2SuperPlayer && !LiveRepository.getInstance().isUseV2Player() || livePlayer !is YPPV2SuperPlayer && LiveRepository.getInstance().isUseV2Player()

                if (needLiveRoomPlayerDestroy) {
                    AbsYPPSuperPlayPool.recycle(livePlayer)
                    livePlayer = null
                }

                if (livePlayer == null) {
                    livePlayer = if (LiveRepository.getInstance().isUseV2Player()) {
                        YPPV2LivePlayerPool.instance.obtainV2Player()
                    } else {
                        YPPLivePlayerPool.instance.obtainPlayer()
                    }
                }
            }

            // The new view is detached from any previous parent before it is added. It fills the
            // container with MATCH_PARENT on both axes.
            if (CommonUtils.removeFromParent(livePlayer?.getPlayerView())) {
                videoViewContainer?.addView(livePlayer?.getPlayerView(), ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT))

                //注册播放失败重试按钮回调
                getVideoStateLayout()?.setStartPlayDelegate(object : XxqStartPlayDelegate {
                    override fun onStartPlay() {
                        AppMethodBeat.i(58598);
                        startPlay(false)
                        AppMethodBeat.o(58598);
                    }
                })

                // The whole chain is skipped when the state layout view is not found.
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
            Soraka.reportError("LIVE_AUDIENCE", "PLAYER_ATTACH_FAILED", "XXQ:播放器attach失败", "main")
        }

        // Only the pool matching the current core player's type is kept; the other two are
        // cleared. With no player or another core type, nothing is cleared.
        clearPlayerPool()

        livePlayer?.addPlayerStateListener(playerBaseListener)

        if (isPlayBack) {
            livePlayer?.addVodListener(vodListener)
        } else {
            livePlayer?.addLiveListener(liveListener)
        }

        // This is recorded last, so needLiveRoomChangeMode compares the next request against the
        // mode set up here.
        this@XYZPlayMainComponent.isPlayBack = isPlayBack
        AppMethodBeat.o(58670);
    }

    private fun clearPlayerPool() {
        AppMethodBeat.i(58672);
        if (livePlayer?.getCorePlayer() is TencentLivePlayer) {
            YPPV2LivePlayerPool.instance.clear()
            YPPVodPlayerPool.instance.clear()
        } else if (livePlayer?.getCorePlayer() is TencentV2LivePlayer) {
            YPPLivePlayerPool.instance.clear()
            YPPVodPlayerPool.instance.clear()
        } else if (livePlayer?.getCorePlayer() is TencentVodPlayer) {
            YPPV2LivePlayerPool.instance.clear()
            YPPLivePlayerPool.instance.clear()
        }
        AppMethodBeat.o(58672);
    }

    private fun checkVideoMode(callback: () -> Unit) {
        AppMethodBeat.i(58673);
        //已经设置了播放器或者,即将播放的是同类型的,而且播放器已经attach到容器
        if (isPlayBack == null || needLiveRoomChangeMode()) {
            initSonaVideoView()
        } else if (videoViewContainer?.indexOfChild(livePlayer?.getPlayerView()) == -1) {
            initSonaVideoView()
        }
        callback.invoke()
        AppMethodBeat.o(58673);
    }

    private fun showCountDownDialog(callback: () -> Unit) {
        AppMethodBeat.i(58674);
        // On a mode change the callback waits 3000 ms while the countdown dialog shows. Otherwise
        // it runs at once.
        if (needLiveRoomChangeMode()) {
            ChangeVideoModeCountDownDialog
                    .newInstance(if (LiveRepository.getInstance().liveTypeEnum.isLiving()) "主播即将开始直播" else "即将开始播放回放")
                    .showDialog(currentFragmentManager)
            delayOnUiThread(3000L) { callback.invoke() }
        } else {
            callback.invoke()
        }
        AppMethodBeat.o(58674);
    }

}

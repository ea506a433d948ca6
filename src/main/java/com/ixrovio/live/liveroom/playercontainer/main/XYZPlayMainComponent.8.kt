package com.ixrovio.live.liveroom.playercontainer.main

import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.isMainThread
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.velvatra.superplayer.YPPSuperPlayer
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil
import java.util.UUID

/*
 * This file is one section of a larger player-container class. This section handles the
 * player's on-screen UI: switching between audio and video transitions, building the
 * sharpness and channel lists, starting playback, and showing or hiding the control and
 * buffering or switching tips.
 *
 * Members used here but declared in other sections:
 * private fun getTopMargin(isLandscape: Boolean): Int
 * private val bufferingTipContainer: BufferingTipView?
 * private val bufferingTipContainer2: BufferingTipView?
 * private val bufferingText: TextView?
 * private val sharpnessControl: View?
 * private val rvSharpness: RecyclerView?
 * private val rvChannel: RecyclerView?
 * private val pullUrl: String?
 */
class XYZPlayMainComponent : BaseComponent(), AppLifecycleManager.AppStatusListener {
    // 右侧布局宽度
    private val rightLayoutWidth = ScreenUtil.dp2px(230f).toFloat()
    // 清晰度适配器
    private var resolutionAdapter: ResolutionAdapter? = null
    // 外挂宫格适配器
    private var channelAdapter: ChannelAdapter? = null
    // 播放器
    var livePlayer: YPPSuperPlayer? = null

    private var videoPlayerTransition: VideoPlayerTransition? = null
    private var audioPlayerTransition: AudioPlayerTransition? = null

    private val UI_ANIMATION_DELAY = 0
    private var handler: Handler? = null

    private val showControlRunnable = Runnable {
        controlVisible = true
    }

    private val hideControlRunnable = Runnable {
        controlVisible = false
    }

    private val showLoadingRunnable = Runnable {
        showBufferingTipView()
    }

    private val hideLoadingRunnable = Runnable {
        hideTipView()
    }

    /**
     * 是否禁止播放
     */
    private var disablePlay = false

    /**
     * 是否有已经开始播放
     */
    private var hasPlayerStarted = false

    private var controlVisible = false

    /**
     * 上次播放的地址
     */
    private var mLastPullUrl: String? = null

    /**
     * Only ROUND rooms change anything. The transition for the other media type is always hidden,
     * and the matching one is shown only while live and loading.
     */
    private fun updatePlayerTransition(isLiving: Boolean, loading: Boolean, avatar: String, name: String) {
        val roomType = LiveRepository.sharedInstance.roomType
        if (roomType == RoomType.ROUND) {
            if (LiveRepository.sharedInstance.liveTypeEnum.isVideo()) {
                audioPlayerTransition?.scheduleHide()
                videoPlayerTransition?.let {
                    if (isLiving) {
                        if (loading) {
                            val isLandscape = LiveRepository.sharedInstance.isLandscape
                            modifyVideoPlayerTransition(it, isLandscape)
                            it.show(isLandscape, avatar, name)
                        } else {
                            // Once loading ends the video cover stays up for 2000 ms, while the
                            // audio cover below waits 500 ms.
                            it.hideAfter(2000L)
                        }
                    } else {
                        it.hideAfter()
                    }
                }
            } else {
                videoPlayerTransition?.hideAfter()
                audioPlayerTransition?.let {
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

    private fun modifyVideoPlayerTransition(view: View, isLandscape: Boolean) {
        val lp = view.layoutParams as ConstraintLayout.LayoutParams
        if (isLandscape) {
            lp.topMargin = getTopMargin(true)
            lp.width = ScreenUtil.getScreenWidth()
            // Landscape uses a 16:9 box the full screen width. For example, 1080 px wide gives
            // 1080 * 9 / 16 = 607 px tall, since integer division truncates.
            lp.height = lp.width * 9 / 16
            lp.s = ConstraintLayout.LayoutParams.PARENT_ID
            lp.u = ConstraintLayout.LayoutParams.PARENT_ID
            lp.h = ConstraintLayout.LayoutParams.PARENT_ID
            lp.k = ConstraintLayout.LayoutParams.UNSET
        } else {
            lp.topMargin = 0
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            lp.s = ConstraintLayout.LayoutParams.PARENT_ID
            lp.u = ConstraintLayout.LayoutParams.PARENT_ID
            lp.h = ConstraintLayout.LayoutParams.PARENT_ID
            lp.k = ConstraintLayout.LayoutParams.PARENT_ID
        }
        view.layoutParams = lp
    }

    /**
     * 初始化清晰度
     */
    private fun initRvSharpness() {
        val resolutionCount = LiveRepository.sharedInstance.pullUrls?.run { size.coerceAtMost(3) } ?: 0
        val channelCount = LiveRepository.sharedInstance.pullStreamInfoList?.run { size.coerceAtMost(3) } ?: 0
        // Both grids take the same column count, the larger of the two list sizes, each capped at
        // 3. For example, 2 resolutions and 5 channels give 3 columns. When both lists are null or
        // empty the method returns and both adapters stay null.
        val sharpnessCount = resolutionCount.coerceAtLeast(channelCount)
        if (sharpnessCount <= 0) return
        /*
        生成清晰度列表
         */
        resolutionAdapter = ResolutionAdapter(LiveRepository.sharedInstance.pullUrls)
        rvSharpness?.layoutManager = GridLayoutManager(context, sharpnessCount)
        rvSharpness?.adapter = resolutionAdapter
        // Falls back to the first item when the list is null or the current protocol is not in it.
        resolutionAdapter?.selectedIndex = LiveRepository.sharedInstance.pullUrls?.indexOfFirst {
            it == LiveRepository.sharedInstance.pullProtocol
        }?.takeIf { position -> position != -1 } ?: 0
        resolutionAdapter?.setOnItemClickListener { adapter, _, position ->
            if (resolutionAdapter?.selectedIndex == position) {
                return@setOnItemClickListener
            }
            val pullStreamProtocol = adapter.data[position]
            LiveRepository.sharedInstance.setPullProtocol(pullStreamProtocol as PullStreamProtocol)
            // Sliding the panel right by its own 230dp width moves it off screen.
            sharpnessControl?.animate()?.translationX(rightLayoutWidth)?.start()
            resolutionAdapter?.selectedIndex = position
            postEvent(LiveEvent.SharpnessSwitchEvent(pullStreamProtocol.definition))
        }

        /*
        生成宫格列表
         */
        channelAdapter = ChannelAdapter(LiveRepository.sharedInstance.pullStreamInfoList)
        rvChannel?.layoutManager = GridLayoutManager(context, sharpnessCount)
        rvChannel?.adapter = channelAdapter
        channelAdapter?.selectedIndex = LiveRepository.sharedInstance.pullStreamInfoList
            ?.indexOfFirst { it == LiveRepository.sharedInstance.pullStreamInfo }
            ?.takeIf { position -> position != -1 } ?: 0
        channelAdapter?.setOnItemClickListener { adapter, _, position ->
            if (channelAdapter?.selectedIndex == position) {
                return@setOnItemClickListener
            }

            val pullStreamInfo = adapter.data[position]

            // The channel is stored before its protocol, and both are stored before the switch
            // event is posted.
            LiveRepository.sharedInstance.setPullStreamInfo(
                pullStreamInfo as PullStreamInfo
            )

            // 设置默认的拉流地址
            val currentResolutionIndex = resolutionAdapter?.selectedIndex ?: 0
            // Keeps the current resolution index when the new channel has that many URLs. For
            // example, index 2 with only 2 URLs falls back to the channel default.
            if (currentResolutionIndex < pullStreamInfo.pullUrls.size) {
                // 尝试使用当前分辨率
                LiveRepository.sharedInstance.setPullProtocol(pullStreamInfo.pullUrls[currentResolutionIndex])
            } else {
                // 使用当前外挂里默认的清晰度
                LiveRepository.sharedInstance.setPullProtocol(pullStreamInfo.defaultPullStreamProtocol)
            }

            sharpnessControl?.animate()?.translationX(rightLayoutWidth)?.start()

            channelAdapter?.selectedIndex = position

            // 切换播放
            postEvent(LiveEvent.SharpnessSwitchEvent(pullStreamInfo.desc))
        }
    }

    fun startPlay(refresh: Boolean = false) {
        val pullUrl = this.pullUrl
        if (TextUtils.isEmpty(pullUrl)) {
            return
        }
        // Playback needs a non-empty URL, a started live and play not disabled.
        if (!LiveRepository.sharedInstance.isLiveStarted || disablePlay) {
            return
        }
        //当是同一个拉流地址 并且正在播放时  不重复播放
        var isPlaying: Boolean = pullUrl == mLastPullUrl && livePlayer?.isPlaying ?: false
        // `refresh` forces a replay of the same URL that is already playing.
        if (isPlaying && !refresh) return

        LogUtil.i("[XYZPlayMainComponent][LiveRoom][LiveRoomPlayer] play(pullUrl:$pullUrl, replay:$refresh)")

        bufferingText?.visibility = View.GONE

        val playType = if (LiveRepository.sharedInstance.liveTypeEnum.isPlayBack()) 3 else 2
        hasPlayerStarted = false

        // 更新播放会话id
        val sessionId = UUID.randomUUID().toString()
        LiveMonitor.updateRefreshSessionId(sessionId = sessionId)

        // 尝试播放
        livePlayer?.play(pullUrl, playType, refresh)

        // Recorded even when livePlayer is null.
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

    private fun showControlView() {
        if (!controlVisible) {
            showControl()
        } else {
            hideControl()
        }
        // The sharpness panel is slid off screen on every toggle, whichever way the control goes.
        sharpnessControl?.animate()?.translationX(rightLayoutWidth)?.start()
    }

    private fun showControl() {
        if (!LiveRepository.sharedInstance.liveTypeEnum.isVideo()) {
            return
        }

        // Clearing both pending runnables means only the latest show or hide request takes effect.
        // With a delay of 0 the change still waits for the next pass of the handler's loop.
        // Non-video rooms never change controlVisible.
        handler?.removeCallbacks(showControlRunnable)
        handler?.removeCallbacks(hideControlRunnable)
        handler?.postDelayed(showControlRunnable, UI_ANIMATION_DELAY.toLong())
    }

    private fun hideControl() {
        if (!LiveRepository.sharedInstance.liveTypeEnum.isVideo()) {
            return
        }

        handler?.removeCallbacks(showControlRunnable)
        handler?.removeCallbacks(hideControlRunnable)
        handler?.postDelayed(hideControlRunnable, UI_ANIMATION_DELAY.toLong())
    }

    private fun hideTipView() {
        // Portrait uses bufferingTipContainer2 and landscape uses bufferingTipContainer. The other
        // tip methods follow the same split.
        if (!LiveRepository.sharedInstance.isLandscape) {
            bufferingTipContainer2?.hideDelayed()
        } else {
            bufferingTipContainer?.hideDelayed()
        }
    }

    private fun showBufferingTipView() {
        if (!LiveRepository.sharedInstance.isLiveStarted) {
            return
        }

        // Tips only appear after the live has started, and they first request the control to hide.
        hideControl()

        if (!LiveRepository.sharedInstance.isLandscape) {
            bufferingTipContainer2?.refreshDefinitionTip()
        } else {
            bufferingTipContainer?.refreshDefinitionTip()
        }
    }

    private fun showSwitchingTipView(desc: String) {
        if (!LiveRepository.sharedInstance.isLiveStarted) {
            return
        }

        hideControl()

        if (!LiveRepository.sharedInstance.isLandscape) {
            bufferingTipContainer2?.showSwitching(desc)
        } else {
            bufferingTipContainer?.showSwitching(desc)
        }
    }

    private fun showCompleteTipView(result: Boolean) {
        if (!LiveRepository.sharedInstance.isLiveStarted) {
            return
        }

        hideControl()

        if (!LiveRepository.sharedInstance.isLandscape) {
            bufferingTipContainer2?.showSwitchResult(result)
        } else {
            bufferingTipContainer?.showSwitchResult(result)
        }
    }

    private fun hideLoading() {
        // Cancels any queued show or hide so a stale show cannot run after this hide. Off the main
        // thread the hide is posted, and with a null handler it is skipped.
        handler?.removeCallbacks(showLoadingRunnable)
        handler?.removeCallbacks(hideLoadingRunnable)
        if (isMainThread(this)) {
            hideLoadingRunnable.run()
        } else {
            handler?.post(hideLoadingRunnable)
        }
    }

}

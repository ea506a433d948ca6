/*
 * Drives the link-up (PK, topic, shark and barrier PK) layer of a live room for viewers, showing
 * or tearing down the paired-anchor views as signals arrive. Start signals come from room refresh,
 * IM messages, playback resolution events and SEI frames; each funnels into getLinkInfo, which
 * fetches AVLinkData and then shows the link view at once or after polling for a PK-shaped
 * resolution. End signals funnel into avLinkEnd, which undoes the shared state (AVLink, SharkData,
 * LinkTempOldState in the provider, the linkingState flag, the timers) and resets every view. The
 * video or audio link view is chosen by the repository's current live type, and the popup receives
 * the same feed. Views are inflated lazily by the getters and cached in the fields below.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AVLinkPkLinkLocalMessage
import com.ixrovio.baselive.im.msg.AVLinkSharkSendGiftMessage
import com.ixrovio.baselive.im.msg.AVLinkSharkStartMessage
import com.ixrovio.baselive.im.msg.AVLinkStreamEndMessage
import com.ixrovio.baselive.im.msg.AVLinkStreamStartMessage
import com.ixrovio.baselive.im.msg.AVPKLinkExtraData
import com.ixrovio.baselive.im.msg.AVPKLinkResultMessage
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.BarrierPKEndMessage
import com.ixrovio.baselive.im.msg.BarrierPKGameStartMessage
import com.ixrovio.baselive.im.msg.BarrierPKMicSeatConfigChangeMsg
import com.ixrovio.baselive.im.msg.BarrierPKStepChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.entity.LinkTempOldState
import com.ixrovio.live.liveroom.common.entity.PlayWithLinkState
import com.ixrovio.live.liveroom.common.event.LiveLinkEvent
import com.ixrovio.live.liveroom.common.view.WatermarkView
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKAnchorInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.AVLinkBarrierPKFooter
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.AVLinkBarrierPKHeader
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPKFooter
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.VideoLinkPkHeader
import com.ixrovio.live.liveroom.gamecontainer.avlink.shark.AVLinkSharkPopup
import com.ixrovio.live.liveroom.gamecontainer.avlink.shark.AudioLinkSharkFooter
import com.ixrovio.live.liveroom.gamecontainer.avlink.shark.AudioLinkSharkHeader
import com.ixrovio.live.liveroom.gamecontainer.avlink.shark.VideoLinkSharkFooter
import com.ixrovio.live.liveroom.gamecontainer.avlink.shark.VideoLinkSharkHeader
import com.ixrovio.live.liveroom.gamecontainer.avlink.topic.AudioLinkTopicHeader
import com.ixrovio.live.liveroom.gamecontainer.avlink.topic.VideoLinkTopicFooter
import com.ixrovio.live.liveroom.gamecontainer.avlink.topic.VideoLinkTopicHeader
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

/**
 * Description:直播间连麦玩法组件
 */
class XYZAVLinkComponent : LiveComponent() {
    /** 视频连麦视图 */
    private var videoLinkView: IAVLinkView? = null

    /** 音频连麦视图 */
    private var audioLinkView: IAVLinkView? = null

    /** 连麦弹窗 */
    private var avLinkPopup: AVLinkPopup? = null

    /** 当前是否正在连麦 */
    @Volatile
    private var linkingState: Boolean = false

    /** 是否允许PK优化*/
    private var kEnablePKOptimize = false

    /** 获取连麦信息的请求 */
    private var avLinkDataDisposable: Disposable? = null

    /** PK分辨率判断计时器 */
    private var resolutionDis: Disposable? = null

    /** 是否是PK分辨率 */
    private var isPKResolution = false

    /** 直播间是否进入*/
    private var liveRoomIsEnter = false

    /** 视频直播背景图*/
    private var liveBackground: YppImageView? = null

    /** 视频直播view总Container*/
    private var clVideoViewContainer: ConstraintLayout? = null


    override fun needFilter(): Boolean {
        // Like every method in this class, it first passes its arguments to
        // PatchDispatcher.dispatch and, when that reports isSupported, returns the dispatched
        // result instead of running its own body.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // Filtering is forced only when the room has a face link and it is the new kind; otherwise
        // the provided LinkData decides, and a missing LinkData or null isLinking counts as not
        // linking. Every room, event, message and SEI handler below returns early when this is
        // true.
        return if (!LiveRepository.sharedInstance.hasFaceLink || !LiveRepository.sharedInstance.isNewFaceLink) {
            val mLinkData = acquire(LinkData::class.java)
            val ret = mLinkData?.isLinking?.booleanOrFalse
            ret == true
        } else {
            true
        }
    }

    override fun onCreate() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 1).isSupported) {
            return
        }

        super.onCreate()
        // Read once per component; the default is false. When false, PK state is derived from
        // PlayResolutionEvent sizes; when true, it is taken from LinkStateData SEI frames instead.
        kEnablePKOptimize = ConfigService.getInstance().getBoolean("kEnablePKOptimize", false)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3879, 2).isSupported) {
            return
        }

        // Only the views and popup are reset here; linkingState, liveRoomIsEnter and the timers
        // are cleared in onRoomExit.
        if (needFilter()) return
        videoLinkView?.reset()
        audioLinkView?.reset()
        avLinkPopup?.reset()
    }

    override fun onRoomEnter(type: WhereType) {
        // Nothing runs on enter; liveRoomIsEnter is set later by PreLiveEnterEvent or by a RESTORE
        // refresh.
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3879, 3).isSupported) {
            return
        }

    }

    override fun onRoomRefresh(
        type: RefreshType,
        roomType: RoomType,
        liveType: LiveType
    ) {
        if (PatchDispatcher.dispatch(arrayOf(type, roomType, liveType), this, false, 3879, 4).isSupported) {
            return
        }

        if (needFilter()) return
        when (type) {
            RefreshType.INIT -> {
                // 新建房间时，获取最新连麦信息
                val avLink = acquire(AVLink::class.java)
                if (avLink != null && avLink.isLinking) {
                    // INIT does not set liveRoomIsEnter, so unless an earlier PreLiveEnterEvent
                    // already set it, the guard in getLinkInfo drops this call.
                    getLinkInfo(true, false, isRestore = true)
                }
            }
            RefreshType.RESTORE -> {
                // 恢复后，如果正在连麦，则重新请求连麦信息
                liveRoomIsEnter = true
                val avLink = acquire(AVLink::class.java)
                if (avLink != null && avLink.isLinking) {
                    getLinkInfo(false, false, isRestore = true)
                }

            }
            else -> {
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 3879, 5).isSupported) {
            return
        }

        if (needFilter()) return
        // Disposing the poll and the pending request and clearing both flags means a response or
        // tick arriving after exit cannot show views, and the next room starts with getLinkInfo
        // unblocked.
        resolutionDis?.dispose()
        avLinkDataDisposable?.dispose()
        linkingState = false
        liveRoomIsEnter = false
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 6).isSupported) {
            return
        }

        super.onDestroy()
        // The view and popup references are dropped so nothing holds them after destroy; any later
        // getter call would look them up again.
        resolutionDis?.dispose()
        audioLinkView = null
        videoLinkView = null
        avLinkPopup = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 3879, 7).isSupported) {
            return
        }

        if (needFilter()) return
        when (event) {
            is LiveEvent.PreLiveEnterEvent -> {
                // 直播间进入
                liveRoomIsEnter = true
                // The background is only switched when a linking AVLink was already provided, for
                // example by a start message that came before the room was entered.
                val avLink = acquire(AVLink::class.java)
                if (avLink != null && avLink.isLinking) {
                    updateAVLinkBackground()
                }
            }
            is LiveEvent.PlayerStartEvent -> {
                // Only the view matching the current live type gets the event; the other stays
                // untouched even if it was inflated earlier.
                if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                    videoLinkView?.onPlayerStart()
                } else {
                    audioLinkView?.onPlayerStart()
                }
            }
            is LiveEvent.FollowResultEvent -> {
                // 关注关系发生改变
                if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                    videoLinkView?.updateFollowState(event.uid, event.status)
                } else {
                    audioLinkView?.updateFollowState(event.uid, event.status)
                }
            }
            is LiveEvent.PlayResolutionEvent -> {
                if (!kEnablePKOptimize) {
                    // Ratio of the long side to the short side, so orientation does not matter.
                    // Example: w=720, h=960 gives 960/720 = 1.333.
                    val currentR = event.w.coerceAtLeast(event.h).toFloat() / event.w.coerceAtMost(event.h)
                    // toInt truncates toward zero, so the test passes for ratios strictly between
                    // about 1.2333 and 1.4333. 1.333*10 - 13.333 = 0 passes; 720x1280 gives 17.78
                    // - 13.33 = 4.44, which truncates to 4 and fails.
                    val isCurrentPKResolution = (currentR * 10 - 400f / 30).toInt() == 0

                    // PK中分辨率不再是PK比例时，结束连麦
                    if (isPKResolution && !isCurrentPKResolution) {
                        IMSdk.getInstance().addLocalMessage(AVLinkStreamEndMessage())
                    }

                    // On the non-PK-to-PK transition a fetch starts; comparing with the previous
                    // value makes each transition fire once, and the same isPKResolution is what
                    // the poll in getLinkInfo waits for.
                    if (!isPKResolution && isCurrentPKResolution) {
                        LogUtil.i("[LiveRoom][AVLinkPK****UI] onReceiveMsg PKResolution")
                        getLinkInfo(true, false)
                    }

                    isPKResolution = isCurrentPKResolution
                }
            }
            is LiveEvent.BarrierPKShowResusCountDownTimeEvent,
            is LiveEvent.BarrierPKGameResultFinishEvent,
            is LiveEvent.BarrierPKContinueChatEvent,
            is LiveEvent.TRTCRecMsgData,
            is LiveEvent.SharkToothSafeEvent -> {
                if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                    videoLinkView?.handleEvent(event)
                } else {
                    audioLinkView?.handleEvent(event)
                }
                // The popup receives these events whatever the live type.
                avLinkPopup?.handleEvent(event)
            }
            is LiveEvent.OpenContributePKPanel -> {
                // Forwards the panel data under a string key to whatever listens for
                // BriralioEvent.
                postEvent(LiveEvent.BriralioEvent("Live_showPKRankContainer", event.panelData))
            }
            else -> {}
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 3879, 8).isSupported) {
            return
        }

        if (needFilter()) return
        // Barrier PK seat config is treated as a start signal of its own, ahead of the normal
        // start and end messages.
        val isBarrierPKCfgReceived = message is BarrierPKMicSeatConfigChangeMsg
        if (isBarrierPKCfgReceived) {
            val nowTs = System.currentTimeMillis()
            val localTimestamp = LiveRepository.sharedInstance.localTimestamp
            // Estimates server time as the repository's server timestamp plus local ms since it
            // was recorded. Example: currentTimestamp 1,000,000, localTimestamp 500,000, now
            // 500,250 gives 1,000,250.
            val timestamp = LiveRepository.sharedInstance.currentTimestamp + (nowTs - localTimestamp)

            LogUtil.i("[LiveRoom][AVLinkPK****UI] onReceiveMsg getLinkInfo")

            // Both flags are true, and the extra data carries the barrier info with no gift, for
            // the views to read when they are bound.
            getLinkInfo(
                true, true, AVLinkExtraData(
                    null,
                    AVPKLinkExtraData(barrierInfo = (message as BarrierPKMicSeatConfigChangeMsg).barrierInfo),
                    timestamp
                )
            )

            // Provided right away with gameCode BARRIER_PK so that acquirers see a link before the
            // response lands; the response handler later provides its own AVLink.
            provide(AVLink(true, true, gameCode = "BARRIER_PK"))
        } else {
            // PK、连麦、结束连麦信息
            when (message) {
                is AVLinkStreamStartMessage -> {
                    // 开始连麦
                    val nowTs = System.currentTimeMillis()
                    val localTimestamp = LiveRepository.sharedInstance.localTimestamp
                    val timestamp = LiveRepository.sharedInstance.currentTimestamp + (nowTs - localTimestamp)

                    LogUtil.i("[LiveRoom][AVLinkPK****UI] onReceiveMsg getLinkInfo")
                    getLinkInfo(true, true, AVLinkExtraData(message.biscuitGift, AVPKLinkExtraData(message.pkInfo), timestamp))
                    // True when the link stream is the one already being pulled; passed as the
                    // second AVLink argument, which avLinkEnd later reads as isNewLinking.
                    val isSame = message.streamId == LiveRepository.sharedInstance.pullProtocol?.streamId
                    provide(AVLink(true, isSame, gameCode = message.gameCode))

                }
                is AVLinkStreamEndMessage -> {
                    // 结束连麦
                    avLinkEnd()
                }
                is BarrierPKEndMessage -> {
                    // Barrier PK end does the same teardown as a stream end and then broadcasts
                    // BarrierPKGameEndEvent.
                    avLinkEnd()
                    LiveHelper.postEvent(LiveEvent.BarrierPKGameEndEvent)
                }
            }
        }

        // 游戏放在这里处理
        if (
            message is BarrierPKStepChangeMessage
            || message is BarrierPKGameStartMessage
            || message is AVPKLinkResultMessage
            || message is AVPKLinkScoreChangeMessage
            || message is AVLinkSharkStartMessage
            || message is AVLinkSharkSendGiftMessage
            || message is AVLinkStreamEndMessage // 连麦结束消息也可能由本地添加
        ) {
            // These game messages go to the current view and to the popup after the start/end
            // handling above, so an end message both triggers avLinkEnd and is passed on.
            if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                videoLinkView?.handleMessage(message)
            } else {
                audioLinkView?.handleMessage(message)
            }
            avLinkPopup?.handleMessage(message)
        }
    }

    /**
     * 连麦结束
     */
    private fun avLinkEnd() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 9).isSupported) {
            return
        }

        // linkingState makes teardown run once: a duplicate end, such as a server end after a
        // locally queued one, returns here. A request still in flight has already set the flag, so
        // an end arriving then still tears down and disposes it.
        if (!linkingState) return
        linkingState = false
        avLinkDataDisposable?.dispose()
        resolutionDis?.dispose()
        // Posted on every outcome: end here, and both success and failure of getLinkInfo.
        EventBus.getDefault().post(LiveLinkEvent())
        val avLink = acquire(AVLink::class.java)
        // 非新连麦流程时刷新播放
        if (avLink != null && !avLink.isNewLinking) {
            postEvent(LiveEvent.RefreshPlayEvent)
        }

        this.runOnUiThread {
            // Undoes the INVISIBLE set for BARRIER_PK when the link data arrived.
            getVideoViewContainer()?.visibility = View.VISIBLE
        }
        // Removing these means later acquire calls, including in showPkLinkView and
        // onReceiveEvent, see no active link.
        remove(AVLink::class.java)
        remove(SEIData.SharkData::class.java)
        remove(LinkTempOldState::class.java)
        postEvent(LiveEvent.RequestLayoutEvent)

        // 结束弹窗、布局、UI等状态
        this.runOnUiThread {
            videoLinkView?.reset()
            audioLinkView?.reset()
            avLinkPopup?.reset()

            // Swaps the PK background back to the placeholder and the room's own background image.
            getLiveBackground()?.setPlaceholderResource(R.drawable.live_bg_live_pc)?.load(LiveRepository.sharedInstance.background)
        }
    }

    override fun onReceiveSEI(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 3879, 10).isSupported) {
            return
        }

        if (needFilter()) return
        // Only these four SEI kinds matter here; anything else returns before reaching any view.
        if (data !is SEIData.VoiceData
            && data !is SEIData.SharkData
            && data !is SEIData.PKLinkData
            && data !is SEIData.LinkStateData
        ) return

        when (data) {
            is SEIData.SharkData -> {
                // Latest shark data is kept in the provider for other components; avLinkEnd
                // removes it.
                provide(data)
            }
            else -> {}
        }

        // 是否是旧的连麦消息
        if (data is SEIData.LinkStateData) {
            // The return exits the whole method, so SEI for a new face link starts nothing, ends
            // nothing and reaches no view.
            if (data.isNewFaceLink) return

            if (kEnablePKOptimize) {
                // With the optimization on, SEI state 0 is what marks PK resolution, which is also
                // what the poll in getLinkInfo checks.
                isPKResolution = data.state == 0
            }

            // State 0 starts a fetch only when not already linking; any other state while linking
            // ends the link through a local end message, so duplicates in either direction are
            // ignored.
            if (data.state == 0) {
                if (!linkingState) {
                    LogUtil.i("[LiveRoom][AVLinkPK****UI] onReceiveSEI getLinkInfo")
                    getLinkInfo(true, false)
                }
            } else {
                // 主动结束连麦
                if (linkingState) {
                    IMSdk.getInstance().addLocalMessage(AVLinkStreamEndMessage())
                }
            }
        }

        // Every accepted SEI, including the link state data handled above, is then handed to the
        // current view and the popup.
        if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
            videoLinkView?.handleSEI(data)
        } else {
            audioLinkView?.handleSEI(data)
        }
        avLinkPopup?.handleSEI(data)
    }

    /**
     * 获取连麦数据
     */
    private fun getLinkInfo(
        withPkAnimation: Boolean,
        withBusiness: Boolean,
        extraData: AVLinkExtraData = AVLinkExtraData(),
        isRestore: Boolean = false
    ) {
        // getLinkInfo is the one entry for starting a link. It checks that the room is live and
        // entered and not already linking, marks linkingState, fetches AVLinkData for the room,
        // and on success provides AVLink and shows the views now or after the resolution poll.
        // withPkAnimation and withBusiness go through to the view's show call, and extraData to
        // bindLinkData.
        if (PatchDispatcher.dispatch(arrayOf(withPkAnimation, withBusiness, extraData, isRestore), this, false, 3879, 11).isSupported) {
            return
        }

        // No fetch unless the live has started and the live type reports isLiving; both flags are
        // logged for diagnosis.
        if (!LiveRepository.sharedInstance.isLiveStarted || !LiveRepository.sharedInstance.liveTypeEnum.isLiving) {
            LogUtil.i("[LiveRoom][AVLinkPK****UI] getLinkInfo isLiving-1 :${LiveRepository.sharedInstance.isLiveStarted}")
            LogUtil.i("[LiveRoom][AVLinkPK****UI] getLinkInfo isLiving-2 :${LiveRepository.sharedInstance.liveTypeEnum.isLiving}")
            return
        }

        // Drops repeated starts while a link is active or pending, and any start before the room
        // is entered.
        if (linkingState || !liveRoomIsEnter) {
            LogUtil.i("[LiveRoom][AVLinkPK****UI] getLinkInfo linkingState :$linkingState")
            LogUtil.i("[LiveRoom][AVLinkPK****UI] getLinkInfo liveRoomIsEnter :$liveRoomIsEnter")
            return
        }

        // In landscape it asks for orientation 1 and shows a toast saying link-up only supports
        // portrait viewing; the fetch still goes ahead.
        if (!isVertical) {
            postEvent(LiveEvent.OrientationChangeEvent(1))
            LuxToast.show("连麦仅支持竖屏观看")
        }

        // Cancels any earlier request so only one response can arrive.
        avLinkDataDisposable?.dispose()
        // Set before the request is sent, so further start triggers from SEI, resolution or
        // messages are rejected by the guard above while it is in flight. Only avLinkEnd,
        // onRoomExit and a failed or empty response clear it.
        linkingState = true
        avLinkDataDisposable = (LiveApi
            .getAvLinkData(LiveRepository.sharedInstance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<AVLinkData>() {
                override fun onSuccesses(data: AVLinkData?) {
                    handleAVLinkData(data)
                }

                private fun handleAVLinkData(data: AVLinkData?) {
                    if (PatchDispatcher.dispatch(arrayOf(data), this, false, 3872, 0).isSupported) {
                        return
                    }

                    // An empty response undoes the start: the flag is cleared, AVLink is removed
                    // and layout is requested, but views are not reset because none were shown.
                    if (data == null) {
                        linkingState = false
                        LogUtil.i("[LiveRoom][AVLinkPK****UI] getLinkInfo onError")
                        EventBus.getDefault().post(LiveLinkEvent())
                        remove(AVLink::class.java)
                        postEvent(LiveEvent.RequestLayoutEvent)
                        return
                    }

                    EventBus.getDefault().post(LiveLinkEvent())
                    // For barrier PK the normal video container is hidden; avLinkEnd makes it
                    // visible again.
                    if (data.gameCode == "BARRIER_PK") {
                        // BARRIER_PK 时隐藏视频容器
                        getVideoViewContainer()?.visibility = View.INVISIBLE
                    }
                    LogUtil.i("[LiveRoom][AVLinkPK****UI] getLinkInfo onSuccess")

                    // Immediate show provides AVLink with second argument false; the delayed path
                    // provides true, so avLinkEnd will skip RefreshPlayEvent for it.
                    if (showImmediately(data, isRestore)) {
                        provide(AVLink(true, false, gameCode = data.gameCode))
                        showPkLinkView(data, withPkAnimation, withBusiness, extraData)
                    } else {
                        provide(AVLink(true, true, gameCode = data.gameCode))
                        resolutionDis?.dispose()
                        // 轮询等待播放分辨率切换为PK比例后再展示
                        resolutionDis = Observable.interval(
                            0,
                            10L,
                            TimeUnit.MILLISECONDS
                        )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Long> {
                                override fun accept(t: Long) {
                                    if (PatchDispatcher.dispatch(arrayOf(t), this, false, 3870, 0).isSupported) {
                                        return
                                    }

                                    if (isPKResolution) {
                                        resolutionDis?.dispose()
                                        showPkLinkView(data, withPkAnimation, withBusiness, extraData)
                                    }
                                }
                            })
                    }
                    // Marked true on both paths, even while the delayed show is still waiting on
                    // the poll.
                    Provider.instance.observe(PlayWithLinkState::class.java)
                        .update { PlayWithLinkState(true) }
                }

                override fun onFailure(reason: String) {
                    if (PatchDispatcher.dispatch(arrayOf(reason), this, false, 3872, 1).isSupported) {
                        return
                    }

                    // Unlike the empty response, failure clears only the flag and posts
                    // LiveLinkEvent; it does not remove an AVLink provided earlier by a start
                    // message.
                    super.onFailure(reason)
                    linkingState = false
                    reportLinkError()
                }

                private fun reportLinkError() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3872, 2).isSupported) {
                        return
                    }

                    LogUtil.i("[LiveRoom][AVLinkPK****UI] getLinkInfo onError")
                    EventBus.getDefault().post(LiveLinkEvent())
                }
            })).addToComposite()
    }

    /**
     * 是否直接展示
     */
    private fun showImmediately(
        data: AVLinkData?,
        isRestore: Boolean = false
    ): Boolean {
        // showImmediately decides whether the views can appear without waiting for PK resolution.
        val result = PatchDispatcher.dispatch(arrayOf(data, isRestore), this, false, 3879, 12)
        if (result.isSupported) {
            return result.result as Boolean
        }

        // 连麦流与当前拉流不一致时，直接展示
        return if (LiveRepository.sharedInstance.pullProtocol != null && data?.streamInfo?.streamId != LiveRepository.sharedInstance.pullProtocol?.streamId) {
            true
        } else isRestore // 恢复时，直接展示
                || !LiveRepository.sharedInstance.liveTypeEnum.isVideo // 音频直播类型时，直接展示
                || LiveRepository.sharedInstance.isAccompany()
                || data?.gameCode == "BARRIER_PK"
    }

    /**
     * 展示连麦弹窗
     */
    private fun showPkLinkView(
        data: AVLinkData,
        withPkAnimation: Boolean,
        withBusiness: Boolean,
        extraData: AVLinkExtraData = AVLinkExtraData()
    ) {
        if (PatchDispatcher.dispatch(arrayOf(data, withPkAnimation, withBusiness, extraData), this, false, 3879, 13).isSupported) {
            return
        }

        LogUtil.i("[LiveRoom][AVLinkPK****UI] withPkAnimation:$withPkAnimation, withBusiness:$withBusiness")

        // Copies the other anchor's identity into the already provided AVLink; if none is provided
        // nothing is recorded.
        acquire(AVLink::class.java)?.apply {
            gameCode = data.gameCode
            otherAnchorUid = data.otherUid
            otherLiveId = data.otherLiveId
            otherLiveRoomId = data.otherLiveRoomId
        }
        // Removed again in avLinkEnd.
        provide(LinkTempOldState(true))
        postEvent(LiveEvent.RequestLayoutEvent)
        // 连麦流与当前拉流不一致时刷新播放
        if (LiveRepository.sharedInstance.pullProtocol != null && data.streamInfo?.streamId != LiveRepository.sharedInstance.pullProtocol?.streamId) {
            postEvent(LiveEvent.RefreshPlayEvent)
        }

        // 更新PK背景
        updateAVLinkBackground()
        // 切换连麦布局
        updateAVLinkView(withPkAnimation, withBusiness, data, extraData)
    }


    ////////// 视频连麦背景部分 //////////
    /**
     * 直播背景图
     */
    private fun getLiveBackground(): YppImageView? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 14)
        if (result.isSupported) {
            return result.result as YppImageView?
        }

        // Looked up once and cached; avLinkEnd reuses it to restore the normal background.
        if (liveBackground == null) {
            liveBackground = getView(R.id.ivLiveBackground) as YppImageView?
        }
        return liveBackground
    }

    /**
     * 更新直播背景图
     */
    private fun updateLiveBackground() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 15).isSupported) {
            return
        }

        getLiveBackground()?.let { ivLiveBackground ->
            ivLiveBackground.load(R.drawable.live_pk_link_bg)
            ivLiveBackground.setVisibility(View.VISIBLE)
        }
    }

    /**
     * 更新连麦背景图
     */
    private fun updateAVLinkBackground() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 16).isSupported) {
            return
        }

        // Calling the getter rather than the field inflates the view on first use.
        if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
            getVideoLinkView()?.updateBackground(true, true)
        } else {
            getAudioLinkView()?.updateBackground(true, true)
        }
    }


    ////////// 视频连麦背景部分结束 //////////


    ////////// 连麦弹窗部分 //////////
    /**
     * 更新连麦视图
     */
    private fun updateAVLinkView(
        withPkAnimation: Boolean,
        withBusiness: Boolean,
        data: AVLinkData,
        extraData: AVLinkExtraData
    ) {
        if (PatchDispatcher.dispatch(arrayOf(withPkAnimation, withBusiness, data, extraData), this, false, 3879, 17).isSupported) {
            return
        }

        // Builds header, footer and popup business for the game code, binds the data to the
        // current link view and the popup, then shows both. Nothing happens if either the view or
        // the popup cannot be obtained.
        val liveType = LiveRepository.sharedInstance.liveTypeEnum
        (if (liveType.isVideo) {
            getVideoLinkView()
        } else {
            getAudioLinkView()
        })?.let { linkView ->
            getAVLinkPopup()?.let { popup ->
                var header: IAVLinkBusiness? = null
                var footer: IAVLinkBusiness? = null
                var popupBusiness: IAVLinkBusiness? = null
                // An unlisted game code leaves all three null; the view and popup are still bound
                // and shown without business parts.
                when (data.gameCode) {
                    "PK" -> {
                        if (liveType.isVideo) {
                            val pkHeader = VideoLinkPkHeader((linkView as View).context)
                            val pkFooter = VideoLinkPKFooter(linkView.context)
                            pkHeader.setFooter(pkFooter)
                            header = pkHeader
                            footer = pkFooter
                        } else {
                            val pkHeader = VideoLinkPkHeader((linkView as View).context)
                            val pkFooter = VideoLinkPKFooter(linkView.context)
                            pkHeader.setFooter(pkFooter)
                            header = pkHeader
                            footer = pkFooter
                        }
                    }
                    "TOPIC" -> {
                        if (liveType.isVideo) {
                            header = VideoLinkTopicHeader((linkView as View).context)
                            footer = VideoLinkTopicFooter(linkView.context)
                        } else {
                            header = AudioLinkTopicHeader((linkView as View).context)
                        }
                    }
                    "SHARK" -> {
                        if (liveType.isVideo) {
                            val sharkHeader = VideoLinkSharkHeader((linkView as View).context).apply {
                                // The lambda reads currentFragmentManager when it is invoked, not
                                // when it is built, so it follows fragment manager changes.
                                setFragmentManagerProvider { this@XYZAVLinkComponent.currentFragmentManager }
                            }
                            val sharkFooter = VideoLinkSharkFooter(linkView.context).apply {
                                setFragmentManagerProvider { this@XYZAVLinkComponent.currentFragmentManager }
                            }
                            // Shark is the only game that gives the popup a business object; the
                            // header is wired to both footer and popup.
                            val sharkPopup = AVLinkSharkPopup(popup.context)
                            sharkHeader.setFooter(sharkFooter)
                            sharkHeader.setPopup(sharkPopup)
                            header = sharkHeader
                            footer = sharkFooter
                            popupBusiness = sharkPopup
                        } else {
                            val sharkHeader = AudioLinkSharkHeader((linkView as View).context).apply {
                                setFragmentManagerProvider { this@XYZAVLinkComponent.currentFragmentManager }
                            }
                            val sharkFooter = AudioLinkSharkFooter(linkView.context).apply {
                                setFragmentManagerProvider { this@XYZAVLinkComponent.currentFragmentManager }
                            }
                            val sharkPopup = AVLinkSharkPopup(popup.context)
                            sharkHeader.setFooter(sharkFooter)
                            sharkHeader.setPopup(sharkPopup)
                            header = sharkHeader
                            footer = sharkFooter
                            popupBusiness = sharkPopup
                        }
                    }

                    "BARRIER_PK" -> {
                        header = AVLinkBarrierPKHeader((linkView as View).context)
                        footer = AVLinkBarrierPKFooter(linkView.context)
                        // Barrier PK announces the view and provides both anchors' names and
                        // avatars for the barrier UI.
                        LiveHelper.postEvent(LiveEvent.AVLinkViewHasShowEvent(withBusiness, null, null))
                        provide(
                            BarrierPKAnchorInfo(
                                LivePeopleInfo().apply {
                                    username = LiveRepository.sharedInstance.anchorName
                                    avatar = LiveRepository.sharedInstance.anchorAvatar
                                },
                                LivePeopleInfo().apply {
                                    username = data.otherUsername
                                    avatar = data.otherAvatar
                                }
                            ))
                    }
                }
                // The own anchor carries only name and avatar; the other side also carries uid and
                // follow state, used by the follow click listener and updateFollowState.
                val anchorInfo = LivePeopleInfo().apply {
                    username = LiveRepository.sharedInstance.anchorName
                    avatar = LiveRepository.sharedInstance.anchorAvatar
                }
                val audienceInfo = LivePeopleInfo().apply {
                    uid = data.otherUid
                    username = data.otherUsername
                    avatar = data.otherAvatar
                    follow = data.isFollowOther
                }
                // Binding happens before show so the views render with data on first display.
                linkView.bindLinkData(anchorInfo, audienceInfo, data, extraData, header, footer)
                popup.bindLinkData(data, extraData, popupBusiness)
                // 视频时修改水印位置
                if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
                    // Video rooms move the watermark so it clears the link layout.
                    modifyWatermark()
                }

                // 展示连麦弹窗
                linkView.show(withPkAnimation, withBusiness)

                // Both PK variants switch to the PK background; only plain PK also queues a local
                // PK message.
                if (data.gameCode == "PK" || data.gameCode == "BARRIER_PK") {
                    if (data.gameCode == "PK") {
                        IMSdk.getInstance().addLocalMessage(AVLinkPkLinkLocalMessage())
                    }
                    updateLiveBackground()
                }

                popup.show(withBusiness)
                // Broadcast after both the view and the popup have been asked to show.
                postEvent(LiveEvent.OldLiveLinkStartEvent)
            }
        }
    }

    /**
     * 修改水印位置
     */
    private fun modifyWatermark() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 18).isSupported) {
            return
        }

        val watermarkView = getView(R.id.watermarkView) as WatermarkView?
        watermarkView?.setTranslationY(90f)
    }

    /**
     * 视频连麦View
     */
    private fun getVideoLinkView(): IAVLinkView? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 19)
        if (result.isSupported) {
            return result.result as IAVLinkView?
        }

        if (videoLinkView == null) {
            // The stub is replaced on inflate, so the result is cached; a second getView on this
            // id would no longer give a ViewStub.
            videoLinkView = (getView(R.id.videoLinkViewStub) as ViewStub?)?.inflate() as IAVLinkView?
            videoLinkView?.setClickListeners(object : Function1<String, Unit> {
                override fun invoke(userId: String) {
                    if (PatchDispatcher.dispatch(arrayOf(userId), this, false, 3873, 0).isSupported) {
                        return
                    }

                    postEvent(LiveEvent.UserClickEvent(userId))
                }
            }, object : Function1<String, Unit> {
                override fun invoke(userId: String) {
                    if (PatchDispatcher.dispatch(arrayOf(userId), this, false, 3874, 0).isSupported) {
                        return
                    }

                    postEvent(LiveEvent.FollowClickEvent(userId, true, 305))
                }
            })
        }
        return videoLinkView
    }

    /**
     * 音频连麦View
     */
    private fun getAudioLinkView(): IAVLinkView? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 20)
        if (result.isSupported) {
            return result.result as IAVLinkView?
        }

        if (audioLinkView == null) {
            // Same lazy inflate and listener wiring as the video view, on the audio stub.
            audioLinkView = (getView(R.id.audioLinkViewStub) as ViewStub?)?.inflate() as IAVLinkView?
            audioLinkView?.setClickListeners(object : Function1<String, Unit> {
                override fun invoke(userId: String) {
                    if (PatchDispatcher.dispatch(arrayOf(userId), this, false, 3868, 0).isSupported) {
                        return
                    }

                    postEvent(LiveEvent.UserClickEvent(userId))
                }
            }, object : Function1<String, Unit> {
                override fun invoke(userId: String) {
                    if (PatchDispatcher.dispatch(arrayOf(userId), this, false, 3869, 0).isSupported) {
                        return
                    }

                    postEvent(LiveEvent.FollowClickEvent(userId, true, 305))
                }
            })
        }
        return audioLinkView
    }

    /**
     * 连麦弹窗View
     */
    private fun getAVLinkPopup(): AVLinkPopup? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 21)
        if (result.isSupported) {
            return result.result as AVLinkPopup?
        }

        if (avLinkPopup == null) {
            // Inside the live room activity the popup is built in code, full size and GONE, and
            // swapped into rootView in place of the stub; elsewhere the stub itself is inflated.
            // With no context it stays null and updateAVLinkView does nothing.
            if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                context?.let {
                    avLinkPopup = AVLinkPopup(it)
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    avLinkPopup?.visibility = View.GONE
                    avLinkPopup?.layoutParams = params
                    replaceView(
                        R.id.avLinkPopupViewStub,
                        getView(R.id.rootView) as ViewGroup?,
                        avLinkPopup
                    )
                }
            } else {
                avLinkPopup = (getView(R.id.avLinkPopupViewStub) as ViewStub?)?.inflate() as AVLinkPopup?
            }
        }
        return avLinkPopup
    }


    /**
     * 视频直播View总Container*/
    private fun getVideoViewContainer(): ConstraintLayout? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3879, 22)
        if (result.isSupported) {
            return result.result as ConstraintLayout?
        }

        if (clVideoViewContainer == null) {
            // Cached after the first lookup; BARRIER_PK hides it and avLinkEnd shows it.
            clVideoViewContainer = getView(R.id.clVideoViewContainer) as ConstraintLayout?
        }
        return clVideoViewContainer
    }

    ////////// 连麦弹窗部分 //////////

    override fun onChangeOrientation(isVertical: Boolean) {}
}

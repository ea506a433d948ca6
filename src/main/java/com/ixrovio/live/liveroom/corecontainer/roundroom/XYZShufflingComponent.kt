/*
 * Drives the viewer side of a rotating round room. It reacts to room lifecycle callbacks, panel
 * events and shuffling IM messages, and it keeps the user's queue slot and on-mic flag in
 * currentSeq and online. Every slot change goes through changeMicSequence, which builds the top
 * tip and the side sequence view when they are first needed, and through updateMicState, which
 * mirrors the pair into a shared MicStatus. Shared data is exchanged by class key with provide,
 * acquire, observe and remove: RoundMicInfo holds the anchor and the queue size, and
 * RoundRoomPreviewState carries readiness and orientation into the stream screen opened by
 * jumpShufflingStreamActivity. Messages that announce a new anchor update LiveRepository and then
 * request a TURN refresh through LiveRoomDriver.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomState
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.parse
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomAddAnchorMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomAirTicketMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomAnchorBlockMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomAnchorSuccessOnlineMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomBlockMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomChangeMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomEndMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomMicroOrderChangeMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomNextAnchorComingMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomNotifyAnchorLiveMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomRemoveAnchorMessage
import com.ixrovio.baselive.im.msg.ShufflingRoomSkipAnchorMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomDriver
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.RoundLiveInfo
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.data.bean.RoundOnBean
import com.ixrovio.live.liveroom.common.entity.MicStatus
import com.ixrovio.live.liveroom.common.entity.RoundRoomPreviewState
import com.ixrovio.live.liveroom.common.event.LiveCloseEvent
import com.ixrovio.live.liveroom.corecontainer.roundroom.view.MicSequencePartView
import com.ixrovio.live.liveroom.corecontainer.roundroom.view.MicSequenceTopTips
import com.ixrovio.live.liveroom.dialogcontainer.guide.GuideAirTicketDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager
import org.greenrobot.eventbus.EventBus

class XYZShufflingComponent : BaseComponent() {

    /**
     * Both dialogs are created again on each show and are dismissed on switch, turn, close, exit
     * and destroy, so these references can point to instances that were already dismissed.
     */
    private var micSequenceDialog: MicSequenceDialog? = null
    private var pcMicRemoveDialog: MicRemoveDialog? = null
    /**
     * Both views are built by changeMicSequence on first use and reused by later calls; onDestroy
     * clears them, so the next call builds them again.
     */
    private var seqTopTips: MicSequenceTopTips? = null
    private var seqPartView: MicSequencePartView? = null

    /**
     * Zero-based index of the current user in the round queue, or -1 when the user is not queued;
     * only onDestroy writes it without going through updateMicState.
     */
    private var currentSeq = -1
    /**
     * Set once the user is on mic in the round room; while it is true, queue reorder messages no
     * longer move the user.
     */
    private var online = false

    /**
     * Hides both views but keeps currentSeq, online and any open dialogs.
     */
    override fun onRoomReset(type: WhereType) {
        seqTopTips?.hide()
        seqPartView?.hide()
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT, RefreshType.RESTORE -> {
                // Mic info is fetched only for round rooms; other room types ignore INIT and
                // RESTORE here.
                if (roomType == RoomType.ROUND) {
                    getRoundRoomMicInfo()
                }
            }
            // Switching rooms hides both views and dismisses both dialogs, but currentSeq and the
            // shared data stay as they are.
            RefreshType.SWITCH -> {
                seqTopTips?.hide()
                seqPartView?.hide()
                micSequenceDialog?.dismiss()
                pcMicRemoveDialog?.dismiss()
            }
            // TURN is the refresh that the anchor-change handlers below request, so the views stay
            // and only the dialogs close.
            RefreshType.TURN -> {
                micSequenceDialog?.dismiss()
                pcMicRemoveDialog?.dismiss()
            }
            RefreshType.CLOSE -> {
                // Dropping RoundMicInfo means the next handler that acquires it finds none and
                // provides a fresh instance.
                remove(RoundMicInfo::class.java)
                seqTopTips?.hide()
                seqPartView?.hide()
                micSequenceDialog?.dismiss()
                pcMicRemoveDialog?.dismiss()
            }
            else -> {
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        // A user who still holds a slot (currentSeq >= 0) sends a mic state request on leaving;
        // the result is not observed.
        if (currentSeq >= 0) {
            LiveApi.getMicState(LiveRepository.sharedInstance.liveRoomId).subscribe()
        }
        micSequenceDialog?.dismiss()
        pcMicRemoveDialog?.dismiss()
        // Resetting to (-1, false) goes through updateMicState, so MicStatus becomes not queued
        // and offline and a SwipeConfirmEvent is posted, unless the state was already reset.
        updateMicState(-1, false)
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        seqPartView?.setLandscape(isVertical)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (currentSeq >= 0) {
            LiveApi.getMicState(LiveRepository.sharedInstance.liveRoomId).subscribe()
        }
        seqTopTips = null
        seqPartView = null
        micSequenceDialog?.dismiss()
        pcMicRemoveDialog?.dismiss()
        // These are set directly instead of through updateMicState, so the shared MicStatus keeps
        // its last values and no SwipeConfirmEvent is posted.
        currentSeq = -1
        online = false
    }

    override fun onReceiveEvent(event: LiveEvent) {
        // Action 1 opens the sequence panel, 2 closes it and 3 opens the leave-mic confirmation;
        // any other action is ignored.
        if (event is LiveEvent.MicSequencePanelEvent) {
            when (event.action) {
                1 -> showMicSequenceDialog()
                2 -> micSequenceDialog?.dismiss()
                3 -> showPcMicRemoveDialog()
            }
        }
    }

    /**
     * Handlers that touch views run inside runOnUiThread; the removes, provides and repository
     * updates outside those blocks run on whatever thread delivers the message.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is ShufflingRoomNotifyAnchorLiveMessage -> {
                // With no stored preview state, one is created with the current slot and the
                // stream screen opens with push; a stored landscape state instead marks the user
                // online in this screen.
                runOnUiThread {
                    val data = acquire(RoundRoomPreviewState::class.java)
                    if (data == null) {
                        provide(
                            RoundRoomPreviewState(
                                LiveRepository.sharedInstance.liveRoomId,
                                LiveRepository.sharedInstance.liveTypeEnum,
                                currentSeq
                            )
                        )
                        // Passing order -1 clears the slot and the online flag before the screen
                        // change, so MicStatus records the user as not queued.
                        changeMicSequence(false, order = -1)
                        jumpShufflingStreamActivity(true)
                    } else {
                        if (data.isLandscape) {
                            // Landscape users stay here: the sequence view switches to its online
                            // mode and a toast confirms going on mic.
                            changeMicSequence(true, online = true, order = -1)
                        } else {
                            changeMicSequence(false, order = -1)
                            jumpShufflingStreamActivity(true)
                        }
                    }
                }
            }
            is ShufflingRoomAddAnchorMessage -> {
                //管理员将观察添加至麦序
                runOnUiThread {
                    // The list index is the user's zero-based slot; for example, being third in
                    // roundList gives order 2.
                    message.roundList.forEachIndexed { index, list ->
                        if (LiveUserManager.getInstance().isCurrentUser(list.uid)) {
                            changeMicSequence(true, false, index, "管理员已将你添加至麦序，请及时确认")
                        }
                    }
                }
            }
            is ShufflingRoomRemoveAnchorMessage -> {
                //管理员将主播移出队列/准备阶段被动下麦
                remove(RoundRoomPreviewState::class.java)
                // The preview state is removed on the message thread before the UI update; order
                // keeps its default of -1.
                runOnUiThread {
                    changeMicSequence(false, content = "管理员已将你从麦序中移除")
                }
            }
            is ShufflingRoomSkipAnchorMessage -> {
                //轮播超时 下麦
                remove(RoundRoomPreviewState::class.java)
                runOnUiThread {
                    changeMicSequence(false, order = -1)
                    LuxAlertDialog.Builder(context)
                        .setMessage("由于你长时间未准备，已被自动移除麦序")
                        .setPositiveButton("我知道了", DialogInterface.OnClickListener { _, _ -> })
                        .show()
                }
            }
            is ShufflingRoomAnchorBlockMessage -> {
                // Blocking clears the slot and also closes any open leave-mic dialog.
                remove(RoundRoomPreviewState::class.java)
                runOnUiThread {
                    changeMicSequence(false, order = -1)
                    pcMicRemoveDialog?.dismiss()
                }
            }
            is ShufflingRoomMicroOrderChangeMessage -> {
                // 当前排麦信息与麦序设置变化
                val data = acquire(RoundMicInfo::class.java)
                // The queue size is stored even when no anchor data exists yet, so the shared
                // RoundMicInfo may hold only roundQueueSize.
                if (data == null) {
                    provide(
                        RoundMicInfo(
                            roundQueueSize = message.roundCount
                        )
                    )
                } else {
                    data.roundQueueSize = message.roundCount
                }
                runOnUiThread {
                    val coupleList = message.roundList
                    // Only ORDER events show the position text; other events move the user's slot
                    // silently.
                    if (message.event == "ORDER") {
                        // The guard skips a user already at this index and a user on mic. For
                        // example, currentSeq 3 and index 1 call changeMicSequence with order 1,
                        // and the text shows position 2.
                        coupleList.forEachIndexed { index, couple ->
                            if (LiveUserManager.getInstance().isCurrentUser(couple.uid)
                                && currentSeq != index
                                && !online
                            ) {
                                changeMicSequence(
                                    true,
                                    false,
                                    index,
                                    "管理员在麦序中将你调整至第${index + 1}位"
                                )
                            }
                        }
                    } else {
                        coupleList.forEachIndexed { index, couple ->
                            if (LiveUserManager.getInstance().isCurrentUser(couple.uid)
                                && currentSeq != index
                                && !online
                            ) {
                                changeMicSequence(true, false, index)
                            }
                        }
                    }
                }
            }
            is ShufflingRoomNextAnchorComingMessage -> {
                //即将进入下一轮
                getRoundRoomMicInfo()
                // The fetch above runs asynchronously, so the anchor fields from the message are
                // written first and a later successful response replaces the whole RoundMicInfo.
                val data = acquire(RoundMicInfo::class.java)
                if (data == null) {
                    provide(
                        RoundMicInfo(
                            message.uid,
                            message.username,
                            message.avatar
                        )
                    )
                } else {
                    data.anchorUid = message.uid
                    data.username = message.username
                    data.avatar = message.avatar
                }
                // Any exception from parsing or from the repository update is caught by
                // runCatching and dropped, which skips both the orientation event and the TURN
                // refresh.
                runCatching {
                    val info = message.parse(
                        message.data?.toJSONString(), RoundLiveInfo::class.java
                    )
                    LiveRepository.sharedInstance.updateFromRoundLiveInfo(info, false)
                    // OrientationChangeEvent(1) is posted only when isVertical is false, and
                    // before the refresh.
                    if (!isVertical) {
                        postEvent(LiveEvent.OrientationChangeEvent(1))
                    }
                    runOnUiThread {
                        // The TURN refresh is posted to the UI thread; in this component it only
                        // dismisses both dialogs.
                        LiveRoomDriver.instance.changeState(
                            RoomState.REFRESH(
                                RefreshType.TURN,
                                LiveRepository.sharedInstance.roomType,
                                LiveRepository.sharedInstance.liveTypeEnum
                            )
                        )
                    }
                }
            }
            is ShufflingRoomAnchorSuccessOnlineMessage -> {
                //广播观察上线
                runCatching {
                    val info = message.parse(
                        message.data?.toJSONString(), RoundLiveInfo::class.java
                    )
                    // Unlike the next-anchor handler, which passes false, this handler updates the
                    // repository with true.
                    LiveRepository.sharedInstance.updateFromRoundLiveInfo(info, true)
                    if (!isVertical) {
                        postEvent(LiveEvent.OrientationChangeEvent(1))
                    }
                    val mic = acquire(RoundMicInfo::class.java)
                    // The refresh runs only when the announced anchor differs from the stored one;
                    // with no stored RoundMicInfo, any non-null uid differs and triggers TURN.
                    if (mic?.anchorUid != message.uid) {
                        runOnUiThread {
                            LiveRoomDriver.instance.changeState(
                                RoomState.REFRESH(
                                    RefreshType.TURN,
                                    LiveRepository.sharedInstance.roomType,
                                    LiveRepository.sharedInstance.liveTypeEnum
                                )
                            )
                        }
                    }
                }
            }
            is ShufflingRoomAirTicketMessage -> {
                //空降通知
                runOnUiThread {
                    // Null uid, name and avatar become empty strings; the navigation string is
                    // emptied later by orEmpty.
                    showShufflingAirTicketDialog(
                        message.navigationStr,
                        message.uid ?: "",
                        message.username ?: "",
                        message.avatar ?: ""
                    )
                }
            }
            is ShufflingRoomChangeMessage -> {
                //直播间变更
                val repo = LiveRepository.sharedInstance
                repo.updateRoundLiveType2(message.liveType, message.topCategoryId)
            }
            is ShufflingRoomEndMessage -> {
                //轮播结束
                EventBus.getDefault().post(LiveCloseEvent(3))
            }
            is ShufflingRoomBlockMessage -> {
                // The end and block messages both close the room through EventBus, with
                // LiveCloseEvent codes 3 and 4.
                EventBus.getDefault().post(LiveCloseEvent(4))
            }
        }
    }

    /**
     * Loads the round info for the current room and replaces RoundMicInfo with a new instance,
     * using 0 and false where the response lacks values. Both success and failure post
     * RefreshMicInfo, so listeners redraw either way.
     */
    private fun getRoundRoomMicInfo() {
        val disposable = LiveApi.getRoundOnInfo(LiveRepository.sharedInstance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<RoundOnBean>() {
                override fun onFailure(reason: String) {
                    super.onFailure(reason)
                    postEvent(LiveEvent.RefreshMicInfo)
                }

                override fun onSuccesses(t: RoundOnBean?) {
                    val info = RoundMicInfo(
                        t?.anchorUid,
                        t?.username,
                        t?.avatar,
                        t?.fansClubInfo?.fansClubName,
                        t?.roundQueueSize ?: 0,
                        t?.isFollow ?: false,
                        t?.fansClubInfo?.isFans ?: false
                    )
                    LocalRoomUserInfoManager.updateLabelList(t?.labelList)
                    provide(info)
                    postEvent(LiveEvent.RefreshMicInfo)
                }
            })
        disposable.addToComposite()
    }

    private fun showMicSequenceDialog() {
        // A panel that is showing is dismissed before a new one replaces the reference, so at most
        // one is tracked.
        if (micSequenceDialog?.dialog?.isShowing == true) {
            micSequenceDialog?.dismiss()
        }
        // The second argument is true for admins and for the room's anchor.
        micSequenceDialog = MicSequenceDialog.newInstance(
            "",
            LiveRepository.sharedInstance.isAdmin
                    || LiveRepository.sharedInstance.isCurrentUserAnchor()
        )
        // Without a fragment manager, nothing is shown and no tap is tracked, but the new instance
        // is still kept.
        currentFragmentManager?.let {
            micSequenceDialog?.show2(it)
            LiveTraceUtil.trackRoomTap(LiveRepository.sharedInstance.liveRoomId)
        }
    }

    private fun showPcMicRemoveDialog() {
        if (pcMicRemoveDialog?.dialog?.isShowing == true) {
            pcMicRemoveDialog?.dismiss()
        }
        pcMicRemoveDialog = MicRemoveDialog().apply {
            // Confirming sends the link-result request without waiting for it, then hides the side
            // view and shows a toast right away.
            setConfirmCallback {
                LiveApi.getLinkResult(LiveRepository.sharedInstance.liveRoomId).subscribe()
                seqPartView?.hide()
                LuxToast.show("已在轮播房下麦")
            }
        }
        currentFragmentManager?.let {
            pcMicRemoveDialog?.show2(it)
        }
    }

    /**
     * Reached from the side view's mic click when the user is not ready. The chosen orientation is
     * saved in the preview state before the stream screen opens without push.
     */
    private fun showShufflingPrepareDialog() {
        currentFragmentManager?.let {
            ShufflingMicroPrepareDialog.newInstance()
                .setCallback { isVertical ->
                    val data = acquire(RoundRoomPreviewState::class.java)
                    if (data == null) {
                        provide(
                            RoundRoomPreviewState(
                                LiveRepository.sharedInstance.liveRoomId,
                                LiveRepository.sharedInstance.liveTypeEnum,
                                currentSeq,
                                isLandscape = isVertical
                            )
                        )
                    } else {
                        data.isLandscape = isVertical
                    }
                    jumpShufflingStreamActivity(false)
                }
                .show2(it)
        }
    }

    private fun showShufflingAirTicketDialog(
        uri: String?,
        uid: String,
        username: String,
        anchorAvatar: String
    ) {
        currentFragmentManager?.let {
            GuideAirTicketDialog.newInstance(
                uri.orEmpty(),
                uid,
                anchorAvatar,
                username
            ).show2(it)
        }
    }

    /**
     * Copies the latest live type and currentSeq into the preview state, and sets onlyShowPC for
     * first category ids 3 and 77.
     */
    private fun jumpShufflingStreamActivity(push: Boolean) {
        val data = acquire(RoundRoomPreviewState::class.java)
        data?.liveType = LiveRepository.sharedInstance.liveTypeEnum
        data?.order = currentSeq
        val firstCategoryId = LiveRepository.sharedInstance.firstCategoryId

        data?.onlyShowPC = (firstCategoryId == 3 || firstCategoryId == 77)
        if (push) {
            // The close event is posted before the running-activity check, so it goes out even
            // when no navigation follows.
            EventBus.getDefault().post(LiveCloseEvent(6))
        }
        //已经运行直接return
        for (activity in AppLifecycleManager.getInstance().activities) {
            // Matching is by simple class name; if a StreamingActivity already exists, no second
            // one is started.
            if (activity.javaClass.simpleName == "StreamingActivity") {
                return
            }
        }
        // The preview state may be null here, in which case the route receives a null parcelable.
        ARouter.getInstance().build("/stream/start")
            .withString("roomType", RoomType.ROUND.type)
            .withBoolean("startPush", push)
            .withParcelable("roundRoomData", data)
            .navigation(context)
    }

    /**
     * The defaults describe the inactive, offline, not-queued case; callers pass order -1 to leave
     * the queue.
     */
    private fun changeMicSequence(
        active: Boolean = false,
        online: Boolean = false,
        order: Int = -1,
        content: String = ""
    ) {
        // The state is recorded first, so the shared MicStatus is current before the views change.
        updateMicState(order, online)
        if (seqTopTips == null) {
            // The tip is inflated from its stub once, and its top margin grows by the status bar
            // height.
            val sequenceTips = (getView(R.id.micSequenceTipsViewStub) as ViewStub?)
                ?.inflate() as MicSequenceTopTips?
            val ttl = sequenceTips?.layoutParams as ViewGroup.MarginLayoutParams?
            if (ttl != null) {
                ttl.topMargin += QMUIStatusBarHelper.getStatusbarHeight(context)
            }
            seqTopTips = sequenceTips
        }
        seqTopTips?.showMessage(active, content)

        if (seqPartView == null) {
            // In the live room activity, the stub is swapped for a view built in code, anchored
            // top-end with a 112dp top margin and a 4dp end margin; elsewhere the stub's own
            // layout is inflated.
            if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                context?.let {
                    val seqView = MicSequencePartView(it)
                    val v = LuxScreenUtil.dp2px(112f)
                    val u = LuxScreenUtil.dp2px(4f)

                    seqView.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.END or Gravity.TOP
                        topMargin = v
                        marginEnd = u
                    }
                    replaceView(
                        R.id.micSequenceViewStub, getView(
                            R.id.rootView
                        ) as ViewGroup?, seqView
                    )
                    seqPartView = seqView
                }
            } else {
                seqPartView = (getView(R.id.micSequenceViewStub) as ViewStub?)
                    ?.inflate() as MicSequencePartView?
            }
            // The first handler leads toward the stream screen; the second opens the leave-mic
            // dialog.
            seqPartView?.setOnMicClickListener({
                val data = acquire(RoundRoomPreviewState::class.java)
                val ready = data?.ready ?: false
                val firstCategoryId = LiveRepository.sharedInstance.firstCategoryId

                // Users who are not ready go through the prepare dialog, except in first
                // categories 3 and 77. For example, ready false with category 77 goes straight to
                // the stream screen.
                if (!ready && firstCategoryId != 3 && firstCategoryId != 77) {
                    showShufflingPrepareDialog()
                } else {
                    // A missing preview state is created as landscape before the jump.
                    if (data == null) {
                        provide(
                            RoundRoomPreviewState(
                                LiveRepository.sharedInstance.liveRoomId,
                                LiveRepository.sharedInstance.liveTypeEnum,
                                currentSeq,
                                isLandscape = true
                            )
                        )
                    }
                    jumpShufflingStreamActivity(false)
                }
            }, {
                showPcMicRemoveDialog()
            })
            // The view's countdown updates the leave-mic dialog's timer whenever that dialog
            // exists.
            seqPartView?.setOnTimerCallback {
                pcMicRemoveDialog?.updateTime(it)
            }
            // The observer is added only when the side view is created, and it keeps the ready
            // badge in step with later preview state changes.
            observe(RoundRoomPreviewState::class.java)
                .addObserver { state ->
                    if (state != null) {
                        seqPartView?.setReadyStatusVisible(state.ready)
                    }
                }
        }

        // ready falls back to false when no preview state is stored.
        val data = acquire(RoundRoomPreviewState::class.java)
        seqPartView?.showSequence(
            active,
            online,
            order,
            data?.ready ?: false
        )
        if (online) {
            LuxToast.show("已在轮播房上麦")
        }
    }

    /**
     * Mirrors the slot and the online flag into the shared MicStatus, where inQueue is seat >= 0.
     */
    private fun updateMicState(seat: Int, seatOnline: Boolean) {
        // Unchanged input returns early, so repeated messages with the same slot post no
        // SwipeConfirmEvent. For example, currentSeq 2 with online false, then a call with (2,
        // false), does nothing.
        if (currentSeq == seat && online == seatOnline) return
        currentSeq = seat
        online = seatOnline

        val status = acquire(MicStatus::class.java)
        if (status == null) {
            provide(MicStatus(seat >= 0, seatOnline))
        } else {
            status.setInQueue(seat >= 0)
            status.setOnline(seatOnline)
        }
        // Posted on every real change, including leaving the queue.
        postEvent(LiveEvent.SwipeConfirmEvent)
    }
}

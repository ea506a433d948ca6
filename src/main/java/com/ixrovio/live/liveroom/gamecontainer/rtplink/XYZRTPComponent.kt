/*
 * Runs the current viewer's side of a voice link with the anchor in a live room. It takes link
 * signalling messages through the RTPObserver callbacks, which only start after onCreate registers
 * this component with LiveRepository, and also handles live-bus events and SEI voice data. It
 * turns these into a link state number, a floating RTPPartView and JSON pushed to a panel through
 * BriralioEvent. All handlers share linkState, linkId, linkStartTime and linkOperatorByMyself, and
 * updateState is the route that also mirrors the linking flag into GameStatus. A join starts a
 * 10-second timer that a VoiceLinkSuccessEvent cancels and that otherwise hangs up; hangups,
 * warnings and exits end in stopRTP.
 */
package com.ixrovio.live.liveroom.gamecontainer.rtplink

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.Soraka
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.replaceView
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.RTPHangupMessage
import com.ixrovio.baselive.im.msg.RTPJoinSuccessMessage
import com.ixrovio.baselive.im.msg.RTPRequestAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestCancelUserMessage
import com.ixrovio.baselive.im.msg.RTPRequestIgnoreAnchorMessage
import com.ixrovio.baselive.im.msg.RTPRequestIgnoreUserMessage
import com.ixrovio.baselive.im.msg.RTPRequestUserMessage
import com.ixrovio.baselive.im.msg.RTPWarningMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.RTPObserver
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.RTPLinkData
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.common.entity.RoomAVLinkStatus
import com.ixrovio.live.liveroom.common.entity.V_AudioLink
import com.ixrovio.live.liveroom.gamecontainer.rtplink.view.RTPPartView
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.ScreenUtil
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * Acts as both a room component, getting lifecycle, bus and SEI callbacks, and as the RTPObserver
 * that receives link messages for every user in the room, filtering them down to the current user
 * where state changes.
 */
class XYZRTPComponent : BaseComponent(), RTPObserver {

    /**
     * The two string keys are the event names sent in BriralioEvent, and LINK_STATE_APPLY + 1 is
     * the threshold used everywhere for "actually linked", covering states 2 and 3.
     */
    companion object {
        //开关呼出连麦半区
        const val SHOW_BRIRALIO_VOICE_LINK_HALF_CONTAINER = "show_briralio_link_half_container"

        //更新连麦信息
        const val UPDATE_BRIRALIO_VOICE_LINK = "update_briralio_voice_link"

        //连麦申请中
        const val LINK_STATE_APPLY = 1
    }

    /**
     *  连麦状态
     *  0 无连麦
     *  1 连麦申请中
     *  2 连麦中已开启麦克风
     *  3 连麦中未开启麦克风
     */
    private var linkState = 0

    /**
     * Taken from the latest request, invite, cancel or join message for the current user, and
     * cleared to empty on every reset; it is what hangup and reject calls send to LiveApi.
     */
    private var linkId: String = ""

    /**
     * Milliseconds from System.currentTimeMillis at join, or restored from GameStatus; getRTPData
     * reports 0 while linkState is below 2.
     */
    private var linkStartTime: Long = 0

    /**
     * Chooses between the "you" and "anchor" wording of the success and hang-up toasts; it is true
     * when the joining uid equals operatorUid or after a local hangup or warning.
     */
    private var linkOperatorByMyself = false

    /**
     * Created lazily by the first visible updateRTPPartStatus call, so until then every ?. call on
     * it does nothing.
     */
    private var rtpPartView: RTPPartView? = null

    /**
     * The pending 10-second connect timeout from prepareRTP, disposed on link success, in stopRTP
     * and on room exit.
     */
    private var timeoutControl: Disposable? = null

    private var rtpInviteDialog: RTPInviteDialog? = null

    override fun onCreate() {
        super.onCreate()
        // Without this assignment no RTP message callbacks reach this component; onDestroy sets it
        // back to null.
        LiveRepository.sharedInstance.rtpObserver = this
    }

    override fun onRoomReset(type: WhereType) {
        // Default arguments hide the part view.
        updateRTPPartStatus()
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        LogUtil.e("XYZRTPComponent", message.toString())
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.RESTORE -> { //连麦状态恢复
                // Rebuilds a link that was live before the refresh from the avLinkStatus that
                // onJoinSuccess and the mic handler stored in GameStatus; nothing happens if
                // either is missing.
                acquire(GameStatus::class.java)?.let { gameStatus ->
                    gameStatus.avlinkStatus?.let { avLinkStatus ->
                        linkId = avLinkStatus.linkId ?: ""
                        // Assigned directly, so the later updateState(2) returns early without
                        // touching GameStatus or posting SwipeConfirmEvent, while updateState(3)
                        // does both.
                        linkState = LINK_STATE_APPLY + 1
                        linkStartTime = avLinkStatus.linkStartTime ?: 0
                        updateRTPPartStatus(
                            true,
                            true,
                            avLinkStatus.uid,
                            avLinkStatus.avatarUrl
                        )
                        rtpPartView?.showMicSwitch()
                        // Posts the same code 3 that the VoiceLinkSuccessEvent path posts.
                        postEvent(LiveEvent.RTPUserRequestSuccess(3))
                        updateState(if (avLinkStatus.micStatus) 2 else 3)
                        updatePanelDialog(getRTPData())
                        rtpPartView?.updateMicState(avLinkStatus.micStatus)
                    }
                }
            }
            RefreshType.SWITCH -> {
                // The state is cleared only when V_AudioLink exists and reports not linking; if
                // V_AudioLink is absent nothing is reset.
                acquire(V_AudioLink::class.java)?.let {
                    if (!it.isLinking) {
                        updateRTPPartStatus()
                        rtpInviteDialog?.dismiss()
                        linkId = ""
                        updateState(0)
                        linkStartTime = 0
                    }
                }
            }
            // Close and turn reset everything unconditionally and post code 2, the same code used
            // when an application is cancelled or ignored.
            RefreshType.CLOSE, RefreshType.TURN -> {
                updateRTPPartStatus()
                rtpInviteDialog?.dismiss()
                linkId = ""
                updateState(0)
                linkStartTime = 0
                postEvent(LiveEvent.RTPUserRequestSuccess(2))
            }
            else -> {
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        // Disposed first so the timer cannot fire hangup after the room has been left.
        timeoutControl?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        //如果已连麦上，直接调用挂断
        if (linkState >= LINK_STATE_APPLY + 1) {
            hangup()
        } else if (linkState == LINK_STATE_APPLY) {
            // A still-pending application (state 1) is withdrawn instead; the result is subscribed
            // with no handlers, so failures are not reported.
            LiveApi.rejectLinkApply(linkId).subscribe()
        }
        // After hangup these repeat its resets; updateState returns early when the state is
        // already 0.
        linkId = ""
        updateState(0)
        linkStartTime = 0
        linkOperatorByMyself = false
    }

    override fun onChangeOrientation(isVertical: Boolean) {
        // Landscape fills the parent; portrait sits 124dp down at full screen width with a 16:9
        // height. For example, a width of 1080 px gives 1080 * 9 / 16 = 607 px, with integer
        // division dropping the half.
        val videoLinkContainer =
            getView(R.id.videoLinkContainer) as ConstraintLayout?
        val params = videoLinkContainer?.layoutParams as ConstraintLayout.LayoutParams
        if (!isVertical) {
            params.topMargin = 0
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        } else {
            params.topMargin = ScreenUtil.dp2px(124f)
            params.width = ScreenUtil.getScreenWidth()
            params.height = params.width * 9 / 16
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveRepository.sharedInstance.rtpObserver = null
        // A pending application is rejected on destroy, but an active link is not hung up here,
        // unlike onRoomExit.
        if (linkState == LINK_STATE_APPLY) {
            LiveApi.rejectLinkApply(linkId).subscribe()
        }
        rtpPartView = null
        rtpInviteDialog = null
        linkId = ""
        // Set directly, bypassing updateState, so GameStatus keeps whatever linking flag it last
        // had.
        linkState = 0
        linkStartTime = 0
        linkOperatorByMyself = false
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.UserVoiceAnimEvent -> {
                startAnimation()
            }
            is LiveEvent.RTPStopEvent -> {
                // Code 4 is posted only here, followed by the toast and the panel refresh with the
                // current state.
                postEvent(LiveEvent.RTPUserRequestSuccess(4))
                if (linkOperatorByMyself) {
                    LuxToast.show("连麦已挂断")
                } else {
                    LuxToast.show("主播已挂断连麦")
                }
                updatePanelDialog(getRTPData())
            }
            is LiveEvent.VoiceLinkEndEvent -> {
                hangup()
            }
            is LiveEvent.VoiceLinkSuccessEvent -> {
                val videoLinkContainer =
                    getView(R.id.videoLinkContainer) as ConstraintLayout?
                val params = videoLinkContainer?.layoutParams as ConstraintLayout.LayoutParams
                // The container is laid out only in a vertical UI. A landscape stream gets the
                // 16:9 box below the top with llResolution hidden, and otherwise the container
                // fills the parent.
                if (isVertical) {
                    if (LiveRepository.sharedInstance.isLandscape()) {
                        params.topMargin = ScreenUtil.dp2px(124f)
                        params.width = ScreenUtil.getScreenWidth()
                        params.height = params.width * 9 / 16
                        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                        val llResolution =
                            getView(R.id.llResolution) as LinearLayoutCompat?
                        llResolution?.visibility = View.GONE
                    } else {
                        params.topMargin = 0
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT
                        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                }
                postEvent(LiveEvent.RequestLayoutEvent)
                // Cancelling the timer here is what stops prepareRTP's timeout from hanging up a
                // link that did connect.
                timeoutControl?.let {
                    if (!it.isDisposed) {
                        it.dispose()
                    }
                }
                rtpPartView?.showMicSwitch()
                postEvent(LiveEvent.RTPUserRequestSuccess(3))
                if (linkOperatorByMyself) {
                    LuxToast.show("连麦成功")
                } else {
                    LuxToast.show("已成功与主播连麦")
                }
            }
            is LiveEvent.RTPPanelEvent -> {
                onRTPPanelEvent(event.action)
            }
            is LiveEvent.RTPHangupEvent -> {
                hangup()
            }
            is LiveEvent.VoiceLinkMicResultEvent -> {
                // mute is inverted, giving state 2 for an open mic and 3 for a closed one.
                val isMicOpen = !event.mute
                updateState(if (isMicOpen) 2 else 3)
                updatePanelDialog(getRTPData())
                if (isMicOpen) {
                    LuxToast.show("麦克风已开启")
                } else {
                    LuxToast.show("已闭麦，其他人不会听到你的声音")
                }
                rtpPartView?.updateMicState(isMicOpen)
                // The mic state is persisted so a RESTORE refresh can reapply it; a fresh
                // RoomAVLinkStatus is created when none exists yet.
                acquire(GameStatus::class.java)?.let { gameStatus ->
                    if (gameStatus.avlinkStatus == null) {
                        gameStatus.avlinkStatus =
                            RoomAVLinkStatus(micStatus = isMicOpen)
                    } else {
                        gameStatus.avlinkStatus?.micStatus = isMicOpen
                    }
                }
            }
            is LiveEvent.SwitchMicEvent -> {
                // Forwarded through LiveHelper rather than this component's postEvent.
                LiveHelper.postEvent(LiveEvent.VoiceLinkMicEvent)
            }
            is LiveEvent.RequestLayoutEvent -> {
                requestLayout()
            }
            is LiveEvent.GameRestoreEvent -> {
                // Only the VOICE_LINK restore type fetches the current link of another user.
                if (event.type == "VOICE_LINK") {
                    getLinkInfo(LiveRepository.sharedInstance.liveTypeEnum)
                }
            }
            else -> {
            }
        }
    }

    override fun onReceiveSEI(data: SEIData) {
        if (data !is SEIData.VoiceData) {
            return
        }
        val speakingUids = data.speakingUids
        // The speaking animation plays only when the uid shown in the part view is among the
        // speakers in this SEI frame.
        if (!speakingUids.contains(rtpPartView?.uid)) {
            return
        }
        startAnimation()
    }

    override fun onUserRequest(requestMessage: RTPRequestUserMessage) {
        // Every callback below first filters by uid, because messages for all users arrive here.
        if (!LiveUserManager.getInstance().isCurrentUser(requestMessage.uid)) {
            return
        }
        linkId = requestMessage.linkId.toString()
        updateState(LINK_STATE_APPLY)
        // UI work is wrapped in runOnUiThread, while the state fields are changed on the calling
        // thread.
        runOnUiThread {
            updatePanelDialog(getRTPData())
            LuxToast.show("申请成功")
            postEvent(LiveEvent.RTPUserRequestSuccess((LINK_STATE_APPLY)))
        }
    }

    override fun onAnchorRequest(requestMessage: RTPRequestAnchorMessage) {
        if (!LiveUserManager.getInstance().isCurrentUser(requestMessage.uid)) {
            return
        }
        //弹出dialog
        linkId = requestMessage.linkId.toString()
        // Action 2 is routed by onRTPPanelEvent to showRTPInviteDialog, which reads this linkId
        // through getInviteData.
        postEvent(LiveEvent.RTPPanelEvent(2))
    }

    override fun onUserCancel(cancelMessage: RTPRequestCancelUserMessage) {
        if (!LiveUserManager.getInstance().isCurrentUser(cancelMessage.uid)) {
            return
        }
        linkId = cancelMessage.linkId.toString()
        // Cancel and anchor ignore both return the user to state 0 and post code 2.
        updateState(0)
        runOnUiThread {
            postEvent(LiveEvent.RTPUserRequestSuccess(2))
            updatePanelDialog(getRTPData())
        }
    }

    override fun onAnchorIgnore(ignoreMessage: RTPRequestIgnoreAnchorMessage) {
        if (!LiveUserManager.getInstance().isCurrentUser(ignoreMessage.uid)) {
            return
        }
        updateState(0)
        runOnUiThread {
            postEvent(LiveEvent.RTPUserRequestSuccess(2))
            updatePanelDialog(getRTPData())
        }
    }

    override fun onUserIgnore(ignoreMessage: RTPRequestIgnoreUserMessage) {
    }

    override fun onJoinSuccess(successMessage: RTPJoinSuccessMessage) {
        val joinUid = successMessage.uid
        val isCurrentUser = LiveUserManager.getInstance().isCurrentUser(joinUid)
        // The part view is shown for any user who joins, so other viewers see the linked user too.
        runOnUiThread {
            updateRTPPartStatus(true, isCurrentUser, joinUid, successMessage.avatar)
        }
        // Guards against a repeated join message for a user who is already linked, as well as
        // joins by other users.
        if (!isCurrentUser || linkState >= LINK_STATE_APPLY + 1) {
            return
        }
        linkId = successMessage.linkId.toString()
        updateState(LINK_STATE_APPLY + 1)
        linkStartTime = System.currentTimeMillis()
        linkOperatorByMyself = joinUid == successMessage.operatorUid
        runOnUiThread {
            updatePanelDialog(getRTPData())
            // prepareRTP starts the connect timeout that VoiceLinkSuccessEvent must cancel.
            prepareRTP(successMessage.supplier)
        }
        //标志麦上观众正在连麦中
        acquire(GameStatus::class.java)?.let { gameStatus ->
            gameStatus.avlinkStatus = RoomAVLinkStatus(
                gameStatus.isRTPLinking,
                successMessage.avatar ?: "",
                successMessage.uid ?: "",
                linkId,
                getRTPData().toString(),
                linkStartTime
            )
        }

    }

    override fun onHangup(hangupMessage: RTPHangupMessage) {
        // The shared linking flags are cleared for any user's hangup, before the current-user
        // check.
        acquire(V_AudioLink::class.java)?.let {
            it.isLinking = false
        }
        acquire(GameStatus::class.java)?.let { gameStatus ->
            gameStatus.isRTPLinking = false
            gameStatus.avlinkStatus = null
        }

        val isCurrentUser = LiveUserManager.getInstance().isCurrentUser(hangupMessage.uid)
        runOnUiThread {
            updateRTPPartStatus()
        }
        // Only a current user who is actually linked goes through the local reset and stopRTP.
        if (!isCurrentUser || linkState < LINK_STATE_APPLY + 1) {
            return
        }
        updateState(0)
        linkStartTime = 0
        // True when the user hung up themselves, which decides the later RTPStopEvent toast.
        linkOperatorByMyself = hangupMessage.uid == hangupMessage.hangupUid
        runOnUiThread {
            stopRTP()
        }
    }

    override fun onWarning(warningMessage: RTPWarningMessage) {
        val isCurrentUser =
            LiveUserManager.getInstance().isCurrentUser(warningMessage.uid)
        runOnUiThread {
            // A warning ends the link like a hangup but always counts as self-operated for the
            // toast.
            updateRTPPartStatus()
        }
        if (!isCurrentUser || linkState < LINK_STATE_APPLY + 1) {
            return
        }
        updateState(0)
        linkStartTime = 0
        linkOperatorByMyself = true
        runOnUiThread {
            stopRTP()
        }
    }

    /**
     * Sends linkId to the server before it is cleared below, so this order must be kept. stopRTP
     * runs on the caller's thread; the timeout path calls it on the main thread.
     */
    private fun hangup() {
        LiveApi.agreeLinkApply(linkId).subscribe()
        linkId = ""
        updateState(0)
        linkStartTime = 0
        linkOperatorByMyself = true
        stopRTP()
    }

    private fun getLinkInfo(liveType: LiveType) {
        //开播后才能拿到信息
        if (LiveRepository.sharedInstance.isLiveStarted.not()) {
            return
        }

        if (liveType.isLiving.not()) {
            return
        }
        (LiveApi.getRtpLinkData(LiveRepository.sharedInstance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<RTPLinkData>() {
                override fun onSuccesses(data: RTPLinkData?) {
                    // The current user's own link is skipped here, since it is rebuilt by the
                    // RESTORE refresh instead.
                    if (LiveUserManager.getInstance().isCurrentUser(data?.uid)) {
                        return
                    }
                    data?.let { linkData ->
                        updateRTPPartStatus(
                            true, false,
                            linkData.uid, linkData.userAvatar
                        )
                    }
                }

            })).addToComposite()
    }

    private fun startAnimation() {
        rtpPartView?.playVoiceAnimation()
    }

    private fun onRTPPanelEvent(action: Int) {
        // 1 opens the main panel, 2 opens the anchor invite dialog and 3 closes it; any other
        // value is ignored.
        when (action) {
            1 -> showRTPPanelDialog()
            2 -> showRTPInviteDialog()
            3 -> rtpInviteDialog?.dismiss()
        }
    }

    private fun prepareRTP(supplier: String?) {
        // Notifies with RTPPrepareEvent(0, 0) before arming the timeout.
        postEvent(LiveEvent.RTPPrepareEvent(0, 0))
        // Replaces any earlier disposable without disposing it first. The result is observed on
        // the main thread, so after 10 s the handler logs the failure and calls hangup there.
        timeoutControl = Flowable.timer(10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleSubscriber<Long>() {
                override fun onResult(success: Boolean, result: Long?) {
                    Soraka.error(
                        "LIVE_AUDIENCE",
                        "VOICE_LINK_FAILED",
                        "XXQ:语音连麦失败",
                        "linkId : $linkId => timeout"
                    )

                    //连接超时，挂断连麦
                    hangup()
                }

            }) as Disposable
    }

    private fun stopRTP() {
        // Cancels the timeout, hides the part view and pushes the reset state to the panel.
        timeoutControl?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        updateRTPPartStatus()
        updatePanelDialog(getRTPData())
    }

    /**
     * 处理RTP页面
     */
    private fun updateRTPPartStatus(
        visible: Boolean = false,
        isMyself: Boolean = false,
        uid: String? = null,
        avatar: String? = null
    ) {
        // The view is built at most once. In the live-room activity it is created in code and
        // swapped in for rtpViewStub inside clRootContainer, anchored top-end at 146dp and 6dp;
        // elsewhere the stub is inflated.
        if (visible && rtpPartView == null) {
            if (LiveRepository.sharedInstance.isLiveRoomActivity(context)) {
                context?.let {
                    rtpPartView = RTPPartView(it)
                    rtpPartView?.layoutParams = ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topMargin = LuxScreenUtil.dp2px(146f)
                        marginEnd = LuxScreenUtil.dp2px(6f)
                    }
                    replaceView(R.id.rtpViewStub, getView(R.id.clRootContainer) as ViewGroup?, rtpPartView)
                }
            } else {
                val vsRtpPart = getView(R.id.rtpViewStub) as ViewStub?
                rtpPartView = vsRtpPart?.inflate() as RTPPartView?
            }
            // A landscape UI first posts OrientationChangeEvent(1). A tap on the current user's
            // own avatar opens the link panel, and any other uid is sent on as a user click.
            rtpPartView?.setOnRTPMicClickListener { identify ->
                if (!isVertical) {
                    postEvent(LiveEvent.OrientationChangeEvent(1))
                }
                if (LiveUserManager.getInstance().isCurrentUser(identify)) {
                    showRTPPanelDialog()
                } else {
                    postEvent(LiveEvent.UserClickEvent(identify))
                }
            }
        }
        // Applied on every call, including hide calls, and followed by the vertical offset
        // recompute.
        rtpPartView?.showRtpPart(visible, isMyself, uid, avatar)
        requestLayout()
    }

    private fun requestLayout() {
        val gameStatus = acquire(GameStatus::class.java)
        // When an adventure or doodle game exists, the view moves below a 16:9 area. For example,
        // a 1080 px width at a density of 3 gives 607 - 36 = 571 px; otherwise the offset is reset
        // to 0.
        if (gameStatus != null && (gameStatus.isAdventureExits || gameStatus.isDoodleExits)) {
            val height = ScreenUtil.getScreenWidth() * 9 / 16 + ScreenUtil.dp2px(-12f)
            rtpPartView?.translationY = height.toFloat()
        } else {
            rtpPartView?.translationY = 0f
        }
    }


    /**
     * 语音连麦的主面板
     */
    private fun showRTPPanelDialog() {
        // The panel receives the same JSON that updatePanelDialog sends later, only under the show
        // key.
        postEvent(
            LiveEvent.BriralioEvent(
                SHOW_BRIRALIO_VOICE_LINK_HALF_CONTAINER,
                getRTPData().toString()
            )
        )
    }

    private fun updatePanelDialog(linkData: JSONObject) {
        postEvent(LiveEvent.BriralioEvent(UPDATE_BRIRALIO_VOICE_LINK, linkData.toString()))
    }


    /**
     * 主播邀请面板
     */
    private fun showRTPInviteDialog() {
        // A new dialog is made on each call and stored even when there is no fragment manager to
        // show it.
        rtpInviteDialog = RTPInviteDialog.newInstance(getInviteData().toString())
        val fm = currentFragmentManager
        if (fm != null) {
            rtpInviteDialog?.show2(fm)
        }
    }

    private fun updateState(state: Int) {
        // The early return means SwipeConfirmEvent is posted only on real state changes.
        if (linkState == state) {
            return
        }
        linkState = state
        // GameStatus is created and provided if missing, so isRTPLinking is always recorded. It is
        // true only for states 2 and 3.
        acquire(GameStatus::class.java)?.let { gameStatus ->
            gameStatus.isRTPLinking = state >= LINK_STATE_APPLY + 1
        } ?: let {
            val gameStatus = GameStatus(isRTPLinking = state >= LINK_STATE_APPLY + 1)
            provide(gameStatus)
        }
        postEvent(LiveEvent.SwipeConfirmEvent)
    }

    private fun getRTPData(): JSONObject {
        // linkId is sent only when a state is set, and linkStartTime only once linked. For
        // example, state 1 with linkId "7" gives linkId "7" and linkStartTime 0. role is fixed at
        // 2.
        LiveUserManager.getInstance().let { userMgr ->
            userMgr.userInfo.let { userInfo ->
                return JSONBuilder()
                    .put("linkId", if (linkState == 0) "" else linkId)
                    .put("linkStartTime", if (linkState < LINK_STATE_APPLY + 1) 0L else linkStartTime)
                    .put("linkState", linkState)
                    .put("liveRoomId", LiveRepository.sharedInstance.liveRoomId)
                    .put("anchorUid", LiveRepository.sharedInstance.anchorUid)
                    .put(
                        "user", JSONBuilder()
                            .put("uid", userInfo.uid)
                            .put("nickname", userInfo.username)
                            .put("avatar", userInfo.avatar)
                            .put("role", 2)
                            .toJSONObject()
                    )
                    .toJSONObject()
            }
        }
    }

    private fun getInviteData(): JSONObject {
        // Unlike getRTPData, linkId is sent regardless of state, with type fixed at 1, because an
        // invite arrives before any state change.
        LiveUserManager.getInstance().let { userMgr ->
            userMgr.userInfo.let { userInfo ->
                return JSONBuilder()
                    .put("linkId", linkId)
                    .put("uid", userInfo.uid)
                    .put("userAvatar", userInfo.avatar)
                    .put("anchorUid", LiveRepository.sharedInstance.anchorUid)
                    .put("anchorAvatar", LiveRepository.sharedInstance.anchorAvatar)
                    .put("anchorName", LiveRepository.sharedInstance.anchorName)
                    .put("type", 1)
                    .toJSONObject()
            }
        }
    }
}

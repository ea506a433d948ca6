/*
 * Tracks the seats of a barrier PK link session as two lists of at most three seats each: the own
 * team and the opposing team. The lists are filled from the barrier status API or a seat-config IM
 * message, updated by seat-change messages and observer callbacks, and drawn into a red group view
 * (own team) and a blue group view (opposing team) inside the link decor view. State moves through
 * the component's observe/provide/acquire store: BarrierPKMyInfo holds the local user's seat,
 * SeatInfo updates fan out to both lists, and most list changes re-provide a BarrierPKSeatGroup.
 * connectRTC mutes room video and asks the video plugin for link content, and each exit path
 * removes BarrierPKMyInfo, restarts the plugin and posts an unmute event. Observers only exist
 * between an INIT or RESTORE refresh and room exit or destroy.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewStub
import androidx.appcompat.app.AlertDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.BarrierPKEndMessage
import com.ixrovio.baselive.im.msg.BarrierPKGameStartMessage
import com.ixrovio.baselive.im.msg.BarrierPKMicSeatChangeMessage
import com.ixrovio.baselive.im.msg.BarrierPKMicSeatConfigChangeMsg
import com.ixrovio.baselive.im.msg.BarrierPKUpMicLocalMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CloseByAnchorMessage
import com.ixrovio.baselive.im.msg.CloseByServerMessage
import com.ixrovio.baselive.im.msg.LinkGameEndMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.BarrierInfoVO
import com.ixrovio.userinfo.bean.IdentityAuthInfo
import com.ixrovio.live.liveroom.common.data.bean.RTCInfo
import com.ixrovio.live.liveroom.common.data.bean.SeatUpData
import com.ixrovio.live.liveroom.common.entity.ActionSheetType
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.ixrovio.live.liveroom.common.entity.SeatUserInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKSeatGroup
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.convertSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toAccompanySeat
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toAvLinkScoreChangeMessage
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toLinkContentData
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog.BarrierGameGuidePopDialog
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.BarrierMicGroupView
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.BarrierMicSeatView
import com.ixrovio.live.liveroom.gamecontainer.link.LiveLinkDecorView
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.PlayWithConvertUtils
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.elralix.net.bean.ResponseResult
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.utils.luxColor
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pattern.IObserver
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.rx.SimpleObserver
import com.velvatra.util.log.LogUtil
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.HashMap

/**
 * UI component for barrier PK seats. All message and event handling runs on the UI thread, and the
 * seat lists are only touched from there and from network callbacks.
 */
class LiveLinkBarrierPKSeatOperationComponent : LiveComponent() {
    var voiceRippleTime = 0L
    private var rushPKMyInfoObs: IObserver<BarrierPKMyInfo>? = null
    private var seatInfoObs: IObserver<SeatInfo>? = null
    private var timerJob: SimpleSubscriber<Long>? = null
    /**
     * Seat id mapped to the timestamp of the last seat-change message accepted for that seat.
     * Older or repeated messages are dropped, and releaseData clears the map.
     */
    private val micStateFilterMap: HashMap<String, Long> = HashMap()
    /**
     * Own-team seats, shown in the red group view. Only rebuilds through releaseData plus
     * re-adding keep the three-seat cap.
     */
    internal val mySeatInfoList: SeatInfoList by lazy { SeatInfoList() }
    /**
     * Opposing-team seats, shown in the blue group view.
     */
    private val otherSeatInfoList: SeatInfoList by lazy { SeatInfoList() }
    private var rushBlueGroupView: BarrierMicGroupView? = null
    private var rushRedGroupView: BarrierMicGroupView? = null
    private var viewLinkDecor: LiveLinkDecorView? = null
    /**
     * Periodic job that runs while the link is reported as started or failed.
     * startRTCDisconnectJob replaces it and stopRTCDisconnectJob disposes of it.
     */
    private var rtcDisconnectJob: SimpleSubscriber<Long>? = null

    /**
     * When this returns true, onReceiveMsg and onReceiveEvent ignore all input. That happens while
     * an old-style face link is active, meaning hasFaceLink is set and isNewFaceLink is not.
     */
    override fun needFilter(): Boolean {
        return LiveRepository.sharedInstance.hasFaceLink && !LiveRepository.sharedInstance.isNewFaceLink
    }

    /**
     * Builds both observers and registers them. A new object is created on every call, so callers
     * release the old ones first, as onRoomRefresh does.
     */
    private fun initObserver() {
        seatInfoObs = object : IObserver<SeatInfo> {
            // Copies a changed seat into whichever list holds that seat id, normally only one of
            // them. Null fields fall back to an empty id, state 0 or a blank user. The group is
            // re-provided even when no list matched.
            override fun onChange(p: SeatInfo?) {
                val myEntitySeat = mySeatInfoList.list.find { item -> item.seatId == p?.seatId }
                myEntitySeat?.let {
                    it.seatId = p?.seatId ?: ""
                    it.micState = p?.micState ?: 0
                    it.seatState = p?.seatState ?: 0
                    it.user = p?.user ?: SeatUserInfo()
                }
                myEntitySeat?.let {
                    updateRedSeatItemView(it)
                }

                val oppositeSeat = otherSeatInfoList.list.find { item -> item.seatId == p?.seatId }
                oppositeSeat?.let {
                    it.seatId = p?.seatId ?: ""
                    it.micState = p?.micState ?: 0
                    it.seatState = p?.seatState ?: 0
                    it.user = p?.user ?: SeatUserInfo()
                }
                oppositeSeat?.let {
                    updateBlueSeatItemView(it)
                }
                provide(BarrierPKSeatGroup(mySeatInfoList.list, otherSeatInfoList.list))
            }
        }
        rushPKMyInfoObs = object : IObserver<BarrierPKMyInfo> {
            // Only the own-team list is updated here, because BarrierPKMyInfo describes the local
            // user's seat. After that, the plugin's mute state is re-applied from it.
            override fun onChange(p: BarrierPKMyInfo?) {
                val myEntitySeat = mySeatInfoList.list.find { item -> item.seatId == p?.seatId }
                myEntitySeat?.let {
                    it.seatId = p?.seatId ?: ""
                    it.micState = p?.micState ?: 0
                    it.seatState = p?.seatState ?: 0
                    it.user = p?.seatUserInfo ?: SeatUserInfo()
                }
                myEntitySeat?.let {
                    updateRedSeatItemView(it)
                }
                checkMyMicState()
            }
        }
        // The store notifies these observers when set is called, as in onReceiveMsg, updateMyInfo
        // and showOperationSheet.
        observe(BarrierPKMyInfo::class.java).addObserver(rushPKMyInfoObs)
        observe(SeatInfo::class.java).addObserver(seatInfoObs)
    }

    /**
     * Unregisters both observers. The null checks make a repeated call do nothing.
     */
    private fun releaseObserver() {
        rushPKMyInfoObs?.let {
            observe(BarrierPKMyInfo::class.java).removeObserver(it)
        }
        rushPKMyInfoObs = null
        seatInfoObs?.let {
            observe(SeatInfo::class.java).removeObserver(it)
        }
        seatInfoObs = null
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseObserver()
    }

    /**
     * Recomputes showMicState, then binds the seat to the blue-group view tagged with its seat id.
     * If no such view exists, nothing is drawn.
     */
    private fun updateBlueSeatItemView(data: SeatInfo) {
        convertMicState(data)
        val itemVoice = rushBlueGroupView?.findViewWithTag<BarrierMicSeatView>(data.seatId)
        itemVoice?.bindSeatInfo(data)
    }

    /**
     * Same as the blue variant, but for the own-team red group view.
     */
    private fun updateRedSeatItemView(data: SeatInfo) {
        convertMicState(data)
        val itemVoice = rushRedGroupView?.findViewWithTag<BarrierMicSeatView>(data.seatId)
        itemVoice?.bindSeatInfo(data)
    }

    /**
     * Example for the own seat: myMicState 0 with micState 0 gives 0. If either one is 1, the
     * result is 1. For other users the server micState is shown unchanged.
     */
    private fun convertMicState(data: SeatInfo) {
        if (data.user.uid.isLiveUser()) {
            var pkInfo = acquire(BarrierPKMyInfo::class.java)
            // Own seat: open only when both the own switch and the anchor's state are open
            data.showMicState = if (pkInfo?.myMicState.intOrZero() == 0 && data.micState == 0) 0 else 1
        } else {
            data.showMicState = data.micState
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (needFilter()) {
            return
        }
        runOnUiThread {
            when (message) {
                is BarrierPKEndMessage -> {
                    if (!message.reason.isNullOrEmpty() && BarrierPKDataSource.isSeatUnavailable()) {
                        LuxAlertDialog.Builder(context)
                                .setMessage("组队超时，连麦结束，\n你已自动下麦")
                                .setPositiveButton("知道了", null)
                                .show()
                    } else if (!message.reason.isNullOrEmpty() && !BarrierPKDataSource.isSeatUnavailable()) {
                        LuxToast.show("组队超时，连麦结束")
                    }
                    remove(BarrierPKMyInfo::class.java)
                    val sonaRoom = IMSdk.getInstance().sonaRoom
                    val videoPlugin = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
                    videoPlugin?.start()
                    postEvent(LiveEvent.VideoMuteEvent(false))
                    releaseData()
                }
                is BarrierPKGameStartMessage -> {
                }
                is LinkGameEndMessage -> {
                    // Only a barrier timeout gets a toast. Other game-end reasons are ignored
                    // here.
                    if (message.barrierTimeout()) {
                        LuxToast.show("组队超时，连麦结束")
                    }
                }
                is BarrierPKMicSeatChangeMessage -> {
                    val key = message.seatId.orEmpty()
                    // Example: if the stored time is 100, a message with timestamp 100 is dropped
                    // and one with 101 goes through. A seat id seen for the first time compares
                    // against the stored value for a missing key.
                    val time = micStateFilterMap[key].toLongOrZero
                    // Ignore messages that are not newer than the last one for this seat
                    if (message.timestamp.toLongOrZero <= time) {
                        return@runOnUiThread
                    }
                    // The timestamp is recorded before processing, so a replay of this message is
                    // dropped even if later steps show dialogs.
                    micStateFilterMap[key] = message.timestamp.toLongOrZero
                    LogUtil.e("RushPK RushPKMicSeatChangeMessage")
                    val seatInfo = message.convertSeatInfo()

                    val pkInfo = acquire(BarrierPKMyInfo::class.java)
                    // The message concerns the seat the local user holds. A down-seat notice is
                    // shown only while that seat is occupied. Seat state 2 compares the old and
                    // new mic state for a notice and then rewrites BarrierPKMyInfo from the
                    // message.
                    if (message.seatId.toString() == pkInfo?.seatId) {
                        if (pkInfo?.isSeatOccupied.booleanOrFalse()) {
                            showDownSeatMsg(message.seatDownGameState == 1, message.seatDownType)
                        }
                        if (message.seatState == 2) {
                            showMicMsg(pkInfo?.micState.intOrZero(), message.micState.intOrZero())
                            observe(BarrierPKMyInfo::class.java).set(CreateMyInfoFromSeatSetter<BarrierPKMyInfo>(seatInfo))
                        }
                    } else if (seatInfo.user.uid == LiveUserManager.getInstance().uid3) {
                        observe(BarrierPKMyInfo::class.java).set(CreateMyInfoFromSeatAltSetter<BarrierPKMyInfo>(seatInfo))
                    }
                    // Setting SeatInfo triggers seatInfoObs, which updates whichever list holds
                    // this seat and rebinds its view.
                    observe(SeatInfo::class.java).set(SeatInfoSetter<SeatInfo>(seatInfo))
                    provide(BarrierPKSeatGroup(mySeatInfoList.list, otherSeatInfoList.list))
                    postEvent(LiveEvent.H5MicEvent)
                    // May post a local "joined the mic" message for own-team seats.
                    checkUpMic(message)
                }
                is BarrierPKMicSeatConfigChangeMsg -> {
                    LogUtil.e("RushPK RushPKMicSeatConfigChangeMsg")
                    // A seat-config change rebuilds both lists from bare seat ids. releaseData
                    // also empties the timestamp filter, so the next change for any seat is
                    // accepted.
                    releaseData()
                    message.barrierInfo?.myRoomSeatList?.forEachIndexed { index, seatId ->
                        if (index < 3) {
                            mySeatInfoList.list.add(SeatInfo(seatId))
                        }
                    }
                    message.barrierInfo?.otherRoomSeatList?.forEachIndexed { index, seatId ->
                        if (index < 3) {
                            otherSeatInfoList.list.add(SeatInfo(seatId))
                        }
                    }

                    provide(BarrierPKSeatGroup(mySeatInfoList.list, otherSeatInfoList.list))
                    // The group views are re-fetched and redrawn here, unlike for single seat
                    // changes, which only rebind one view.
                    updateSeatGroupView(mySeatInfoList, otherSeatInfoList)
                }
                is CloseByServerMessage -> {
                    // A server close restores room video whether or not the user held a seat, and
                    // leaves the seat lists in place.
                    remove(BarrierPKMyInfo::class.java)
                    val sonaRoom = IMSdk.getInstance().sonaRoom
                    val videoPlugin = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
                    videoPlugin?.start()
                    postEvent(LiveEvent.VideoMuteEvent(false))
                }
                is CloseByAnchorMessage -> {
                    val pkInfo = acquire(BarrierPKMyInfo::class.java)
                    // An anchor close shows the notice and does the teardown only while the local
                    // user is on a seat.
                    if (pkInfo?.isSeatOccupied.booleanOrFalse()) {
                        context?.let {
                            LuxAlertDialog.Builder(it)
                                    .setMessage("主播已下播，你已自动下麦")
                                    .setPositiveButton("知道了", null)
                                    .show()
                        }
                        remove(BarrierPKMyInfo::class.java)
                        val sonaRoom = IMSdk.getInstance().sonaRoom
                        val videoPlugin = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
                        videoPlugin?.start()
                        postEvent(LiveEvent.VideoMuteEvent(false))
                    }
                }
            }
        }
    }

    /**
     * Clears both seat lists and the timestamp filter. The list objects are reused, so views and
     * the provided group keep the same references.
     */
    fun releaseData() {
        mySeatInfoList.list.clear()
        otherSeatInfoList.list.clear()
        micStateFilterMap.clear()
    }

    /**
     * Acts only on seat state 2 for a seat in the own-team list. Changes on opposing-team seats
     * never post the local message.
     */
    private fun checkUpMic(message: BarrierPKMicSeatChangeMessage) {
        val seatInfo = mySeatInfoList.list.find { item -> item.seatId == message.seatId }
        if (message.seatState != 2 || seatInfo == null) {
            return
        }
        sendUpMicLocalMessage(message.user)
    }

    private fun sendUpMicLocalMessage(user: BarrierPKMicSeatChangeMessage.SeatUser?) {
        val upMicSuccess = BarrierPKUpMicLocalMessage()
        upMicSuccess.labelList = user?.labelList
        upMicSuccess.uid = user?.uid
        upMicSuccess.username = user?.username.orEmpty()
        // buildImg is true only for another user joining while checkLeftSeatFull finds an own-team
        // seat with no user.
        upMicSuccess.buildImg = !user?.uid.isLiveUser() && checkLeftSeatFull()
        // The message is added locally and is not sent to the server.
        IMSdk.getInstance().addLocalMessage(upMicSuccess)
    }

    // True when one of the own team's seats has no user
    private fun checkLeftSeatFull(): Boolean {
        return mySeatInfoList.list.find { item -> item.user.uid.isEmpty() } != null
    }

    /**
     * msgMicState is the new state and micState the stored one. New state 1 gives the closed
     * notice. New 0 with old 1 gives the reopened notice. New 0 with old 0, or any other value,
     * shows nothing.
     */
    private fun showMicMsg(micState: Int, msgMicState: Int) {
        var content = ""
        if (msgMicState == 1) {
            content = "你已被主播闭麦"
        } else if (msgMicState == 0 && micState == 1) {
            content = "主播已取消闭麦"
        }
        if (TextUtils.isEmpty(content)) {
            return
        }
        context?.let {
            LuxAlertDialog.Builder(it)
                    .setMessage(content)
                    .setPositiveButton("知道了", null)
                    .show()
        }
    }

    /**
     * seatDownType picks the text, and isPlay picks the in-game variant for the risk and blacklist
     * types. An unknown or null type returns before any teardown, so BarrierPKMyInfo stays in
     * place.
     */
    private fun showDownSeatMsg(isPlay: Boolean, seatDownType: String?) {
        var content = ""
        when (seatDownType) {
            "SEAT_DOWN_ADMIN" -> content = "你已被抱下麦"
            "SEAT_DOWN_CLOSE" -> content = "主播已关闭闯关PK，你已自动下麦"
            "SEAT_DOWN_RISK" -> content = if (isPlay) "已违反了平台规定，已结束闯关PK并下麦" else "已违反了平台规定，已下麦"
            "SEAT_DOWN_BLACKLIST" -> content = if (isPlay) "你已被主播拉黑，闯关PK已结束" else "你已被主播拉黑，已下麦"
        }
        if (TextUtils.isEmpty(content)) {
            return
        }
        postEvent(LiveEvent.VideoMuteEvent(false))
        remove(BarrierPKMyInfo::class.java)
        val sonaRoom = IMSdk.getInstance().sonaRoom
        val videoPlugin = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
        videoPlugin?.start()

        context?.let {
            val builder = LuxAlertDialog.Builder(it)
                    .setMessage(content)
                    .setPositiveButton("知道了", null)
            // Only the risk type gets a dialog title.
            if ("SEAT_DOWN_RISK" == seatDownType) {
                builder.setTitle("已下麦")
            }
            builder.show()
        }
    }

    /**
     * Event handling is handed to OnReceiveEventAction on the UI thread.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (needFilter()) {
            return
        }
        runOnUiThread {
            OnReceiveEventAction(this, event).invoke()
        }
    }

    /**
     * Shows a voice ripple on the own-team seat views whose tags match the given ids. Ids with no
     * view are skipped, and opposing-team views are never touched.
     */
    fun updateSeatItemVoice(seatIds: Array<String>) {
        for (seatId in seatIds) {
            rushRedGroupView?.findViewWithTag<BarrierMicSeatView>(seatId)?.showRipple()
        }
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    /**
     * INIT and RESTORE re-register observers, releasing first so a repeated refresh never leaves
     * two copies listening. Other refresh types change nothing.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT,
            RefreshType.RESTORE -> {
                releaseObserver()
                initObserver()
            }
            else -> {
            }
        }
    }

    /**
     * On exit the observers go and the lists and filter are emptied. The link job and dialog are
     * left as they are.
     */
    override fun onRoomExit(type: WhereType) {
        releaseObserver()
        releaseData()
    }

    /**
     * A null seat becomes an empty SeatInfo before MyInfoSetter builds the local user's info, and
     * setting it notifies rushPKMyInfoObs.
     */
    fun updateMyInfo(seatInfo: SeatInfo?, rtcInfo: RTCInfo?) {
        observe(BarrierPKMyInfo::class.java).set(MyInfoSetter(seatInfo ?: SeatInfo(), rtcInfo))
    }

    /**
     * Public callback object bound to this component and exposed for callers of upSeat.
     */
    val successCallback = BarrierPKSeatUpCallback(this)
    /**
     * Receives the server message when joining a seat fails.
     */
    private val failureCallBack = FailureToastCallback

    /**
     * Without RTC info, this frees the seat with the default empty seat id and restores video. It
     * does not return, but the second block starts from the same null and is skipped. With RTC
     * info whose link content converts to null, nothing happens at all.
     */
    fun connectRTC(model: SeatUpData?) {
        if (model?.rtcInfo == null) {
            LogUtil.info("[LiveRoom][Live][rushpk] link fail")
            downSeat()
            remove(BarrierPKMyInfo::class.java)
            val sonaRoom = IMSdk.getInstance().sonaRoom
            val videoPlugin = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
            videoPlugin?.start()
            postEvent(LiveEvent.VideoMuteEvent(false))
        }
        model?.rtcInfo?.toLinkContentData()?.let {
            // Room video is muted before the link is requested, so playback and the link do not
            // run together.
            postEvent(LiveEvent.VideoMuteEvent(true))
            val sonaRoom = IMSdk.getInstance().sonaRoom
            val videoPlugin = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
            videoPlugin?.requestLinkContent(it) { _, _ ->
                RtcConnectCallback(it, this)
            }
            // A new link observer is added on every successful call.
            registerTRTCCloudListener(videoPlugin)
        }
    }

    private fun checkAnchorMicState() {
        val myInfo = acquire(NonContractMyInfo::class.java)
        val anchorSeat = acquire(SeatInfoList::class.java)?.list?.find { item -> item.user.isAnchor }
        val anchorWithMic = myInfo?.isSeatActive()
        if (anchorWithMic != null && anchorSeat != null) {
            val anchorMic = anchorSeat.micState == 1
            val sonaRoom = IMSdk.getInstance().sonaRoom
            val videoPlugin = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
            videoPlugin?.setPaused(anchorMic)
        }
    }

    /**
     * Applies the mic switch only while the local user holds a seat. Otherwise the plugin's mute
     * state is left alone.
     */
    private fun checkMyMicState() {
        var myInfo = acquire(BarrierPKMyInfo::class.java)
        if (myInfo?.isSeatOccupied.booleanOrFalse()) {
            val sonaRoom = IMSdk.getInstance().sonaRoom
            val videoPlugin = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
            videoPlugin?.setMuted(myInfo?.isMicClosed.booleanOrFalse())
        }
    }

    private fun registerTRTCCloudListener(videoPlugin: VideoPlayerPlugin?) {
        // Start and error both show the failure dialog once and restart the periodic job. Stop
        // dismisses the dialog, shows a recovery toast and ends the job. Reset only shows a
        // reconnecting toast.
        videoPlugin?.addLinkObserver(object : LinkObserver {
            override fun onLinkStart() {
                if (connectFailDialog?.isShowing.booleanOrFalse().not()) {
                    getConnectFailDialog()?.show()
                }
                startRTCDisconnectJob()
            }

            override fun onLinkStop() {
                getConnectFailDialog()?.dismiss()
                LuxToast.show("连麦已恢复")
                stopRTCDisconnectJob()
            }

            override fun onLinkError(code: Int, errMsg: String, bundle: Bundle) {
                if (connectFailDialog?.isShowing.booleanOrFalse().not()) {
                    getConnectFailDialog()?.show()
                }
                startRTCDisconnectJob()
            }

            override fun onLinkReset() {
                LuxToast.show("正在重新连接中")
            }
        })
    }

    private fun stopTimerJob(){
        timerJob?.dispose()
        timerJob = null
    }

    /**
     * Built lazily by getConnectFailDialog and then reused, so isShowing checks refer to one
     * dialog.
     */
    private var connectFailDialog: AlertDialog? = null

    /**
     * Any earlier job is disposed of first, so only one runs. interval(0, 1, MINUTES) ticks right
     * away and then once a minute into RTCDisconnectSubscriber.
     */
    private fun startRTCDisconnectJob() {
        rtcDisconnectJob?.dispose()
        rtcDisconnectJob = Flowable.interval(0, 1, TimeUnit.MINUTES)
                .subscribeWith(RTCDisconnectSubscriber(this))
    }

    fun stopRTCDisconnectJob() {
        rtcDisconnectJob?.dispose()
        rtcDisconnectJob = null
    }

    /**
     * Returns null while there is no context. Once built, the same dialog is returned each time.
     */
    private fun getConnectFailDialog(): AlertDialog? {
        if (connectFailDialog == null) {
            context?.let {
                connectFailDialog = LuxAlertDialog.Builder(it)
                        .setMessage("连麦失败")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("重试", DialogInterface.OnClickListener { dialog, _ ->
                            val myPKInfo = acquire(BarrierPKMyInfo::class.java)
                        }).create()
            }

        }
        return connectFailDialog
    }

    /**
     * Uses the field when it is set. Otherwise it takes the already inflated container or inflates
     * the stub. The stub can be inflated only once, so later calls find the container by id.
     */
    private fun getLiveLinkDecor(): LiveLinkDecorView? {
        val viewLinkDecor = viewLinkDecor
        if (viewLinkDecor == null) {
            var decorView = getView<LiveLinkDecorView>(R.id.linkDecorViewContainer)
            if (decorView == null) {
                decorView = getView<ViewStub>(R.id.linkDecorViewStub)?.inflate() as LiveLinkDecorView?
            }
            return decorView
        }
        return viewLinkDecor
    }

    /**
     * Fetches the barrier status and rebuilds both lists from it. A null body changes nothing, and
     * a failure only shows a toast and a log. backOrFloat set to true skips the guide dialog.
     */
    fun getAVRushPKInfo(backOrFloat: Boolean) {
        (LiveApiNew.getBarrierStatus(LiveRepository.sharedInstance.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<BarrierInfoVO>() {
                    override fun onSuccesses(info: BarrierInfoVO?) {
                        super.onSuccesses(info)
                        if (info == null) return

                        releaseData()

                        BarrierPKDataSource.timestamp = info.pkInfo?.startTime
                        BarrierPKDataSource.linkScoreChange = info.pkInfo?.toAvLinkScoreChangeMessage()

                        // Status 1 to 3 gives seat state 2 for every seat, and any other status
                        // gives 0. For example, status 3 gives 2, while status 4 or a missing
                        // status gives 0.
                        val statusVal = when (info.status.intOrZero()) {
                            in 1..3 -> 2
                            else -> 0
                        }

                        // Like config messages, only the first three seats of each team are kept.
                        info.myRoomTeamInfo?.seatList?.forEachIndexed { index, seat ->
                            if (index < 3) {
                                mySeatInfoList.list.add(seat.toSeatInfo(statusVal))
                            }
                        }
                        info.otherRoomTeamInfo?.seatList?.forEachIndexed { index, seat ->
                            if (index < 3) {
                                otherSeatInfoList.list.add(seat.toSeatInfo(statusVal))
                            }
                        }

                        val mySeat = mySeatInfoList.list.find { item -> item.user.uid.isLiveUser() }
                        if (mySeat != null) {
                            // Publishes the local user's own-team seat with no RTC info. If the
                            // user is not seated, the stored info is left as it was.
                            updateMyInfo(mySeat, null)
                        }

                        observe(BarrierInfoVO::class.java)?.set(BarrierInfoSetter<BarrierInfoVO>(info))

                        // Status 4 stops after the data and BarrierInfoVO are published: views,
                        // the provided group, the RTC retry and the guide are skipped.
                        if (info.status.intOrZero() == 4) {
                            return
                        }

                        provide(BarrierPKSeatGroup(mySeatInfoList.list, otherSeatInfoList.list))
                        updateSeatGroupView(mySeatInfoList, otherSeatInfoList)
                        doRetryRTCIfNeeded()
                        if (!backOrFloat) {
                            showGuideDilaog(info.gameInfo?.nameImgUrl.orEmpty(), info.gameInfo?.icon.orEmpty())
                        }
                    }

                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        LuxToast.show("获取闯关信息失败")
                        LogUtil.e("获取闯关信息失败:$reason")
                    }
                })).addToComposite()
    }

    /**
     * If the local user already holds an own-team seat, for example after returning to the room,
     * fresh RTC config is fetched and the link is reconnected with that seat. A null config or a
     * failure shows a reconnect-failed toast.
     */
    private fun doRetryRTCIfNeeded() {
        val selfSeat = mySeatInfoList.list.find { item -> item.user.uid == LiveUserManager.getInstance().uid3 }
        if (selfSeat != null) {
            LiveApiNew.getRtcConfig(LiveRepository.sharedInstance.liveRoomId)
                    .subscribe(object : XxqResultSubscriber<RTCInfo>() {
                        override fun onSuccesses(info: RTCInfo?) {
                            super.onSuccesses(info)
                            if (info == null) {
                                LuxToast.show("闯关PK重连失败")
                                LogUtil.e("RTC信息获取异常")
                                return
                            }

                            connectRTC(SeatUpData(info, selfSeat.toAccompanySeat()))
                        }

                        override fun onFailure(reason: String) {
                            super.onFailure(reason)
                            LuxToast.show("闯关PK重连失败")
                            LogUtil.e("RTC接口信息获取异常:$reason")
                        }
                    })
        }
    }

    /**
     * An empty seat id is sent when none is given, as connectRTC does. Success does the same
     * teardown as other exits, and failure shows the server's reason.
     */
    fun downSeat(seatId: String = "") {
        LiveApiNew.kickSeat(seatId)
                .subscribe(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(t: Boolean?) {
                        super.onSuccesses(t)
                        LuxToast.show("下麦成功")
                        remove(BarrierPKMyInfo::class.java)
                        postEvent(LiveEvent.VideoMuteEvent(false))
                        val sonaRoom = IMSdk.getInstance().sonaRoom
                        val videoPlugin = sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
                        videoPlugin?.start()
                    }

                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        LuxToast.show(reason)
                    }
                })
    }

    /**
     * Joins a seat with the BARRIER_PK type. On success the result goes only to onSuccess, and the
     * Disposable it returns is ignored. A null onSuccess drops the result.
     */
    fun upSeat(seatId: String = "", onSuccess: ((SeatUpData?) -> Disposable)?) {
        (LiveApiNew.joinSeat(seatId, LiveRepository.sharedInstance.liveRoomId, "BARRIER_PK")
                .subscribeWith(object : XxqResultSubscriber<SeatUpData>() {
                    override fun onSuccesses(t: SeatUpData?) {
                        onSuccess?.invoke(t)
                    }

                    override fun onFailure(responseResult: ResponseResult<SeatUpData>?) {
                        super.onFailure(responseResult)
                        failureCallBack(responseResult?.msg)
                    }
                })).addToComposite()
    }

    /**
     * Checks in order: login, current activity, record-audio permission, then identity status. If
     * not logged in, it starts login and calls neither callback. With no activity only
     * failCallback runs. A denied permission shows a toast without failCallback.
     */
    fun checkMicPermission(passCallback: () -> Unit, failCallback: () -> Unit) {
        val accountService = AccountService.getInstance()
        if (!accountService.isLogin()) {
            accountService.login()
            return
        }
        val activity = AppLifecycleManager.getInstance().getCurrentActivity()
        if (activity == null) run { failCallback.invoke() }
        else {
            RxPermissions(activity).request(Manifest.permission.RECORD_AUDIO).subscribe(object : SimpleObserver<Boolean>() {
                override fun onNext(p: Boolean) {
                    if (p) {
                        LiveApi.getIdentityAuthInfo().subscribe(object : XxqResultSubscriber<IdentityAuthInfo>() {
                            override fun onSuccesses(info: IdentityAuthInfo?) {
                                // Only identity status "1" or "5" lets the caller go on. Any other
                                // status, or a null body, shows the verification prompt.
                                if (info?.status == "1" || info?.status == "5") {
                                    passCallback.invoke()
                                } else {
                                    LuxAlertDialog.Builder(context)
                                            .setMessage("你还未实名认证，暂时不能上麦")
                                            .setPositiveButton("去认证") { _, _ ->
                                            }
                                            .setNegativeButton("取消", null)
                                            .show()
                                }
                            }
                        })
                    } else {
                        LuxToast.show("上麦失败，上麦需要开启麦克风权限")
                    }
                }
            })
        }
    }

    /**
     * Looks up both group views on each call and redraws them with the given lists. The click
     * listeners are set again each time.
     */
    private fun updateSeatGroupView(group: SeatInfoList, list: SeatInfoList) {
        rushRedGroupView = getLiveLinkDecor()?.findViewById(R.id.rushRedGroupView)
        rushBlueGroupView = getLiveLinkDecor()?.findViewById(R.id.rushBlueGroupView)
        rushRedGroupView?.updateSeats(group)
        rushBlueGroupView?.updateSeats(list)

        rushBlueGroupView?.setSeatClickListener { seatId ->
            val seatInfo = otherSeatInfoList.list.find { it.seatId == seatId }
            seatInfo?.let {
                // Seat state 0 on the opposing team means the seat cannot be joined from this
                // room, so a toast is shown. Otherwise the user card opens with the in-my-room
                // flag false.
                if (it.seatState != 0) {
                    postEvent(LiveEvent.UserClickEvent(it.user.uid, false))
                } else {
                    LuxToast.show("需要在主播直播间才能上麦哦")
                }
            }
        }

        rushRedGroupView?.setSeatClickListener { seatId ->
            SeatClickHandler(this).invoke(seatId)
        }
    }

    /**
     * Position 0 of the sheet is always the user-name title. The local user gets down-seat, mic
     * toggle and card. Admins acting on others get an optional remove-from-seat item, then mic
     * toggle, mute and card. Non-admins acting on others skip the sheet and open the card.
     */
    fun showOperationSheet(seatInfo: SeatInfo) {
        val uid = seatInfo.user.uid
        val isAdmin = LiveRepository.sharedInstance.isAdmin
        val isSuperAdmin = LiveRepository.sharedInstance.isSuperAdmin()
        val admin = isAdmin || isSuperAdmin
        val operateMyself = uid.isLiveUser()
        val typeList: ArrayList<ActionSheetModel> = ArrayList()

        val listTitle = ActionSheetModel(seatInfo.user.userName)
        listTitle.titleColor = luxColor(R.color.lux_c5)
        typeList.add(listTitle)
        if (operateMyself) {
            typeList.add(ActionSheetModel(ActionSheetType.DOWN_SEAT.typeName))
            if (seatInfo.showMicState == 0) {
                typeList.add(ActionSheetModel(ActionSheetType.CLOSE_MIC.typeName))
            } else {
                typeList.add(ActionSheetModel(ActionSheetType.OPEN_MIC.typeName))
            }
            typeList.add(ActionSheetModel(ActionSheetType.USER_CARD.typeName))
        } else {
            if (!admin) {
                postEvent(LiveEvent.UserClickEvent(uid, micUserIsInMyRoom(uid)))
                return
            }

            if (isAdmin) {
                // The remove-from-seat item needs isAdmin. A super admin without isAdmin does not
                // get it.
                typeList.add(ActionSheetModel("抱下麦"))
            }

            if (seatInfo.showMicState == 0) {
                typeList.add(ActionSheetModel(ActionSheetType.CLOSE_MIC.typeName))
            } else {
                typeList.add(ActionSheetModel(ActionSheetType.OPEN_MIC.typeName))
            }
            typeList.add(ActionSheetModel(ActionSheetType.MUTE_WORD.typeName))
            typeList.add(ActionSheetModel(ActionSheetType.USER_CARD.typeName))
        }

        // Declared before the builder so the click listener can dismiss the sheet once show
        // assigns it.
        var sheet: LuxActionSheet? = null

        val builder = LuxActionSheet.Builder()
        builder.setItems(typeList)
        builder.setListener(object : ActionSheetListener {
            override fun onCancel() {
            }

            override fun onItemClick(position: Int) {
                sheet?.dismiss()
                // The clicked position is mapped back to an action from the same uid, admin flags
                // and showMicState that built the list, so the item order and this mapping go
                // together.
                val typeId = PlayWithConvertUtils.getActionSheetType(uid, isAdmin, isSuperAdmin, position, seatInfo.showMicState)
                when (typeId) {
                    ActionSheetType.OPEN_MIC.typeId, ActionSheetType.CLOSE_MIC.typeId -> {
                        if (operateMyself) {
                            // While the anchor has closed this seat's mic, the local user cannot
                            // reopen it.
                            if (seatInfo.micState == 1) {
                                LuxToast.show("你已被主播闭麦")
                                return
                            }
                            val pkInfo = acquire(BarrierPKMyInfo::class.java)
                            // The local switch is the inverse of what is shown. Shown 0 (open)
                            // sets myMicState to 1, and shown 1 sets it to 0. No server call is
                            // made; listeners are told through the store, the provided group and
                            // H5MicEvent.
                            pkInfo?.myMicState = if (seatInfo.showMicState == 0) 1 else 0
                            LuxToast.show(if (pkInfo?.myMicState == 0) "已开启麦克风" else "已关闭麦克风")
                            pkInfo?.let { observe(BarrierPKMyInfo::class.java).set(BarrierPKMyInfoConstantSetter<BarrierPKMyInfo>(it)) }
                            provide(BarrierPKSeatGroup(mySeatInfoList.list, otherSeatInfoList.list))
                            postEvent(LiveEvent.H5MicEvent)
                        } else {
                            if (admin) {
                                (LiveApiNew
                                        .toggleSeatOpen(seatInfo.seatId, seatInfo.micState != 0)
                                        .subscribeWith(object : XxqResultSubscriber<Any>() {
                                            override fun onSuccesses(t: Any?) {
                                                super.onSuccesses(t)
                                                LuxToast.show(if (seatInfo.micState != 0) "已取消闭麦，对方可发言" else "对方已被闭麦")
                                            }
                                        })).addToComposite()
                            }
                        }
                    }
                    ActionSheetType.DOWN_SEAT.typeId -> {
                        if (operateMyself) {
                            val pkInfo = acquire(BarrierPKMyInfo::class.java)
                            // The local user cannot leave while a game is running. Otherwise a
                            // confirm dialog runs downSeat with this seat id.
                            if (pkInfo?.isGaming.booleanOrFalse()) {
                                context?.let {
                                    LuxAlertDialog.Builder(it)
                                            .setMessage("当前正在游戏中\n请在结束后下麦")
                                            .setPositiveButton("知道了", null)
                                            .show()
                                }
                            } else {
                                context?.let {
                                    LuxAlertDialog.Builder(it)
                                            .setMessage("确定要下麦吗？")
                                            .setNegativeButton("取消") { _, _ ->
                                            }.setPositiveButton("确定") { dialog, _ ->
                                                downSeat(seatInfo.seatId)
                                            }.show()
                                }
                            }
                        } else {
                            // gameState above 2 blocks removing someone else. Otherwise the seat
                            // is unlocked through embraceDownMic.
                            if (seatInfo.gameState > 2) {
                                LuxAlertDialog.Builder(context)
                                        .setMessage("正在游戏中，无法抱下麦，请先结束开黑")
                                        .setPositiveButton("知道了", null)
                                        .show()
                            } else {
                                embraceDownMic(seatInfo)
                            }
                        }
                    }
                    ActionSheetType.MUTE_WORD.typeId -> {
                        showAdminMuteSheet(seatInfo.user.uid)
                    }
                    ActionSheetType.USER_CARD.typeId -> {
                        val userId = seatInfo.user.uid
                        postEvent(LiveEvent.UserClickEvent(userId, micUserIsInMyRoom(userId)))

                    }
                }
            }
        })

        sheet = builder.show(topFragmentManager)
    }

    /**
     * Unlocks the seat and hands the result to EmbraceDownMicCallback. The subscription is added
     * to the component's composite.
     */
    private fun embraceDownMic(seatInfo: SeatInfo) {
        (LiveApiNew.unlockSeat(seatInfo.seatId)
                .subscribeWith(EmbraceDownMicCallback(seatInfo))).addToComposite()
    }

    /**
     * Actions are chosen by label, not position, so appending the super-admin item at the end
     * cannot shift the others. Minutes are 10, 60 and 1440, with -1 for the permanent choice. The
     * kick lasts 1440 minutes.
     */
    private fun showAdminMuteSheet(uid: String) {
        var sheet: LuxActionSheet? = null

        var builder = LuxActionSheet.Builder()
        val typeList: ArrayList<ActionSheetModel> = ArrayList()

        val list = arrayListOf("禁言10分钟", "禁言1小时", "禁言24小时", "永久禁言")
        if (LiveRepository.sharedInstance.isSuperAdmin()) {
            list.add("踢出房间24小时")
        }

        list.forEach {
            typeList.add(ActionSheetModel(it))
        }
        builder.setItems(typeList)
        builder.setListener(object : ActionSheetListener {
            override fun onCancel() {
            }

            override fun onItemClick(position: Int) {
                sheet?.dismiss()
                when (list[position]) {
                    "禁言1小时" -> {
                        muteUser(uid, 60)
                    }
                    "禁言10分钟" -> {
                        muteUser(uid, 10)
                    }
                    "禁言24小时" -> {
                        muteUser(uid, 60 * 24)
                    }
                    "永久禁言" -> {
                        muteUser(uid, -1)
                    }
                    "踢出房间24小时" -> {
                        kickOut(uid, 60 * 24)
                    }
                }
            }
        })

        sheet = builder.show(topFragmentManager)
    }

    /**
     * Posts the room id, target uid and minute count. The outcome is handled by MuteUserCallback.
     */
    private fun muteUser(uid: String, minute: Int) {
        (LiveApi.reportPlayDuration(LiveRepository.sharedInstance.liveRoomId, uid, minute)
                .subscribeWith(MuteUserCallback())).addToComposite()
    }

    /**
     * Same shape as muteUser, with KickOutCallback handling the result.
     */
    private fun kickOut(uid: String, minute: Int) {
        (LiveApi.reportStayDuration(LiveRepository.sharedInstance.liveRoomId, uid, minute)
                .subscribeWith(KickOutCallback())).addToComposite()
    }

    /**
     * Both images empty shows the default guide, but only if it has not been shown before and the
     * seat is available. Both images present shows the guide with them whenever the seat is
     * available. One empty and one present shows nothing.
     */
    private fun showGuideDilaog(nameImgUrl: String? = null, gameIcon: String? = null) {
        if (nameImgUrl.isNullOrEmpty() && gameIcon.isNullOrEmpty() && !LivePreference.getInstance().hasShownGuide() && !BarrierPKDataSource.isSeatUnavailable()) {
            val gameDialog = BarrierGameGuidePopDialog.newInstance()
            currentFragmentManager?.let { gameDialog.showDialog(it) }
        } else if (!nameImgUrl.isNullOrEmpty() && !gameIcon.isNullOrEmpty()
                && !BarrierPKDataSource.isSeatUnavailable()) {
            val gameDialog = BarrierGameGuidePopDialog.newInstance(nameImgUrl, gameIcon)
            currentFragmentManager?.let { gameDialog.showDialog(it) }
        }
    }

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    /**
     * True when the uid sits on any own-team seat. This is the in-my-room flag sent with user-card
     * events.
     */
    private fun micUserIsInMyRoom(uid: String): Boolean {
        val mySeat = mySeatInfoList.list.find { item -> item.user.uid == uid }
        return mySeat != null
    }
}

/*
 * Runs the seat panel for a barrier PK link session. It keeps two local team lists, one for the
 * user's own room and one for the other room, with at most three seats each. The lists are filled
 * from the getBarrierInfo API or from config-change IM messages, and single seats are patched from
 * seat-change messages that are filtered per seat by timestamp. Seat changes flow through the
 * shared BarrierPKMyInfo and SeatInfo observables. The observers registered on INIT or RESTORE
 * copy each change into the matching list entry, rebind the seat view found by its seatId tag and
 * republish a BarrierPKSeatGroup. Seat taps lead to login, permission and identity checks,
 * joinSeat, RTC link setup through VideoPlayerPlugin, and action sheets for the mic, going down,
 * muting and kicking.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.tbruyelle.rxpermissions2.RxPermissions
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrDefault
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.BarrierPKEndMessage
import com.ixrovio.baselive.im.msg.BarrierPKMicSeatChangeMessage
import com.ixrovio.baselive.im.msg.BarrierPKMicSeatConfigChangeMsg
import com.ixrovio.baselive.im.msg.BarrierPKUpMicLocalMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CloseByAnchorMessage
import com.ixrovio.baselive.im.msg.CloseByServerMessage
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
import com.ixrovio.live.liveroom.gamecontainer.avlink.IAVLinkView
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKSeatGroup
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toAccompanySeat
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toAvLinkScoreChangeMessage
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toLinkContentData
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.convertSeatInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.dialog.BarrierGameGuidePopDialog
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.BarrierMicGroupView
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.BarrierMicSeatView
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
import com.velvatra.pattern.Setter
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.rx.SimpleObserver
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Message, event and refresh hooks check needFilter first, so the component does nothing while
 * another link mode is active. Exit and destroy skip that check and always release the observers
 * and the retry ticker.
 */
class XYZBarrierPKSeatOperationComponent : LiveComponent() {

    /**
     * Both observer fields are held so releaseObserver can remove the same instances initObserver
     * added. Each is set to null after removal.
     */
    private var rushPKMyInfoObs: IObserver<BarrierPKMyInfo>? = null
    private var seatInfoObs: IObserver<SeatInfo>? = null
    /**
     * Stores the latest applied message timestamp per seatId. A BarrierPKMicSeatChangeMessage is
     * applied only when its timestamp is strictly greater, so stale or repeated messages for the
     * same seat are dropped. releaseData clears this map.
     */
    private val micStateFilterMap = hashMapOf<String, Long>()

    // 我的队伍数据
    internal val mySeatInfoList: SeatInfoList by lazy { SeatInfoList() }

    // 别人的队伍数据
    private val otherSeatInfoList: SeatInfoList by lazy { SeatInfoList() }

    /**
     * Both group fields are found in updateSeatGroupView: red shows mySeatInfoList and blue shows
     * otherSeatInfoList. Until the first group update both are null, so seat changes before then
     * only update the lists.
     */
    private var rushRedGroupView: BarrierMicGroupView? = null
    private var rushBlueGroupView: BarrierMicGroupView? = null

    /**
     * Both link views are cached on first lookup. Which one is used depends on whether the room is
     * a video room.
     */
    private var videoLinkView: IAVLinkView? = null
    private var audioLinkView: IAVLinkView? = null

    /**
     * Built once by getConnectFailDialog and reused for every later link start or error.
     */
    private var connectFailDialog: AlertDialog? = null

    private var timerJob: SimpleSubscriber<Long>? = null
    /**
     * A minute ticker that retries RTC while the link is broken. It is disposed when the link
     * stops, when a link request returns, on room exit and on destroy.
     */
    private var rtcDisconnectJob: SimpleSubscriber<Long>? = null

    /**
     * Returns true while the repository reports an active new-style face link. Otherwise it
     * follows isLinking on the provided LinkData, and a missing LinkData counts as false.
     */
    override fun needFilter(): Boolean {
        return if (LiveRepository.sharedInstance.hasFaceLink && LiveRepository.sharedInstance.isNewFaceLink) {
            true
        } else acquire(LinkData::class.java)?.isLinking.booleanOrFalse()
    }

    /*********************************************************************************
     ************************************数据相关***********************************
     *********************************************************************************/
    private fun initObserver() {
        // Copies the changed seat into whichever team holds that seatId (one list, both or
        // neither) and rebinds that team's seat view. Null fields fall back to an empty id, zero
        // states and a blank user.
        seatInfoObs = object : IObserver<SeatInfo> {
            override fun onChange(t: SeatInfo?) {
                val mySeat = mySeatInfoList.list.find { it.seatId == t?.seatId }
                mySeat?.seatId = t?.seatId ?: ""
                mySeat?.micState = t?.micState ?: 0
                mySeat?.seatState = t?.seatState ?: 0
                mySeat?.user = t?.user ?: SeatUserInfo()

                mySeat?.let { updateRedSeatItemView(it) }

                val otherSeat = otherSeatInfoList.list.find { it.seatId == t?.seatId }
                otherSeat?.seatId = t?.seatId ?: ""
                otherSeat?.micState = t?.micState ?: 0
                otherSeat?.seatState = t?.seatState ?: 0
                otherSeat?.user = t?.user ?: SeatUserInfo()

                otherSeat?.let {
                    updateBlueSeatItemView(it)
                }

                // Published even when neither list held the seatId, so consumers always get the
                // current lists after a change.
                provide(BarrierPKSeatGroup(mySeatInfoList.list, otherSeatInfoList.list))
            }
        }
        // Handles changes to the user's own info. Only the own-team list is searched, then
        // checkMyMicState applies the resulting mute state to the link.
        rushPKMyInfoObs = object : IObserver<BarrierPKMyInfo> {
            override fun onChange(t: BarrierPKMyInfo?) {
                val mySeat = mySeatInfoList.list.find { it.seatId == t?.seatId }
                mySeat?.seatId = t?.seatId ?: ""
                mySeat?.micState = t?.micState ?: 0
                mySeat?.seatState = t?.seatState ?: 0
                mySeat?.user = t?.seatUserInfo ?: SeatUserInfo()

                mySeat?.let { updateRedSeatItemView(it) }

                checkMyMicState()
            }
        }
        // releaseObserver removes both observers, and onRoomRefresh calls it before this method,
        // so repeated INIT or RESTORE refreshes never register duplicate observers.
        observe(BarrierPKMyInfo::class.java).addObserver(rushPKMyInfoObs)
        observe(SeatInfo::class.java).addObserver(seatInfoObs)
    }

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


    /*********************************************************************************
     ************************************视图相关***********************************
     *********************************************************************************/
    override fun onDestroy() {
        // Releases the observers and the RTC retry ticker. The seat lists are cleared only on room
        // exit or through releaseData.
        super.onDestroy()
        releaseObserver()
        stopRTCDisconnectJob()
    }

    /**
     * Computes showMicState before binding so the view shows the combined mic state. Nothing
     * happens if the blue header is not yet found or no child carries this seatId tag.
     */
    private fun updateBlueSeatItemView(data: SeatInfo) {
        convertMicState(data)
        val micSeatView = rushBlueGroupView?.findViewWithTag<BarrierMicSeatView>(data.seatId)
        micSeatView?.bindSeatInfo(data)
    }


    /**
     * Works like the blue variant but on the own-team header. It is also reached from the own-info
     * observer, so local mic toggles redraw here.
     */
    private fun updateRedSeatItemView(data: SeatInfo) {
        convertMicState(data)
        val micSeatView = rushRedGroupView?.findViewWithTag<BarrierMicSeatView>(data.seatId)
        micSeatView?.bindSeatInfo(data)
    }

    // 自己的麦位：本地和主播都未闭麦时显示开麦，其他麦位直接使用服务端麦克风状态
    private fun convertMicState(data: SeatInfo) {
        // Example: myMicState 0 and seat micState 0 give 0; either one at 1 gives 1. A missing
        // BarrierPKMyInfo reads myMicState through intOrZero.
        if (data.user.uid.isLiveUser()) {
            val rushPKMyInfo = acquire(BarrierPKMyInfo::class.java)
            val micState = if (rushPKMyInfo?.myMicState.intOrZero() == 0 && data.micState == 0) 0 else 1
            data.showMicState = micState
        } else {
            data.showMicState = data.micState
        }
    }

    /*********************************************************************************
     ************************************接口回调相关***********************************
     *********************************************************************************/

    override fun onReceiveMsg(message: CRoomMessage) {
        // The whole handler is skipped while filtered. The rest runs on the UI thread because it
        // touches dialogs, toasts and views.
        if (needFilter()) return
        runOnUiThread {
            when (message) {
                is BarrierPKEndMessage -> {
                    // A non-empty reason marks the timeout end. If the seat is unavailable a
                    // dialog says the user was taken off the mic, otherwise only a toast shows. An
                    // empty reason shows nothing but still runs the cleanup below.
                    if (!message.reason.isNullOrEmpty() && BarrierPKDataSource.isSeatUnavailable()) {
                        LuxAlertDialog.Builder(context)
                                .setMessage("组队超时，连麦结束，\n你已自动下麦")
                                .setPositiveButton("知道了", null)
                                .show()
                    } else if (!message.reason.isNullOrEmpty() && !BarrierPKDataSource.isSeatUnavailable()) {
                        LuxToast.show("组队超时，连麦结束")
                    }
                    // Cleanup for the PK end: drop own info, restart the video player, post
                    // VideoMuteEvent(false), and clear both lists and the timestamp map.
                    remove(BarrierPKMyInfo::class.java)
                    IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
                    postEvent(LiveEvent.VideoMuteEvent(false))
                    releaseData()
                }
                is BarrierPKMicSeatChangeMessage -> {
                    // Example: if the stored value for seat s1 is 1000, a message stamped 1000 is
                    // dropped and one stamped 1001 is applied and stored.
                    val lastTimeStamp = micStateFilterMap[message.seatId.orEmpty()].toLongOrZero
                    if (message.timestamp.toLongOrZero > lastTimeStamp) {
                        micStateFilterMap[message.seatId.orEmpty()] = message.timestamp.toLongOrZero
                        LogUtil.e("RushPK RushPKMicSeatChangeMessage")
                        val convertSeatInfo = message.convertSeatInfo()
                        val myInfo = acquire(BarrierPKMyInfo::class.java)
                        // The message concerns the seat the user currently holds. If the user was
                        // occupying it, showDownSeatMsg picks a notice by seatDownType, and
                        // seatDownGameState 1 selects the in-game wording.
                        if (message.seatId.toString() == myInfo?.seatId) {
                            if (myInfo?.isSeatOccupied.booleanOrFalse()) {
                                showDownSeatMsg(message.seatDownGameState?.let { it == 1 }
                                        ?: false, message.seatDownType)
                            }
                            // seatState 2 is the value successCallback sets after joining. The old
                            // stored micState is compared with the new one to pick the notice, and
                            // then the mic and seat states are copied into own info.
                            if (message.seatState == 2) {
                                showMicMsg(myInfo?.micState.intOrZero(), message.micState.intOrZero())
                                observe(BarrierPKMyInfo::class.java).update(Setter<BarrierPKMyInfo> { info ->
                                    info?.apply {
                                        micState = convertSeatInfo.micState
                                        seatState = convertSeatInfo.seatState
                                    }
                                })
                            }
                        } else {
                            // A different seat now carries the current user's uid, so own info
                            // moves to that seat id and takes its states.
                            if (convertSeatInfo.user.uid == LiveUserManager.getInstance().uid3) {
                                observe(BarrierPKMyInfo::class.java).update(Setter<BarrierPKMyInfo> { info ->
                                    info?.apply {
                                        seatId = convertSeatInfo.seatId
                                        micState = convertSeatInfo.micState
                                        seatState = convertSeatInfo.seatState
                                    }
                                })
                            }
                        }
                        // Replacing the SeatInfo value makes seatInfoObs patch the lists and
                        // views. The H5MicEvent tells other parts that mic state may have changed.
                        observe(SeatInfo::class.java).update(Setter<SeatInfo> { _ -> convertSeatInfo })
                        provide(BarrierPKSeatGroup(mySeatInfoList.list, otherSeatInfoList.list))
                        postEvent(LiveEvent.H5MicEvent)
                        // Posts a local chat notice only when the changed seat is in the own team
                        // and is taken.
                        checkUpMic(message)
                    }
                }
                is BarrierPKMicSeatConfigChangeMsg -> {
                    LogUtil.e("RushPK RushPKMicSeatConfigChangeMsg")
                    // Rebuilds both teams from the seat id lists. Old seats and timestamps are
                    // cleared, each list keeps only indexes 0 to 2, and each new seat starts with
                    // only its id until change messages fill it.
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
                    updateSeatGroupView(mySeatInfoList, otherSeatInfoList)
                }
                is CloseByServerMessage -> {
                    // Closing by the server resets the link state without a dialog. Unlike the PK
                    // end, it leaves the seat lists in place.
                    remove(BarrierPKMyInfo::class.java)
                    IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
                    postEvent(LiveEvent.VideoMuteEvent(false))
                }
                is CloseByAnchorMessage -> {
                    // Only a user occupying a seat gets the notice and the link reset; others see
                    // nothing.
                    val myInfo = acquire(BarrierPKMyInfo::class.java)
                    if (myInfo?.isSeatOccupied.booleanOrFalse()) {
                        context?.let {
                            LuxAlertDialog.Builder(it)
                                    .setMessage("主播已下播，你已自动下麦")
                                    .setPositiveButton("知道了", null)
                                    .show()
                        }
                        remove(BarrierPKMyInfo::class.java)
                        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
                        postEvent(LiveEvent.VideoMuteEvent(false))
                    }
                }
            }
        }
    }

    /**
     * Clears both team lists and the timestamp filter. Seat views keep their last bound state
     * until updateSeatGroupView runs again.
     */
    internal fun releaseData() {
        mySeatInfoList.list.clear()
        otherSeatInfoList.list.clear()
        micStateFilterMap.clear()
    }

    /**
     * Only own-team seats with seatState 2 produce the local message. Changes to other-team seats
     * are ignored here.
     */
    private fun checkUpMic(message: BarrierPKMicSeatChangeMessage) {
        val mySeatInfo = mySeatInfoList.list.find { it.seatId == message.seatId }
        if (message.seatState == 2 && mySeatInfo != null) {
            sendUpMicLocalMessage(message.user)
        }
    }

    /**
     * Builds a message for addLocalMessage with the joiner's labels, uid and name. buildImg is
     * true only when the joiner is not the current user and checkLeftSeatFull returns true.
     */
    private fun sendUpMicLocalMessage(user: BarrierPKMicSeatChangeMessage.SeatUser?) {
        val message = BarrierPKUpMicLocalMessage()
        message.labelList = user?.labelList
        message.uid = user?.uid
        message.username = user?.username.orEmpty()
        message.buildImg = !user?.uid.isLiveUser() && this.checkLeftSeatFull()
        IMSdk.getInstance().addLocalMessage(message)
    }

    /**
     * Returns true when at least one own-team seat has an empty uid. An empty list returns false.
     */
    private fun checkLeftSeatFull(): Boolean {
        val leftSeatInfo = mySeatInfoList.list.find { it.user.uid.isEmpty() }
        return leftSeatInfo != null
    }

    /**
     * Example: a new state of 1 gives the closed-by-anchor text whatever the old state was. Old 1
     * with new 0 gives the reopened text. Old 0 with new 0 gives an empty text and no dialog.
     */
    private fun showMicMsg(micState: Int, msgMicState: Int) {
        val messageText = if (msgMicState == 1) "你已被主播闭麦" else if (msgMicState == 0 && micState == 1) "主播已取消闭麦" else ""
        if (!TextUtils.isEmpty(messageText)) {
            context?.let {
                LuxAlertDialog.Builder(it)
                        .setMessage(messageText)
                        .setPositiveButton("知道了", null)
                        .show()
            }
        }
    }

    /**
     * isPlay chooses the in-game wording for RISK and BLACKLIST. An unknown or null type returns
     * early, so no teardown happens for it. Known types unmute the video, drop own info and
     * restart the player before the dialog, and only RISK adds a title.
     */
    private fun showDownSeatMsg(isPlay: Boolean, seatDownType: String?) {
        val seatDownMessage = when (seatDownType) {
            "SEAT_DOWN_RISK" -> if (isPlay) "已违反了平台规定，已结束闯关PK并下麦" else "已违反了平台规定，已下麦"
            "SEAT_DOWN_CLOSE" -> "主播已关闭闯关PK，你已自动下麦"
            "SEAT_DOWN_BLACKLIST" -> if (isPlay) "你已被主播拉黑，闯关PK已结束" else "你已被主播拉黑，已下麦"
            "SEAT_DOWN_ADMIN" -> "你已被抱下麦"
            else -> ""
        }
        if (TextUtils.isEmpty(seatDownMessage)) return
        postEvent(LiveEvent.VideoMuteEvent(false))
        remove(BarrierPKMyInfo::class.java)
        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
        context?.let {
            LuxAlertDialog.Builder(it)
                    .setMessage(seatDownMessage)
                    .setPositiveButton("知道了", null)
                    .apply {
                        if ("SEAT_DOWN_RISK" == seatDownType) {
                            this.setTitle("已下麦")
                        }
                    }
                    .show()
        }
    }

    /**
     * Three events are handled here, and every other event is passed to OnReceiveEventAction
     * together with this component.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        if (needFilter()) return
        runOnUiThread {
            when (event) {
                is LiveEvent.RequestRtcOpenSpeaker -> {
                    // A seat-up result arriving as an event starts the same link setup as a local
                    // join.
                    connectRTC(event.seatUpData)
                }
                is LiveEvent.PKPennalModeEnd -> {
                    LogUtil.e("RushPK PKPennalModeEnd")
                    // Refetches the barrier info with fallback true, which skips the guide dialog.
                    getAVRushPKInfo(true)
                }
                is LiveEvent.AVLinkSpeakingIndex -> {
                    updateSeatItemVoice(event.speackingIds)
                }
                else -> OnReceiveEventAction(this@XYZBarrierPKSeatOperationComponent, event).invoke()
            }
        }
    }

    /**
     * Only the red (own-team) group shows the speaking ripple. Ids with no matching tagged view
     * are skipped.
     */
    internal fun updateSeatItemVoice(seatIds: Array<String>) {
        seatIds.forEach {
            rushRedGroupView?.findViewWithTag<BarrierMicSeatView?>(it)?.showRipple()
        }
    }

    override fun onRoomReset(type: WhereType) {

    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    /**
     * INIT and RESTORE both rebuild the observers, removing the old ones first. Other refresh
     * types leave them as they are.
     */
    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (needFilter()) return

        when (type) {
            RefreshType.INIT -> {
                releaseObserver()
                initObserver()
            }
            RefreshType.RESTORE -> {
                releaseObserver()
                initObserver()
            }
            else -> {}
        }
    }

    /**
     * Runs without the filter check, so the observers, the retry ticker and the lists are released
     * on every exit.
     */
    override fun onRoomExit(type: WhereType) {
        releaseObserver()
        stopRTCDisconnectJob()
        releaseData()
    }


    /**
     * Passed to upSeat after the permission checks. It starts the link with the returned RTC info,
     * then marks own info with seatState 2. A null result reaches connectRTC, which takes its
     * failure path.
     */
    internal val successCallback: (SeatUpData?) -> Unit = { data ->
        connectRTC(data)
        observe(BarrierPKMyInfo::class.java).update(Setter<BarrierPKMyInfo> { info ->
            info?.apply { if (!isSeatOccupied) seatState = 2 } // occupied: in game, as isSeatOccupied reads it
        })
    }

    /**
     * Shows the server message, or an empty text when there is none.
     */
    private val failureCallBack: (String?) -> Unit = { msg -> LuxToast.show(msg.orEmpty()) }

    @SuppressLint("CheckResult")
    internal fun updateMyInfo(seatInfo: SeatInfo?, rtcInfo: RTCInfo?) {
        observe(BarrierPKMyInfo::class.java).update(Setter<BarrierPKMyInfo> { info ->
            info?.apply {
                seatId = seatInfo?.seatId.orEmpty()
                micState = seatInfo?.micState.intOrZero()
                seatState = seatInfo?.seatState.intOrZero()
                seatUserInfo = seatInfo?.user ?: SeatUserInfo()
                this.rtcInfo = rtcInfo
            }
        })
    }

    internal fun connectRTC(model: SeatUpData?) {
        // Without RTC info, downSeat runs with an empty seat id, own info is removed, the player
        // restarts and a parameter-error toast shows. The block below then does nothing because
        // its chain yields null.
        if (model?.rtcInfo == null) {
            LogUtil.i("[LiveRoom][Live][rushpk] link fail")
            downSeat()
            remove(BarrierPKMyInfo::class.java)
            IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
            postEvent(LiveEvent.VideoMuteEvent(false))
            LuxToast.show("上麦参数错误")
        }
        // With RTC info, the video is muted, the link content is requested and its callback stops
        // the retry ticker. Every call adds another link observer to the plugin.
        model?.rtcInfo?.toLinkContentData()?.let { data ->
            postEvent(LiveEvent.VideoMuteEvent(true))
            IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.run {
                requestLinkContent(data) { _, _ ->
                    stopRTCDisconnectJob()
                }
                registerTRTCCloudListener(this)
            }
        }
    }

    /**
     * Pauses the video player when the anchor's seat in the shared SeatInfoList has micState 1 and
     * resumes it otherwise. It returns early when NonContractMyInfo or the anchor seat is missing.
     */
    private fun checkAnchorMicState() {
        val info = acquire(NonContractMyInfo::class.java)
        val anchorMicState = info?.isSeatActive()
        val seatInfo = acquire(SeatInfoList::class.java)
                ?.list?.find { it.user.isAnchor }
        if (anchorMicState == null || seatInfo == null) return
        val voiceState = seatInfo.micState
        val originAnchorMicState = if (voiceState == 1) true else false
        IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.setPaused(originAnchorMicState)
    }

    private fun checkMyMicState() {
        val info = acquire(BarrierPKMyInfo::class.java)
        // Runs only for an occupied seat. A null isMicClosed defaults to true, so the mic is
        // unmuted.
        if (info?.isSeatOccupied.booleanOrFalse()) {
            //麦克风状态
            // At run time a mic state of 0 is open (the seat's 1 is the anchor's close), so
            // isMicClosed reads true while both switches are open, and the mic is then unmuted.
            IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)
                    ?.setMuted(!info?.isMicClosed.booleanOrDefault(true))
        }
    }


    var voiceRippleTime: Long = 0L

    /**
     * Start and error both show the fail dialog (unless it is already showing) and restart the
     * minute ticker. Stop hides the dialog, shows a recovery toast and cancels the ticker. Reset
     * only shows a toast.
     */
    private fun registerTRTCCloudListener(videoPlugin: VideoPlayerPlugin?) {
        videoPlugin?.addLinkObserver(object : LinkObserver {
            override fun onLinkStart() {
                if (!connectFailDialog?.isShowing.booleanOrFalse()) {
                    getConnectFailDialog()?.show()
                }
                startRTCDisconnectJob()
            }

            override fun onLinkStop() {
                getConnectFailDialog()?.dismiss()
                LuxToast.show("连麦已恢复")
                stopRTCDisconnectJob()
            }

            override fun onLinkError(errCode: Int, errMsg: String, extraInfo: Bundle) {
                if (!connectFailDialog?.isShowing.booleanOrFalse()) {
                    getConnectFailDialog()?.show()
                }
                startRTCDisconnectJob()
            }

            override fun onLinkReset() {
                LuxToast.show("正在重新连接中")
            }
        })
    }

    private fun stopTimerJob() {
        timerJob?.dispose()
        timerJob = null
    }

    private fun startRTCDisconnectJob() {
        // Any earlier ticker is disposed first so only one runs. interval(0, 1, MINUTES) fires at
        // once and then each minute, and each successful tick re-requests RTC on the UI thread.
        rtcDisconnectJob?.dispose()
        rtcDisconnectJob = Flowable.interval(0, 1, TimeUnit.MINUTES)
                .subscribeWith(object : SimpleSubscriber<Long>() {
                    override fun onResult(success: Boolean, t: Long?) {
                        if (success) runOnUiThread { doRetryRTCIfNeeded() }
                    }
                })
    }

    internal fun stopRTCDisconnectJob() {
        rtcDisconnectJob?.dispose()
        rtcDisconnectJob = null
    }


    /**
     * Builds the dialog on first use, and only when a context exists. Otherwise it returns null,
     * so callers use safe calls.
     */
    private fun getConnectFailDialog(): AlertDialog? {
        if (connectFailDialog == null) {
            context?.let {
                connectFailDialog = LuxAlertDialog.Builder(it)
                        .setMessage("连麦失败").setNegativeButton("取消", null)
                        .setPositiveButton("重试", DialogInterface.OnClickListener { _, _ ->
                            acquire(BarrierPKMyInfo::class.java)
                        })
                        .create()
            }
        }
        return connectFailDialog
    }

    private fun getVideoLinkView(): IAVLinkView? {
        if (videoLinkView == null) {
            // The container lookup is cached. A null result is looked up again on the next call.
            videoLinkView = this.getView(R.id.videoLinkViewContainer)
        }
        return videoLinkView
    }

    private fun getAudioLinkView(): IAVLinkView? {
        if (audioLinkView == null) {
            audioLinkView = this.getView(R.id.audioLinkViewContainer)
        }
        return audioLinkView
    }


    /**
     * Does a full rebuild from the API: the lists are cleared, the PK start time and score message
     * are stored in BarrierPKDataSource, and the seats are recreated from both teams.
     */
    internal fun getAVRushPKInfo(fallback: Boolean) {
        (LiveApiNew.getBarrierInfo(LiveRepository.sharedInstance.liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<BarrierInfoVO>() {
                    override fun onSuccesses(t: BarrierInfoVO?) {
                        super.onSuccesses(t)
                        t?.let {
                            releaseData()
                            BarrierPKDataSource.timestamp = it.pkInfo?.startTime
                            BarrierPKDataSource.linkScoreChange = it.pkInfo?.let { msg -> msg.toAvLinkScoreChangeMessage() }
                            val currentStatus = it.status.intOrZero()
                            // Example: status 1, 2 or 3 gives every seat state 2, while status 0
                            // or 4 gives 0. Only the first three seats of each team are kept.
                            val seatState = if (1 <= currentStatus && 3 >= currentStatus) 2 else 0
                            it.myRoomTeamInfo?.seatList?.forEachIndexed { index, info ->
                                if (index < 3) {
                                    mySeatInfoList.list.add(info.toSeatInfo(seatState))
                                }
                            }
                            it.otherRoomTeamInfo?.seatList?.forEachIndexed { index, info ->
                                if (index < 3) {
                                    otherSeatInfoList.list.add(info.toSeatInfo(seatState))
                                }
                            }
                            // The seat holding the current user becomes own info. If no seat holds
                            // the user, own info is left unchanged.
                            mySeatInfoList.list.find { info -> info.user.uid.isLiveUser() }?.let { info ->
                                updateMyInfo(info, null)
                            }
                            // Published before the status check, so observers receive it even for
                            // status 4. Status 4 then stops before the views, the RTC retry and
                            // the guide.
                            observe(BarrierInfoVO::class.java)?.update(Setter<BarrierInfoVO> { _ -> it })
                            if (it.status.intOrZero() == 4) return
                            provide(BarrierPKSeatGroup(mySeatInfoList.list, otherSeatInfoList.list))
                            updateSeatGroupView(mySeatInfoList, otherSeatInfoList)
                            // Reconnects RTC only when the current user sits in the own team.
                            doRetryRTCIfNeeded()
                            //引导
                            if (!fallback) {
                                // The guide is skipped on fallback refreshes such as the one after
                                // PKPennalModeEnd.
                                showGuideDilaog(it.gameInfo?.nameImgUrl.orEmpty(), it.gameInfo?.icon.orEmpty())
                            }
                        }
                    }

                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        LuxToast.show("获取闯关信息失败")
                        LogUtil.e("获取闯关信息失败:$reason")
                    }
                })).addToComposite()
    }

    private fun doRetryRTCIfNeeded() {
        // Looks for the current user's uid in the own team. If it is found, fresh RTC config is
        // fetched and connectRTC runs with that seat converted for SeatUpData. A null config or a
        // failed request only shows a toast and logs.
        val mySeatInfo = mySeatInfoList.list.find { it.user.uid == LiveUserManager.getInstance().uid3 }
        mySeatInfo?.let {
            LiveApiNew.getRtcConfig(LiveRepository.sharedInstance.liveRoomId)
                    .subscribe(object : XxqResultSubscriber<RTCInfo>() {
                        override fun onSuccesses(t: RTCInfo?) {
                            super.onSuccesses(t)
                            if (t == null) {
                                LuxToast.show("闯关PK重连失败")
                                LogUtil.e("RTC信息获取异常")
                                return
                            }
                            connectRTC(SeatUpData(t, mySeatInfo.toAccompanySeat()))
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
     * Calls kickSeat with the given seat id, which is empty by default as connectRTC uses it.
     * Success removes own info, unmutes the video and restarts the player; failure shows the
     * server reason as a toast.
     */
    internal fun downSeat(seatId: String = "") {
        LiveApiNew.kickSeat(seatId).subscribe(object : XxqResultSubscriber<Boolean>() {
            override fun onSuccesses(t: Boolean?) {
                super.onSuccesses(t)
                LuxToast.show("下麦成功")
                remove(BarrierPKMyInfo::class.java)
                postEvent(LiveEvent.VideoMuteEvent(false))
                IMSdk.getInstance().sonaRoom?.getPlugin(VideoPlayerPlugin::class.java)?.start()
            }

            override fun onFailure(reason: String) {
                super.onFailure(reason)
                LuxToast.show(reason)
            }
        })
    }

    /**
     * Requests the seat in this room with the BARRIER_PK type. Success passes the raw result to
     * callback without calling super, and failure shows the message through failureCallBack.
     */
    internal fun upSeat(seatId: String = "", callback: ((SeatUpData?) -> Unit)?) {
        (LiveApiNew.joinSeat(seatId, LiveRepository.sharedInstance.liveRoomId, "BARRIER_PK")
                .subscribeWith(object : XxqResultSubscriber<SeatUpData>() {
                    override fun onSuccesses(t: SeatUpData?) {
                        callback?.invoke(t)
                    }

                    override fun onFailure(failure: ResponseResult<SeatUpData>?) {
                        super.onFailure(failure)
                        failureCallBack(failure?.msg)
                    }
                })).addToComposite()
    }

    /**
     * Checks run in order: login, then a current activity, then the RECORD_AUDIO permission, then
     * identity status. A logged-out user is sent to login and neither callback runs.
     * grantedCallback runs only for status "1" or "5", and failCallback runs only when there is no
     * current activity.
     */
    internal fun checkMicPermission(grantedCallback: () -> Unit, failCallback: () -> Unit) {
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
            return
        }
        AppLifecycleManager.getInstance().currentActivity?.let {
            RxPermissions(it)
                    .request("android.permission.RECORD_AUDIO")
                    .subscribe(object : SimpleObserver<Boolean>() {
                        override fun onNext(result: Boolean) {
                            if (result) {
                                LiveApi.getIdentityAuthInfo()
                                        .subscribe(object : XxqResultSubscriber<IdentityAuthInfo>() {
                                            override fun onSuccesses(t: IdentityAuthInfo?) {
                                                if (t?.status == "1" || t?.status == "5") {
                                                    grantedCallback()
                                                } else {
                                                    LuxAlertDialog.Builder(context)
                                                            .setMessage("你还未实名认证，暂时不能上麦")
                                                            .setPositiveButton("去认证", DialogInterface.OnClickListener { dialog, _ ->
                                                                dialog.dismiss()
                                                            })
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
            return
        }
        failCallback()

    }

    /**
     * @param mySeatInfoList 我的队伍
     * @param otherSeatInfoList 别人的队伍
     */
    private fun updateSeatGroupView(mySeatInfoList: SeatInfoList, otherSeatInfoList: SeatInfoList) {
        // Picks the video or audio link view by room type, finds both group views in its header,
        // rebinds them and installs click handlers. Without a header nothing is bound and the
        // group fields keep their old values.
        val linkView = if (LiveRepository.sharedInstance.liveTypeEnum.isVideo) {
            getVideoLinkView()
        } else {
            getAudioLinkView()
        }
        linkView?.getAVLinkHeader()?.let { header ->
            rushRedGroupView = (header as View).findViewById(R.id.rushRedGroupView)
            rushBlueGroupView = (header as View).findViewById(R.id.rushBlueGroupView)

            rushRedGroupView?.updateSeats(mySeatInfoList)
            rushBlueGroupView?.updateSeats(otherSeatInfoList)
            // The click handlers read the component's lists at click time, not these parameters,
            // so later list changes are seen.
            rushBlueGroupView?.setSeatClickListener { seatId ->
                val seatInfo = this.otherSeatInfoList.list.find {
                    it.seatId == seatId
                }
                seatInfo?.let {
                    // On an other-team seat, a non-zero seatState opens that user's card. A zero
                    // state shows a hint that joining needs the other anchor's room.
                    if (it.seatState != 0) {
                        postEvent(LiveEvent.UserClickEvent(it.user.uid, false))
                    } else {
                        LuxToast.show("需要在主播直播间才能上麦哦")
                    }
                }
            }
            rushRedGroupView?.setSeatClickListener { seatId ->
                val seatInfo = this.mySeatInfoList.list.find {
                    it.seatId == seatId
                }
                seatInfo?.let {
                    // On an own-team seat with no user, the checks run and then upSeat joins this
                    // seat. On an occupied seat the operation sheet opens.
                    if (it.user.uid.isEmpty()) {
                        checkMicPermission({ upSeat(seatId.orEmpty(), successCallback) }, {})
                    } else {
                        showOperationSheet(it)
                    }
                }
            }
        }
    }

    /**
     * Returns true when any own-team seat holds this uid. The result is passed as the second
     * UserClickEvent argument.
     */
    private fun micUserIsInMyRoom(uid: String): Boolean {
        mySeatInfoList.list.find { it.user.uid == uid }?.apply {
            return true
        }
        return false
    }

    /**
     * Row 0 is the user name title. The user's own seat gets going down, a mic toggle and the user
     * card. The anchor or an admin gets a take-down row (anchor only), a mic toggle, mute and the
     * user card. Anyone else goes straight to the user card with no sheet.
     */
    internal fun showOperationSheet(seatInfo: SeatInfo) {
        val iSHost = LiveRepository.sharedInstance.isCurrentUserAnchor()
        val iSAdmin = LiveRepository.sharedInstance.isAdmin
        val isAdmin = (iSHost || iSAdmin)
        val isSelf = (seatInfo.user.uid.isLiveUser())
        val sheetModels = arrayListOf<ActionSheetModel>()
        sheetModels.add(ActionSheetModel(seatInfo.user.userName).apply {
            titleColor = luxColor(R.color.lux_c5)
        })
        when {
            isSelf -> {
                sheetModels.add(ActionSheetModel(ActionSheetType.DOWN_SEAT.typeName))
                // The toggle label follows showMicState: 0 offers closing, anything else offers
                // opening.
                if (seatInfo.showMicState == 0) {
                    sheetModels.add(ActionSheetModel(ActionSheetType.CLOSE_MIC.typeName))
                } else {
                    sheetModels.add(ActionSheetModel(ActionSheetType.OPEN_MIC.typeName))
                }
                sheetModels.add(ActionSheetModel(ActionSheetType.USER_CARD.typeName))
            }
            isAdmin -> {
                if (iSHost) {
                    sheetModels.add(ActionSheetModel("抱下麦"))
                }
                if (seatInfo.showMicState == 0) {
                    sheetModels.add(ActionSheetModel(ActionSheetType.CLOSE_MIC.typeName))
                } else {
                    sheetModels.add(ActionSheetModel(ActionSheetType.OPEN_MIC.typeName))
                }
                sheetModels.add(ActionSheetModel(ActionSheetType.MUTE_WORD.typeName))
                sheetModels.add(ActionSheetModel(ActionSheetType.USER_CARD.typeName))
            }
            else -> {
                val uid = seatInfo.user.uid
                postEvent(LiveEvent.UserClickEvent(uid, micUserIsInMyRoom(uid)))
                return
            }
        }
        // sheet is set after show returns, and onItemClick reads it to dismiss the sheet.
        var sheet: LuxActionSheet? = null
        LuxActionSheet.Builder().apply {
            setItems(sheetModels)
            setListener(object : ActionSheetListener {
                override fun onCancel() {
                }

                override fun onItemClick(position: Int) {
                    sheet?.dismiss()
                    // The tapped position is mapped back to a type with the same uid, host, admin
                    // and mic inputs, so the rows added above must match that mapping.
                    val sheetType = PlayWithConvertUtils.getActionSheetType(
                            seatInfo.user.uid, iSHost, iSAdmin, position, seatInfo.showMicState)
                    when (sheetType) {
                        ActionSheetType.OPEN_MIC.typeId, ActionSheetType.CLOSE_MIC.typeId -> {
                            // 如果是自己开关麦克风
                            if (isSelf) {
                                // If the anchor has closed the seat (micState 1), only a notice
                                // shows. Otherwise myMicState flips from the shown state: shown 0
                                // gives myMicState 1. Re-setting own info lets the observer apply
                                // it to the link and the view.
                                if (seatInfo.micState == 1) {
                                    LuxToast.show("你已被主播闭麦")
                                } else {
                                    val info = acquire(BarrierPKMyInfo::class.java)
                                    info?.myMicState = if (seatInfo.showMicState == 0) 1 else 0
                                    LuxToast.show(if (info?.myMicState == 0) "已开启麦克风" else "已关闭麦克风")
                                    observe(BarrierPKMyInfo::class.java).update(Setter<BarrierPKMyInfo> { _ -> info })
                                    provide(BarrierPKSeatGroup(mySeatInfoList.list, otherSeatInfoList.list))
                                    postEvent(LiveEvent.H5MicEvent)
                                }
                            } else if (isAdmin) { //禁麦
                                (LiveApiNew.toggleSeatOpen(seatInfo.seatId, seatInfo.micState != 0)
                                        .subscribeWith(object : XxqResultSubscriber<Any>() {
                                            override fun onSuccesses(t: Any?) {
                                                super.onSuccesses(t)
                                                LuxToast.show((seatInfo.micState != 0).select(
                                                        "已取消闭麦，对方可发言", "对方已被闭麦"))
                                            }
                                        })).addToComposite()
                            }
                        }
                        ActionSheetType.DOWN_SEAT.typeId -> {
                            if (isSelf) {
                                val info = acquire(BarrierPKMyInfo::class.java)
                                // Going down from the user's own seat is blocked while isGaming.
                                // Otherwise a confirm dialog calls downSeat with this seat id.
                                if (info?.isGaming.booleanOrFalse()) {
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
                                                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ ->
                                                    dialog.dismiss()
                                                })
                                                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                                        downSeat(seatInfo.seatId)
                                                    }
                                                }).show()
                                    }
                                }
                            } else if (seatInfo.gameState > 2) {
                                // Reached for someone else's seat whose gameState is above 2.
                                // Lower states go to embraceDownMic.
                                LuxAlertDialog.Builder(context)
                                        .setMessage("正在游戏中，无法抱下麦，请先结束开黑")
                                        .setPositiveButton("知道了", null)
                                        .show()
                            } else {
                                // 抱下麦
                                embraceDownMic(seatInfo)
                            }
                        }
                        ActionSheetType.MUTE_WORD.typeId -> showAdminMuteSheet(seatInfo.user.uid)
                        ActionSheetType.USER_CARD.typeId -> {
                            val uid = seatInfo.user.uid
                            // Same user-card event as a plain tap by a non-admin, with the
                            // own-team flag.
                            postEvent(LiveEvent.UserClickEvent(uid, micUserIsInMyRoom(uid)))

                        }
                    }
                }
            })
        }.show(topFragmentManager).also { sheet = it }
    }

    /**
     * Calls unlockSeat for the seat and shows a toast with the user's name on success.
     */
    private fun embraceDownMic(seatInfo: SeatInfo) {
        (LiveApiNew.unlockSeat(seatInfo.seatId)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(t: Boolean?) {
                        super.onSuccesses(t)
                        LuxToast.show("已抱下麦 ${seatInfo.user.userName}")
                    }
                })).addToComposite()
    }

    /**
     * Tap positions index into array, which holds four mute choices plus the 24-hour kick for
     * admins only. The labels and the when branches must therefore match exactly. Durations are in
     * minutes: 10, 60, 60 * 24 = 1440, and -1 for permanent.
     */
    private fun showAdminMuteSheet(uid: String) {
        var sheet: LuxActionSheet? = null
        LuxActionSheet.Builder().apply {
            val sheetModels = arrayListOf<ActionSheetModel>()
            val array = arrayListOf("禁言10分钟", "禁言1小时", "禁言24小时", "永久禁言")
            if (LiveRepository.sharedInstance.isAdmin) {
                array.add("踢出房间24小时")
            }
            array.forEach { it ->
                sheetModels.add(ActionSheetModel(it))
            }
            setItems(sheetModels)
            setListener(object : ActionSheetListener {
                override fun onCancel() {
                }

                override fun onItemClick(position: Int) {
                    sheet?.dismiss()
                    when (array[position]) {
                        "禁言10分钟" -> muteUser(uid, 10)
                        "禁言1小时" -> muteUser(uid, 60)
                        "禁言24小时" -> muteUser(uid, 60 * 24)
                        "永久禁言" -> muteUser(uid, -1)
                        "踢出房间24小时" -> kickOut(uid, 60 * 24)
                    }
                }
            })
        }.show(topFragmentManager).apply { sheet = this }
    }

    /**
     * Sends the room id, the target uid and the minutes to LiveApi.reportPlayDuration, and shows
     * the mute-success toast on success.
     */
    private fun muteUser(uid: String, minute: Int) {
        (LiveApi.reportPlayDuration(LiveRepository.sharedInstance.liveRoomId, uid, minute)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(t: Boolean?) {
                        LuxToast.show("禁言成功")
                    }
                })).addToComposite()
    }

    /**
     * Sends the room id, the target uid and the minutes to LiveApi.reportStayDuration, and shows
     * the kick-success toast on success.
     */
    private fun kickOut(uid: String, minute: Int) {
        (LiveApi.reportStayDuration(LiveRepository.sharedInstance.liveRoomId, uid, minute)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(t: Boolean?) {
                        LuxToast.show("踢出房间成功")
                    }
                })).addToComposite()
    }


    private fun showGuideDilaog(nameImgUrl: String? = null, gameIcon: String? = null) {
        // With neither URL, the default guide shows only while LivePreference reports it has not
        // been shown and the seat is available. With both URLs, the game guide shows whenever the
        // seat is available. With only one URL, nothing shows.
        if (nameImgUrl.isNullOrEmpty() && gameIcon.isNullOrEmpty()) {
            if (!LivePreference.getInstance().hasShownGuide() && !BarrierPKDataSource.isSeatUnavailable()) {
                val dialog = BarrierGameGuidePopDialog.newInstance()
                currentFragmentManager?.let {
                    dialog.showDialog(it)
                }
                return
            }
        }
        if (!nameImgUrl.isNullOrEmpty() && !gameIcon.isNullOrEmpty() && !BarrierPKDataSource.isSeatUnavailable()) {
            val dialog = BarrierGameGuidePopDialog.newInstance(nameImgUrl, gameIcon)
            currentFragmentManager?.let {
                dialog.showDialog(it)
            }
        }

    }
}

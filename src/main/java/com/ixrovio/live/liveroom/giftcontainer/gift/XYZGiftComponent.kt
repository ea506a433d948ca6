/*
 * Manages the live room's gift panel dialog and routes gift actions to one shared
 * GiftPanelOperationHandle. Room lifecycle callbacks add the account listener on enter, close the
 * panel on a TURN or SWITCH refresh, and dispose the handle on exit. Bus events open or close the
 * panel, update the diamond balance, or pass sending, batch sending, noble card and lottery
 * requests to the handle. The panel counts as visible only when its dialog is showing and the
 * GiftPanelState value is true; the panel's show and dismiss callbacks keep that state in step.
 * Room messages accepted by isLiveUser refresh panel pages on the UI thread.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.alibaba.android.arouter.utils.TextUtils
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isLiveUser
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFansClubUpMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.NobilityExperienceMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.localangle.LocalAngleMsgUtils
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.LotteryResult
import com.ixrovio.live.liveroom.giftcontainer.localangle.LocalAngleGiftParser
import com.ixrovio.live.liveroom.giftcontainer.rewardguide.NextRewardGuide
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.log.LogUtil

/**
 * 礼物面板管理类
 */
class XYZGiftComponent : LiveComponent(), SimpleAccountListener {

    override fun onLogout(service: IAccountService?) {
        super.onLogout(service)
    }

    override fun onUpdated(service: IAccountService?) {
        super.onUpdated(service)
    }

    /**
     * Null before the first open and again after dismiss or destroy; panelShowing and
     * closeGiftPanel treat null as not showing.
     */
    private var giftPanel: LiveGiftPanel? = null
    /**
     * Built once in onCreate and handed to every newly created panel; cleared in onDestroy.
     */
    private var heightListener: LiveGiftPanel.GiftPanelHeightListener? = null
    /**
     * Created on first use. The lazy delegate returns this same instance on every later call,
     * including calls after dispose in onRoomExit.
     */
    private val operationHandle: GiftPanelOperationHandle by lazy { GiftPanelOperationHandle() }

    override fun onCreate() {
        super.onCreate()
        // Forwards each panel height change to the bus as GiftPanelChangeEvent.
        heightListener = object : LiveGiftPanel.GiftPanelHeightListener {
            override fun onHeightChanged(height: Int) {
                postEvent(LiveEvent.GiftPanelChangeEvent(height))
            }
        }
    }

    override fun onRoomEnter(type: WhereType) {
        // Paired with removeListener in onRoomExit, so the onLogin refresh below only runs between
        // room enter and exit.
        AccountService.getInstance().addListener(this)
    }

    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        super.onLogin(sender, type)
        // Refreshes account state only on a panel that already exists; with none, a login does
        // nothing here.
        giftPanel?.refreshAccountState()
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            // Only TURN and SWITCH close the panel; every other refresh type leaves it as it is.
            RefreshType.TURN, RefreshType.SWITCH -> {
                closeGiftPanel()
            }
            else -> {}
        }
    }

    override fun onRoomExit(type: WhereType) {
        AccountService.getInstance().removeListener(this)
        getGiftOperationHandle().dispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        giftPanel = null
        heightListener = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        when (event) {
            is LiveEvent.OpenGiftPanelEvent -> openGiftPanel(event)
            is LiveEvent.GiftPanelCloseEvent -> closeGiftPanel() // 关闭礼物面板
            is LiveEvent.RechargeUpdateDiamond -> refreshDiamond(event) // 更新充值钻石
            is LiveEvent.RewardGiftEvent -> rewardGift(event)
            is LiveEvent.RewardGiftListEvent -> batchReward(event)
            is LiveEvent.UseNobleExpCardEvent -> useNobilityCard(event)
            is LiveEvent.LotteryEvent -> lottery(event)
            else -> {}
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is NobilityOpenChatMessage, is NobilityExperienceMessage -> { //体验推送
                // The AbsCRoomMessage check gives access to uid. This branch refreshes loaded
                // pages even when the panel is hidden, unlike the fans branch.
                if (message is AbsCRoomMessage && isLiveUser(message.uid)) {
                    runOnUiThread {
                        giftPanel?.refreshLoadedPages()
                    }
                }
            }
            is CRoomFansClubUpMessage, is CRoomFansAddMessage -> { // 团升级
                // Fans club changes refresh only the current page, and only while panelShowing is
                // true.
                if (message is AbsCRoomMessage && isLiveUser(message.uid) && panelShowing()) {
                    runOnUiThread {
                        LogUtil.log("[XYZGiftComponent][refreshPanel]-> message = $message]")
                        giftPanel?.refreshCurrentPage()
                    }
                }
            }
        }
    }

    /**
     * 送礼
     */
    private fun rewardGift(event: LiveEvent.RewardGiftEvent) {
        getGiftOperationHandle().rewardLiveGift(event.giftId, event.giftType)
    }

    /**
     * 刷新钻石余额
     */
    private fun refreshDiamond(event: LiveEvent.RechargeUpdateDiamond) {
        // A hidden or missing panel ignores the new balance.
        if (panelShowing()) {
            giftPanel?.updateDiamondBalance(event.diamond)
        }
    }

    /**
     * 检查当前打开连麦房间， 如果没有主播在麦上，不允许打开礼物面板
     *
     * @return true 可以打开礼物面板
     */
    private fun checkAnchorInLive(): Boolean {
        // Only ROUND rooms are checked. A ROUND room with no RoundMicInfo, or an empty anchorUid,
        // shows a toast and returns false; any other room type returns true.
        when (LiveRepository.getInstance().roomType) {
            RoomType.ROUND -> { //连麦
                val info = acquire(RoundMicInfo::class.java)
                if (TextUtils.isEmpty(info?.anchorUid)) {
                    LuxToast.show("无主播直播，无法打开")
                    return false
                }
            }
            else -> { //其他类型
            }
        }
        return true
    }

    /**
     * 使用贵族卡
     */
    private fun useNobilityCard(event: LiveEvent.UseNobleExpCardEvent) {
        getGiftOperationHandle().fetchExperienceInfo(event.giftId, event.type, event.hasSeenNobleDesc)
    }

    /**
     * 批量送礼
     */
    private fun batchReward(event: LiveEvent.RewardGiftListEvent) {
        event.rewardList.forEach {
            // Each entry becomes its own call, in list order. A null or non-numeric id or type
            // becomes 0 via intOrZero, and a null count becomes 1.
            getGiftOperationHandle().rewardLiveGift(it.giftId.intOrZero(), it.giftType.intOrZero(), "", it.count ?: 1)
        }
    }

    /**
     * 抽奖
     */
    private fun lottery(event: LiveEvent.LotteryEvent) {
        getGiftOperationHandle().lottery(event.lotteryTimes, event.lotteryPoolId, "", lotteryBlock)
    }

    /**
     * Order: close the panel first, then add the won gifts locally, then show the result page.
     */
    private val lotteryBlock: (LotteryResult) -> Unit = {
        closeGiftPanel() //关闭礼物面板
        batchLocalGift(it) //本地解析中奖礼物
        loadLotteryResult(it) //显示抽奖结果
    }

    private fun loadLotteryResult(lotteryResult: LotteryResult) {
        val lotteryUrl = lotteryResult.resultUrl
        // A null or empty url only logs. The gifts were already added by batchLocalGift, but no
        // web view or player change is posted.
        if (lotteryUrl.isNullOrEmpty()) {
            LogUtil.log("[XYZGiftComponent][lotteryUrl is empty]")
            return
        }
        // The web view event is posted before ChangeGiftPlayerEvent(true).
        postEvent(LiveEvent.ShowWebViewContainerEvent(lotteryUrl))
        postEvent(LiveEvent.ChangeGiftPlayerEvent(true))
    }

    private fun batchLocalGift(lotteryResult: LotteryResult) {
        // A null reward list adds nothing; otherwise each entry is parsed separately.
        lotteryResult.rewardGiftDTOList?.forEach {
            LocalAngleMsgUtils.parseAndAddLocal(LocalAngleGiftParser::class.java, it)
        }
    }

    /**
     * 打开礼物面板
     */
    private fun openGiftPanel(event: LiveEvent.OpenGiftPanelEvent) {
        // A failed anchor check returns before logging and navigation, so nothing else happens.
        if (!checkAnchorInLive()) {
            return
        }

        LogUtil.log("[XYZGiftComponent][openGiftPanel][tabId = ${event.tabId}，giftId = ${event.giftId}，number = ${event.giftNumber}]")

        // Runs on every successful open, on both the reuse path and the create path.
        RouterUtils.navigate(event.linkUrl)

        // A visible panel is reused and only changes its tab, gift and number selection.
        if (panelShowing() && giftPanel != null) { // 打开面板且面板存在 ，不需重新创建
            giftPanel?.selectGiftTab(event.tabId, event.giftId, event.giftNumber)
        } else {
            // Replaces any earlier reference, including one whose dialog is not showing.
            giftPanel = LiveGiftPanel.newInstance(event.giftId, event.tabId, event.giftNumber)
            // In landscape the new instance stays in giftPanel but gets no callbacks and is never
            // shown.
            giftPanel?.takeIf {
                !it.isLandscape()
            }?.apply {
                // On dismiss: set the state to false, post the event, clear the reference so the
                // next open creates a new panel, and reset NextRewardGuide to a new instance.
                setDismissCallback {
                    // 关闭礼物面板时，同步面板状态
                    provide(GiftPanelState(false))
                    postEvent(LiveEvent.GiftPanelEvent(false))
                    giftPanel = null
                    observe(NextRewardGuide::class.java).update { NextRewardGuide() }
                }
                setOnShowListener {
                    // 打开礼物面板时，同步面板状态
                    provide(GiftPanelState(true))
                    postEvent(LiveEvent.GiftPanelEvent(true))
                    LiveTraceUtil.trackRoomInfo()
                }
                setHeightListener(heightListener)
                // The panel is shown only when a fragment manager is available.
                currentFragmentManager?.apply {
                    show2(this)
                }
            }
        }
    }

    /**
     * 关闭礼物面板
     */
    private fun closeGiftPanel() {
        // Dismisses only a visible panel; its dismiss callback then clears giftPanel and the
        // state.
        if (panelShowing()) {
            giftPanel?.dismiss()
        }
    }

    /**
     * 礼物面板是否正在显示
     */
    private fun panelShowing(): Boolean {
        // Both flags must be true, for example a showing dialog with GiftPanelState(false) gives
        // false. `and` does not short-circuit, so acquire always runs.
        val panelShowing = giftPanel?.dialog?.isShowing.booleanOrFalse() and acquire(GiftPanelState::class.java)?.panelShowing.booleanOrFalse()
        return panelShowing
    }

    private fun getGiftOperationHandle(): GiftPanelOperationHandle {
        return operationHandle
    }
}

/*
 * Drives three kinds of live-room pop-ups: a yearly announcement dialog opened by incoming room
 * messages, a treasure-chest dialog opened and closed by events, and a first-recharge flow. The
 * first-recharge flow starts when an account listener is registered on an INIT or RESTORE refresh.
 * Each account update resets state and may call guideRecharge, which arms a 30-second Handler
 * timer. When the timer fires, the dialog is shown right away in vertical mode, or deferred
 * through isVerticalFirstRech until onChangeOrientation runs. The pay callback stores
 * rechargeLevel, which reportRecharge later sends when it fetches and shows the return reward.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog

import android.os.Handler
import android.os.Message
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.CRoomCommonMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomYearMessage
import com.ixrovio.baselive.im.msg.CheckSpringFestivalMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual.ActiveNextDialog
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual.BriralioActivityDialog
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.annual.YearDialog
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge.FirstRechargeTimeUtils
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge.NewFirstRechargeDialog
import com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge.RechargeCompleteDialog
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.CheckActivityResult
import com.ixrovio.live.liveroom.common.data.bean.ChestData
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeReturnReward
import com.ixrovio.live.liveroom.common.data.bean.FirstRechargeReward
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.BaseGiftConfig
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftBubbleConfig
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.provider.IAccountServiceListener
import com.velvatra.accountservice.AccountService
import com.velvatra.util.base.JsonUtil
import java.util.concurrent.TimeUnit

/**
 * 活动弹窗组件：年度弹窗、开宝箱弹窗、首充弹窗
 */
class XYZActivityDialogComponent : BaseComponent() {

    /**
     * 是否竖屏再弹出
     */
    private var isVerticalFirstRech = false

    /**
     * 是否展示首充弹窗
     */
    private var showFirstRechargeDialog = false

    /**
     * 是否首充状态
     */
    private var firstRechargeStatus = false

    /**
     * Most recent first-recharge dialog. It is replaced on each successful reward-info fetch,
     * dismissed when an account update turns the dialog off, and marked as paid when a
     * ReportRechargeEvent arrives.
     */
    var rechargeDialog: NewFirstRechargeDialog? = null

    /**
     * Set only by the pay callback of rechargeDialog and sent by reportRecharge. It starts at 0
     * and keeps the last paid level until another callback overwrites it.
     */
    var rechargeLevel = 0

    /**
     * Created in onCreate. Before that it is null, so guideRecharge's check evaluates false and no
     * countdown is armed.
     */
    var firstRechargeTimeUtils: FirstRechargeTimeUtils? = null

    /**
     * Used both as the required value and as the default for a null contentType or notifyType, so
     * a message missing either field still passes that check.
     */
    private val IMAGE_FLAG = "1"

    /**
     * Created lazily and reused for every year message, each time with new configuration.
     * onDestroy closes it and clears the reference.
     */
    private var yearDialog: YearDialog? = null
    private var briralioActivityDialog: BriralioActivityDialog? = null

    /**
     * Only empty message 0 is ever sent, and every path clears all messages first, so at most one
     * countdown is pending at a time.
     */
    private val firstRechargeTimer = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // In landscape the dialog is not shown. The flag is later consumed by
            // onChangeOrientation, which shows it with needUpdateParts true.
            if (!isVertical) {//首充 30s 后在竖屏弹出
                isVerticalFirstRech = true
            } else {
                showFirstRechargeDialog(true)
            }

        }
    }

    /**
     * Registered on INIT and RESTORE refreshes and removed in both onRoomExit and onDestroy.
     */
    private val accountObserver: IAccountServiceListener = object : IAccountServiceListener {

        override fun onAccountInfoUpdate(accountInfo: AccountInfo) {
            // This cancels any pending countdown on every update. The countdown is re-armed only
            // below, when the first-recharge flag actually changes.
            resetFirstRechargeState() // 首充 重置

            showFirstRechargeDialog = accountInfo.showFirstRechargeDialog
            if (!showFirstRechargeDialog) {
                rechargeDialog?.dismiss()
            }
            // Comparing against the stored value means repeated updates with the same
            // isFirstRecharge never call guideRecharge again.
            if (firstRechargeStatus != accountInfo.isFirstRecharge) {
                firstRechargeStatus = accountInfo.isFirstRecharge
                guideRecharge()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        firstRechargeTimeUtils = FirstRechargeTimeUtils()
    }

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {

        when (type) {
            RefreshType.INIT,
            RefreshType.RESTORE -> {
                // Other refresh types leave the listener registration as it is.
                ProviderServiceUtil.accountInfoService.addListener(accountObserver)
            }
            else -> {
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        // 触发场景： 退出直播间
        resetFirstRechargeState() // 首充 重置
        ProviderServiceUtil.accountInfoService.removeListener(accountObserver)
    }

    /**
     * The isVertical parameter is not read. Any orientation change while the deferred flag is set
     * shows the dialog once, because the flag is cleared first.
     */
    override fun onChangeOrientation(isVertical: Boolean) {
        if (isVerticalFirstRech) {//首充弹窗-是否竖屏再弹出
            isVerticalFirstRech = false
            showFirstRechargeDialog(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ProviderServiceUtil.accountInfoService.removeListener(accountObserver)
        resetFirstRechargeState()
        yearDialog?.closeDialog()
        yearDialog = null
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (event is LiveEvent.FirstRechargeEvent) {//首充入口
            guideRecharge()  // 首充30s后引导充值
        } else if (event is LiveEvent.ReportRechargeEvent) {//需要上报
            // The dialog is marked before reportRecharge, which resets the timer state and
            // requests the return reward.
            rechargeDialog?.markPaymentStarted()
            reportRecharge()
        } else if (event is LiveEvent.TreasureBoxEvent) {//开宝箱弹窗
            if (event.action == 1) {//展示
                showBriralioActivityDialog()
            } else if (event.action == 2) {//关闭
                dismissBriralioActivityDialog()
            }
        } else if (event is LiveEvent.ShowFirstRechargeDialogEvent) {//展示首冲弹窗

            // In landscape this sets the deferred flag and requests a vertical orientation. The
            // dialog then opens from onChangeOrientation with needUpdateParts true and level 0,
            // not with this event's updateParts and level.
            if (!isVertical) {
                //切换垂直
                isVerticalFirstRech = true
                postEvent(LiveEvent.OrientationChangeEvent(1))
            } else {
                // The level comes from ext["level"]. A null ext or a missing key becomes null, and
                // intOrZero turns that into 0.
                showFirstRechargeDialog(
                    event.updateParts,
                    event.ext?.get("level")?.toInt().intOrZero()
                )

            }
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        when (message) {
            is CRoomYearMessage -> {
                // The dialog works with views, so it is shown through runOnUiThread.
                if (enableShowDialog(message)) {
                    runOnUiThread {
                        showYearDialog(message)
                    }
                }
            }
            is CheckSpringFestivalMessage -> {
                if (useMessage(message)) {
                    // A null hasRecord counts as false. On a record, the same message object gets
                    // needFilterMyself false and isLocal true, and is added back through IMSdk as
                    // a local message.
                    LiveApi.checkActivity(message.activityId.orEmpty())
                            .subscribeWith(object : XxqResultSubscriber<CheckActivityResult>() {
                                override fun onSuccesses(activityResult: CheckActivityResult?) {
                                    if (activityResult?.hasRecord.booleanOrFalse) {
                                        message.needFilterMyself = false
                                        message.isLocal = true
                                        IMSdk.getInstance().addLocalMessage(message)
                                    }
                                }
                            })
                }
            }
        }

    }

    private fun useMessage(mag: CheckSpringFestivalMessage): Boolean {
        // All three must hold: a non-empty activityId, a message that is not a local message, and
        // a logged-in account.
        return !mag.activityId.isNullOrEmpty() && !mag.isLocalMessage && AccountService.getInstance().isLogin()
    }

    /**
     * Example: contentType null and notifyType "1" pass the type check. With enableGuest 0 the
     * result then also needs a login, so a logged-out user gets false; any other enableGuest value
     * returns true. A contentType of "2" always gives false.
     */
    private fun enableShowDialog(cRoomMsg: CRoomYearMessage): Boolean {
        val contentType = cRoomMsg.contentType?:IMAGE_FLAG
        val notifyType = cRoomMsg.notifyType?:IMAGE_FLAG
        val enable = contentType == IMAGE_FLAG && notifyType == IMAGE_FLAG
        return if (cRoomMsg.enableGuest == 0) {
            enable && AccountService.getInstance().isLogin()
        } else {
            enable
        }
    }

    /**
     * The instance is reconfigured on every call. A null duration is passed through as null. If
     * there is no fragment manager, the dialog is configured but not shown.
     */
    private fun showYearDialog(b: CRoomYearMessage) {
        if (yearDialog == null) {
            yearDialog = YearDialog()
        }
        yearDialog?.configure(
            b.contentUrl,
            b.duration?.toLong(),
            b.jumpSchema,
            object : YearDialog.DialogDismissCallbackListener {
                override fun onDismissed() {
                    // The follow-up ActiveNextDialog opens only when showDialog is 1, a fragment
                    // manager exists and the message carries a dialog payload. Before it opens,
                    // the message's activityId is copied into that payload.
                    if (b.showDialog == 1) {
                        currentFragmentManager?.let { manager ->
                            b.dialog?.run {
                                activityId = b.activityId
                                ActiveNextDialog.newInstance(this)
                                        .show(manager)
                            }
                        }
                    }
                }
            }
        )
        currentFragmentManager?.let {
            yearDialog?.showWithAutoDismiss(it)
        }
    }

    /**
     * @see LiveEvent.TreasureBoxEvent 参数action
     * 展示开宝箱弹窗
     */
    private fun showBriralioActivityDialog() {
        // Each show action fetches fresh chest data for the current room. The dialog receives that
        // data serialized to JSON.
        LiveApi.getTreasureChest(LiveRepository.sharedInstance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<ChestData>() {
                override fun onSuccesses(data: ChestData?) {
                    // Dismissing the previous dialog first means a second show action replaces the
                    // open dialog instead of stacking a new one on top.
                    dismissBriralioActivityDialog()
                    briralioActivityDialog =
                        BriralioActivityDialog.newInstance(JsonUtil.toJson(data))
                    currentFragmentManager?.run {
                        briralioActivityDialog?.showDialog(this)
                    }

                }

            }).apply {
                addToComposite()
            }

    }

    /**
     * 关闭弹窗
     * @see LiveEvent.TreasureBoxEvent 参数action
     */
    private fun dismissBriralioActivityDialog() {
        briralioActivityDialog?.dismiss()
        // Clearing the reference makes a later close action, or a second dismiss, a no-op.
        briralioActivityDialog = null
    }


    /**
     * 首充 引导使用
     */
    private fun guideRecharge() {
        // When showFirstRechargeDialog is false nothing changes, including any countdown that is
        // already pending.
        if (showFirstRechargeDialog) {
            firstRechargeTimer.removeCallbacksAndMessages(null)
            if (firstRechargeTimeUtils?.shouldShowFirstRecharge() == true) {
                //展示30S倒计时
                showFirstDialogDelay()
            }
        }
    }

    /**
     * 展示首充领取弹窗
     */
    private fun showFirstRecBag(data: FirstRechargeReturnReward) {
        // Without a fragment manager the reward-received dialog is skipped.
        currentFragmentManager?.run {
            RechargeCompleteDialog.newInstance(data).show(this)
        }

    }


    /**
     * 奖励弹窗
     * @param needUpdateParts 是否需要更新动效
     */
    private fun showFirstRechargeDialog(
        needUpdateParts: Boolean,
        rewardLevel: Int = 0
    ) {
        // Clearing the pending timer and the deferred flag stops an earlier countdown from opening
        // a second dialog on top of this one.
        resetFirstRechargeState()
        LiveApi.getFirstRechargeRewardInfo(
            LiveRepository.sharedInstance.liveRoomId
        )
            .subscribeWith(object : XxqResultSubscriber<FirstRechargeReward>() {
                override fun onSuccesses(data: FirstRechargeReward?) {
                    data?.run {
                        if (needUpdateParts) {
                            postEvent(LiveEvent.RefreshPartsEvent)
                        }
                        rechargeDialog = NewFirstRechargeDialog.newInstance(data, rewardLevel)
                        currentFragmentManager?.run {
                            rechargeDialog?.setPayCallback { level ->
                                rechargeLevel = level
                            }
                            rechargeDialog?.show(this)
                            // The show time is saved only when a fragment manager existed and the
                            // dialog was actually shown.
                            firstRechargeTimeUtils?.saveRechargeTime(System.currentTimeMillis())
                        }
                    }
                }
            })
            .apply {
                addToComposite()
            }
    }


    /**
     * 延迟30s展示首充弹窗
     */
    private fun showFirstDialogDelay() {
        // New users return right after this clear, so no countdown is left pending for them.
        // Everyone else gets 30 × 1000 = 30000 ms.
        firstRechargeTimer.removeCallbacksAndMessages(null)
        val isNewUser = LiveUserManager.getInstance().userInfo.isNewUser
        if (isNewUser) {
            return
        }
        firstRechargeTimer.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(30))
    }

    /**
     * 上报充值
     */
    private fun reportRecharge() {
        // The timer is cleared and FirstRechargeEvent(false) is posted before the return-reward
        // request. The request sends the room, user uid3, anchor uid and the stored rechargeLevel.
        resetFirstRechargeState() // 首充 重置

        LiveHelper.postEvent(LiveEvent.FirstRechargeEvent(false))
        val liveRoomId = LiveRepository.sharedInstance.liveRoomId
        val uid = LiveUserManager.getInstance().uid3
        LiveApi.getFirstRechargeReturnReward(
            liveRoomId,
            uid,
            LiveRepository.sharedInstance.anchorUid,
            rechargeLevel
        ).subscribeWith(object : XxqResultSubscriber<FirstRechargeReturnReward>() {
            override fun onSuccesses(data: FirstRechargeReturnReward?) {
                postEvent(LiveEvent.RefreshPartsEvent)
               //首充返礼动画
                data?.run {
                    if (firstRechargeReturnGifts != null) {
                        // Only the first gift with giftType 4 is used. Its giftId and tabId are
                        // parsed as ints, and null or non-numeric values become 0.
                        firstRechargeReturnGifts?.find { it.giftType == 4 }?.let {
                            val baseGiftConfig = BaseGiftConfig(
                                it.giftId?.toIntOrNull() ?: 0, 0L, it.tabId?.toIntOrNull() ?: 0, 4,
                                null, null)
                            val giftBubbleConfig = acquire(GiftBubbleConfig::class.java)
                            // A null or empty shared list is replaced by a provided one-element
                            // list. Otherwise the config is appended to the existing list.
                            if (giftBubbleConfig.isNullOrEmpty()) {
                                provide(listOf(baseGiftConfig))
                            } else giftBubbleConfig.add(baseGiftConfig)
                            postEvent(LiveEvent.OverDueGiftHintEvent)
                            //赠送过期礼物提示
                        }
                        // The reward dialog is shown whenever the gift list is non-null, even if
                        // no gift matched.
                        data.let { showFirstRecBag(it) }
                    }
                }
                // This does not depend on the gift list. Any non-null note is added to the chat as
                // a local common message.
                data?.note?.run {
                    val cRoomCommonMessage = CRoomCommonMessage(this)
                    IMSdk.getInstance().addLocalMessage(cRoomCommonMessage)
                }
            }

        }).apply {
            addToComposite()
        }
    }

    /**
     * 首充 重置
     */
    private fun resetFirstRechargeState() {
        // Every dialog path and lifecycle exit calls this reset, so a stale countdown or a
        // deferred landscape show cannot survive it.
        firstRechargeTimer.removeCallbacksAndMessages(null)
        isVerticalFirstRech = false
    }


}

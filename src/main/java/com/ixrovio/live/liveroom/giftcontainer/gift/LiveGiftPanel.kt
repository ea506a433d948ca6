/*
 * Shows a bottom dialog for picking and sending gifts: tabs from a cache or a query become
 * ViewPager pages of LiveGiftPageFragment, and the panel tracks the selected page, gift, tab id
 * and unit count. Sending builds a RewardParameter from that state and passes it to
 * GiftRewardManager. Its callback either updates the diamond balance, gift levels, page counts and
 * the combo ("double hit") view, or handles the failure by response code. Setup runs from
 * initView, and account listening starts only after the tabs are built. onDismiss removes the
 * listeners and observers, syncs gift data with whether any send succeeded, and releases the
 * reward manager.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGAVideoEntity
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.NobleExperienceCardInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.dialogcontainer.guide.FansGuideTrigger
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftDetailInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTabInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.giftcontainer.gift.panel.GiftPanelBannerManager
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftDetailView
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftLevelTipManager
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftNumberPopWindow
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPanelDoubleHitView
import com.ixrovio.live.liveroom.giftcontainer.gift.view.NobleReasonDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.view.OnGiftSelectListener
import com.ixrovio.live.liveroom.giftcontainer.gift.view.RewardGiftView
import com.ixrovio.live.utils.LiveDrawableHelper
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.network.checkLimitConsumption
import com.ixrovio.network.handleLimitingConsumptionMap
import com.ixrovio.userinfo.provider.IAccountServiceListener
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.LuxNavigatorAdapter
import com.velvatra.lux.component.tab.ViewPagerHelper
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.live_gift_panel_layout.*
import org.apache.commons.lang3.math.NumberUtils

/**
 * Desc: 礼物面板
 *
 */
class LiveGiftPanel : ManagedDialogFragment(), DialogInterface.OnShowListener, OnGiftSelectListener {
    /**
     * Forwards to the listener set through setOnShowListener. The dialog only calls this after
     * onViewCreated registers the panel through setDialogShowListener(true), and onDismiss
     * unregisters it.
     */
    override fun onShow(dialog: DialogInterface) {
        AppMethodBeat.i(55117)
        showListener?.onShow(dialog)
        AppMethodBeat.o(55117)
    }

    /**
     * Created on the first send and released in onDismiss.
     */
    private val giftRewardManager: GiftRewardManager by lazy { GiftRewardManager() }

    /**
     * Built from the container view, so first access must come after the view exists. Here that
     * happens through refreshCurrentGift or updateGiftDetail.
     */
    private val giftBannerManager: GiftPanelBannerManager by lazy {
        AppMethodBeat.i(54995)
        val manager = GiftPanelBannerManager(container)
        AppMethodBeat.o(54995)
        manager
    }

    /**
     * Null if the fragment has no activity when this is first read. Kotlin's lazy caches a null
     * result too, so it then stays null and onNumberClick does nothing for the rest of the panel's
     * life. NONE mode skips locking, so first access must happen on one thread.
     */
    private val giftNumberPop: GiftNumberPopWindow? by lazy(LazyThreadSafetyMode.NONE) {
        AppMethodBeat.i(55001)
        val window = activity?.run { GiftNumberPopWindow.create(this) }
        AppMethodBeat.o(55001)
        window
    }

    /**
     * A ViewStub can be inflated only once, and lazy makes sure inflate runs a single time. The
     * result is null if the inflated view is not a GiftDetailView, and every caller uses ?. for
     * that case. The navigation listener is attached before the view is first shown.
     */
    private val giftDetailView: GiftDetailView? by lazy(LazyThreadSafetyMode.NONE) {
        AppMethodBeat.i(54997)
        val detailView = (giftActDetailStub.inflate() as? GiftDetailView)?.apply {
            setNavigationListener(tipNavigationListener)
        }
        AppMethodBeat.o(54997)
        detailView
    }

    /**
     * Binds the level stub when the manager is created, so the tip manager never works without its
     * stub.
     */
    private val giftLevelTipManager: GiftLevelTipManager by lazy(LazyThreadSafetyMode.NONE) {
        AppMethodBeat.i(54999)
        val manager = GiftLevelTipManager()
        manager.bindLevelStub(giftLevelStub)
        AppMethodBeat.o(54999)
        manager
    }

    /**
     * Page fragments in tab order. An index here matches both the ViewPager position and the tab
     * list index used in setupPages and onPageSelected.
     */
    internal var pageFragments: MutableList<LiveGiftPageFragment> = ArrayList()

    /**
     * The fragment of the selected page. It is set in setupPages and onPageSelected, and read for
     * the selected gift and for bottomType, where 2 hides the recharge and diamond tip views.
     */
    private var currentFragment: LiveGiftPageFragment? = null

    /**
     * Units per send, copied into RewardParameter.unitCount. Inside this class it changes only
     * through setGiftCountInView, which ignores values of 0 or less, so it starts at 1 and stays
     * positive here.
     */
    internal var giftCount = 1

    /**
     * Passed to the number popup's updateSelection. setFreeTimerObserver clears it on every gift
     * or page change.
     */
    internal var resetPending = false

    /**
     * 首冲标记
     */
    private var firstRechargeEnabled = false

    /**
     * 是否处于双击状态
     */
    private var doubleHitShowing = false

    /**
     * 面板高度
     */
    private var panelHeight = 0

    /**
     * 当前礼物
     */
    internal var currentGift: GiftDetailInfo? = null

    /**
     * 当前TabID
     */
    internal var currentTabId = 0

    /**
     * 面板高度变化监听
     */
    private var heightListener: GiftPanelHeightListener? = null

    /**
     * Dialog展示监听
     */
    private var showListener: DialogInterface.OnShowListener? = null

    /**
     * 关闭回调
     */
    private var dismissCallback: (() -> Unit)? = null

    /**
     * 礼物是否发送成功
     */
    private var rewardSent = false

    /**
     * 礼物激励结果
     */
    private val rewardCallBack: RewardGiftCallback = object : RewardGiftCallback {
        // Drops results that arrive after the fragment is detached, because both handlers touch
        // views. The sealed result type picks the success or failure path.
        override fun onReward(result: RewardCallBackResult) {
            AppMethodBeat.i(55026)
            if (!isAdded()) {
                AppMethodBeat.o(55026)
                return
            }
            when (result.rewardResult) {
                is RewardResult.RewardSuccess -> {
                    handleRewardSuccess(result)
                }
                is RewardResult.RewardFailure -> {
                    handleRewardFailure(result)
                }
            }
            AppMethodBeat.o(55026)
        }
    }

    /**
     * Handles navigation from the gift detail view, routing by the selected gift's trickType. It
     * does nothing when no gift is selected.
     */
    private val tipNavigationListener = object : GiftDetailView.NavigationListener {
        override fun onNavigate() {
            AppMethodBeat.i(55046)
            val info = currentGift
            if (info != null) {
                // In landscape it asks for portrait and dismisses first, then still runs the
                // trickType branch below.
                if (isLandscape()) {
                    LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(1))
                    dismiss()
                }
                // trickType 3 opens graffiti, 60 posts the customization event with source "1" and
                // dismisses, 22 dismisses and then opens the scheme for the goods type, and other
                // types follow the link.
                when (currentGift?.trickType) {
                    3 -> openGraffitiPanel(info.giftId)
                    60 -> {
                        LiveHelper.postEvent(
                            LiveEvent.OpenCustomizationGiftPanel(info.giftId, currentTabId, source = "1")
                        )
                        dismiss()
                    }
                    22 -> {
                        dismiss()
                        openNobleScheme()
                    }
                    else -> {
                        val linkUrl = currentGift?.giftDepict?.linkUrl.orEmpty()
                        // An empty link opens nothing, but the trace call below still runs.
                        if (!TextUtils.isEmpty(linkUrl)) {
                            // A link in landscape is handed to OpenGiftPanelEvent together with
                            // the tab id, instead of being navigated to from here.
                            if (isLandscape()) {
                                LiveHelper.postEvent(
                                    LiveEvent.OpenGiftPanelEvent(tabId = currentTabId, linkUrl = linkUrl)
                                )
                            } else {
                                // In portrait, only trickType 24 dismisses the panel before
                                // navigating.
                                if (currentGift?.trickType == 24) {
                                    dismiss()
                                }
                                RouterUtils.navigateToPage(linkUrl)
                            }
                        }
                    }
                }
                // Tracks the click for every branch once a gift is selected, even when nothing was
                // opened.
                LiveTraceUtil.trackGiftType(info.giftId.toString(), info.clickTraceType())
            }
            AppMethodBeat.o(55046)
        }
    }

    /**
     * Runs on account changes only while the fragment is added. It refreshes the first-recharge
     * flag, the balance text and the diamond tip's visibility.
     */
    private val accountListener = IAccountServiceListener { info ->
        AppMethodBeat.i(54990)
        if (!isAdded()) {
            AppMethodBeat.o(54990)
            return@IAccountServiceListener
        }
        setFirstRechargeEnabled(info.isFirstRecharge)
        updateDiamondCount(info.balance)
        refreshDiamondTip()
        AppMethodBeat.o(54990)
    }

    /**
     * Rotates the count arrow back to 0 when the number popup closes, undoing
     * updateLiveCountArrow(true) from onNumberClick.
     */
    internal var popupDismissListener = PopupWindow.OnDismissListener {
        AppMethodBeat.i(55016)
        updateLiveCountArrow(false)
        AppMethodBeat.o(55016)
    }

    private var numberPopSelect = NumberPopSelectListener(this)

    /**
     * Actions of the reward view: send, number picker, lottery and experience card.
     */
    private var rewardViewBlock = object : RewardGiftView.OnGiftClickListener {
        override fun onSendClick() {
            sendGift()
        }

        override fun onNumberClick(view: View) {
            // The popup opens only when the popup, the selected gift, its number config and the
            // config's number list all exist. Otherwise the tap is ignored.
            val pop = giftNumberPop ?: return
            val gift = currentGift ?: return
            // Called before giftNumConfig is read, so the config is checked first.
            gift.checkGiftNumberConfig()
            val config = gift.giftNumConfig ?: return
            // The number list is extended through appendSelectAll with the gift's extra count,
            // which is 0 when missing. The current count and resetPending then decide the
            // highlighted entry.
            val numbers = pop.appendSelectAll(config.giftNumbers ?: return, gift.giftExtra?.count.intOrZero())
            pop.updateSelection(resetPending, giftCount, numbers)
            pop.show(view, numbers, popupDismissListener, numberPopSelect, config.customizeOption)
            // Turns the arrow to 180 while the popup is open. popupDismissListener turns it back.
            updateLiveCountArrow(true)
        }

        override fun onLotteryClick() {
            triggerLottery()
        }

        override fun onUseCardClick() {
            useNobleExperienceCard()
        }
    }

    private val queryTabBlock: (ArrayList<GiftTabInfo>) -> Unit = {
        AppMethodBeat.i(55021)
        setupTabs(it)
        AppMethodBeat.o(55021)
    }

    /**
     * Reacts to free-gift timer ticks only for the selected gift, and only if it is free. Example:
     * with gift 5 selected, a tick (5, 3000) shows a 3000 countdown, a tick (5, 0) switches to the
     * send state, and a tick for gift 7 is ignored.
     */
    private val freeTimeObserver = object : LiveFreeTimer.FreeTimeObserver {
        override fun onCountDownChanged(giftId: Int, remainTime: Long) {
            AppMethodBeat.i(54993)
            if (!isAdded()) {
                AppMethodBeat.o(54993)
                return
            }
            val info = currentGift
            if (info != null && giftId == info.giftId && info.giftExtra?.isFree.booleanOrFalse()) {
                if (remainTime > 0L) {
                    giftPanelReward.setRewardTime(remainTime)
                    giftPanelReward.setRewardViewState(RewardGiftView.RewardState.FREE_GIFT_COUNTDOWN)
                } else {
                    giftPanelReward.setRewardViewState(RewardGiftView.RewardState.SHOW_SEND)
                }
            }
            AppMethodBeat.o(54993)
        }
    }

    fun setDismissCallback(callback: (() -> Unit)?) {
        dismissCallback = callback
    }

    fun setHeightListener(listener: GiftPanelHeightListener?) {
        heightListener = listener
    }

    /**
     * Kept for onShow, which forwards to it.
     */
    fun setOnShowListener(showListener: DialogInterface.OnShowListener) {
        AppMethodBeat.i(55054)
        this.showListener = showListener
        AppMethodBeat.o(55054)
    }

    /**
     * 打开涂鸦面板
     */
    private fun openGraffitiPanel(giftId: Int) {
        // Posts the graffiti event with the gift and current tab, then closes this panel.
        AppMethodBeat.i(55055)
        LiveHelper.postEvent(LiveEvent.GraffitiPanelOpen(giftId, currentTabId))
        dismiss()
        AppMethodBeat.o(55055)
    }

    /**
     * 设置Dialog的Show监听
     */
    private fun setDialogShowListener(enable: Boolean) {
        // Does nothing when the dialog does not exist yet. It is enabled in onViewCreated and
        // disabled in onDismiss.
        AppMethodBeat.i(55056)
        val dialog = getDialog()
        if (dialog != null) {
            if (enable) {
                dialog.setOnShowListener(this)
            } else {
                dialog.setOnShowListener(null)
            }
            AppMethodBeat.o(55056)
            return
        }
        AppMethodBeat.o(55056)
    }

    /**
     * 注册账户信息刷新监听
     */
    fun setAccountListening(register: Boolean) {
        // Called with true from initPanelData, after the tabs exist, and with false from
        // onDismiss. The same accountListener instance is used for adding and removing.
        AppMethodBeat.i(55103)
        if (register) {
            ProviderServiceUtil.accountInfoService.addListener(accountListener)
        } else {
            ProviderServiceUtil.accountInfoService.removeListener(accountListener)
        }
        AppMethodBeat.o(55103)
    }

    /**
     * 更新礼物信息
     */
    private fun refreshAfterRemove() {
        // Reloads every page with loadGifts(true). refreshLoadedPages, by contrast, reloads only
        // pages already loaded and passes false.
        AppMethodBeat.i(55057)
        for (fragment in pageFragments) {
            fragment.loadGifts(true)
        }
        AppMethodBeat.o(55057)
    }

    /**
     * 清理礼物等级提示
     */
    private fun clearLevelTips() {
        AppMethodBeat.i(55058)
        giftLevelTipManager.clearLevels()
        AppMethodBeat.o(55058)
    }

    /**
     * 异常时处理
     */
    private fun handleRewardFailure(result: RewardCallBackResult) {
        // The cast holds because onReward sends only failures here. The combo view is hidden
        // before any code is handled. Codes not listed below only hide the combo.
        AppMethodBeat.i(55059)
        val failure = result.rewardResult as RewardResult.RewardFailure
        val responseResult = failure.result
        hideDoubleHit()
        when (responseResult.code) {
            "8020" -> {
                // Shows a confirm dialog. Confirming calls sendGift again, and cancelling just
                // closes the dialog.
                rewardErrorDialog(R.string.live_reward_gift_count_tip) {
                    AppMethodBeat.i(55006)
                    sendGift(NumberUtils.toInt("8020"))
                    AppMethodBeat.o(55006)
                }
            }
            "8500" -> {
                // Shows the server message, then the recharge hint, which first returns to
                // portrait if needed.
                LuxToast.show(responseResult.msg)
                showRechargeHint()
            }
            "8501" -> {
                // In landscape the panel closes before the first-recharge dialog event is posted
                // with the response's ext data.
                if (isLandscape()) {
                    dismiss()
                }
                LiveHelper.postEvent(
                    LiveEvent.ShowFirstRechargeDialogEvent(
                        true,
                        responseResult.ext
                    )
                )
            }
            "9012" -> {
                // The check gets the ext data. Its callback sends the gift again with the given
                // traceId, which sendGift stores in parameter.tips.
                checkLimitConsumption(responseResult.ext, { traceId: String ->
                    AppMethodBeat.i(55008)
                    sendGift(traceId = traceId)
                    AppMethodBeat.o(55008)
                })
            }
            "9013" -> {
                handleLimitingConsumptionMap(responseResult.ext, responseResult.msg)
            }
        }
        AppMethodBeat.o(55059)
    }

    /**
     * 成功处理
     */
    private fun handleRewardSuccess(result: RewardCallBackResult) {
        // Both the reward result and the gift detail are required. Without either of them nothing
        // is updated and rewardSent stays unchanged.
        AppMethodBeat.i(55060)
        val rewardResult = result.giftRewardResult ?: run {
            AppMethodBeat.o(55060)
            return
        }
        val detailInfo = result.giftDetail ?: run {
            AppMethodBeat.o(55060)
            return
        }
        // Read in onDismiss, where it is passed to LiveGiftDataSource.syncGifts.
        rewardSent = true
        var fragmentFind: LiveGiftPageFragment? = null
        // Matches the tab carried in the result, not currentTabId. If no page has that tab, the
        // fragment stays null and the page-level image and count updates are skipped.
        for (f in pageFragments) {
            if (result.tabId == f.tabId) {
                fragmentFind = f
                break
            }
        }
        onGiftRewarded(detailInfo)
        // A missing remaining balance becomes -1, which updateRemainingDiamond ignores.
        updateRemainingDiamond(rewardResult.remainingDiamond ?: -1L)
        updateGiftFragment(detailInfo, rewardResult, fragmentFind)
        // The remaining amount is converted with toLongOrZero and then to Int. Example: "12" gives
        // 12, and a missing value gives 0.
        updateGiftPage(detailInfo, rewardResult.remainingAmount.toLongOrZero.toInt(), fragmentFind)
        // The combo update runs last. It checks that the rewarded gift is still the selected one.
        updateDoubleHit(result.rewardStatus, detailInfo, rewardResult)
        AppMethodBeat.o(55060)
    }

    /**
     * 送出当前选中的礼物
     */
    internal fun sendGift(
        comboIndex: Int = 0,
        repeatCount: Int = 1,
        amount: Int = 0,
        status: GiftRewardStatus = GiftRewardStatus.SEND,
        traceId: String = ""
    ) {
        // Requests login and stops if the user is logged out. Without a selected gift it does
        // nothing. The defaults give a single plain send. The combo listener overrides
        // repeatCount, amount and status, and the 9012 retry passes a traceId.
        AppMethodBeat.i(55061)
        val service: AccountService = AccountService.getInstance()
        if (!service.isLogin()) {
            AccountService.getInstance().login()
            AppMethodBeat.o(55061)
            return
        }
        if (currentGift == null) {
            AppMethodBeat.o(55061)
            return
        }
        // Every field comes from the current selection at call time. A combo send after switching
        // gifts therefore uses the newly selected gift.
        val parameter = RewardParameter()
        parameter.tabId = currentTabId
        parameter.rewardType = currentGift?.giftId.intOrZero()
        parameter.repeatCount = (repeatCount)
        parameter.comboIndex = (comboIndex)
        parameter.unitCount = (giftCount)
        parameter.amount = (amount)
        // Uses giftType as the sequence value, or 1 when there is no gift.
        parameter.sequence = (currentGift?.giftType ?: 1)
        // Taken from the gift extra's opId, or 0 when it is missing.
        parameter.batchIndex = (currentGift?.giftExtra?.opId.intOrZero())
        parameter.rewardStatus = (status)
        parameter.giftDetail = (currentGift)
        // Results come back through rewardCallBack, which drops them if the fragment is no longer
        // added.
        parameter.callback = (rewardCallBack)
        parameter.tips = (traceId)
        giftRewardManager.rewardGift(parameter)
        AppMethodBeat.o(55061)
    }

    /**
     * 按商品类型打开对应的面板
     */
    private fun openNobleScheme() {
        // Only goods types 200002, 200003 and 200004 post an event, each its own one. Any other
        // type or a missing type does nothing.
        AppMethodBeat.i(55063)
        when (currentGift?.goodsInfo?.type) {
            200002 -> LiveHelper.postEvent(LiveEvent.DoodleClickEvent(1))
            200003 -> LiveHelper.postEvent(LiveEvent.FlappyBokePanelEvent(1))
            200004 -> LiveHelper.postEvent(LiveEvent.StrawberryPanelEvent(1))
        }
        AppMethodBeat.o(55063)
    }

    /**
     * 更新钻石数据
     */
    private fun updateRemainingDiamond(diamond: Long) {
        AppMethodBeat.i(55064)
        // Negative values mean unknown, as with the -1 used for missing balances, and are skipped.
        // A balance of 0 is still shown.
        if (diamond >= 0) {
            updateDiamondCount(diamond)
        }
        AppMethodBeat.o(55064)
    }

    /**
     * 更新多击状态
     */
    private fun updateDoubleHit(
        status: GiftRewardStatus?,
        info: GiftDetailInfo,
        result: GiftRewardResult
    ) {
        // Stops if the rewarded gift is no longer the selected one, or if it is free. Free gifts
        // never enter combo mode.
        AppMethodBeat.i(55065)
        val giftId = info.giftId
        if (currentGift == null || giftId != currentGift!!.giftId) {
            AppMethodBeat.o(55065)
            return
        }
        if (info.giftExtra?.isFree.booleanOrFalse()) {
            AppMethodBeat.o(55065)
            return
        }
        // Results from CLICK_SUPER sends are not passed to the combo view. All other statuses are.
        if (status != GiftRewardStatus.CLICK_SUPER) {
            giftPanelDoubleHit.handleRewardResult(result)
        }
        // Example: a giftType 2 gift with remaining amount "0" gives true, so combo is not
        // started. With "3" it gives false.
        val isNormalFree = info.giftType == 2 && result.remainingAmount.toLongOrZero == 0L
        if (!doubleHitShowing && !isNormalFree) {
            // Starts combo only when it is not already showing. The duration falls back to 5000
            // when the gift gives none. showDoubleHit acts only for SEND status.
            showDoubleHit(
                status, info.giftExtra?.doubleHintTime()
                    ?: 5000, currentGift?.enableSuperCombo.booleanOrFalse()
            )
        }
        AppMethodBeat.o(55065)
    }

    /**
     * 礼物送出后重置免费礼物倒计时并触发粉丝引导
     */
    private fun onGiftRewarded(info: GiftDetailInfo) {
        // Free gifts restart their timer by id. Gifts with a price above 0 request the fans guide,
        // so a zero-price gift does not.
        AppMethodBeat.i(55066)
        if (info.giftExtra?.isFree.booleanOrFalse()) {
            LiveFreeTimer.getInstance().resetFreeTimeById(info.giftId)
        }
        if (info.price > 0) {
            FansGuideTrigger.requestGuide()
        }
        AppMethodBeat.o(55066)
    }

    /**
     * 更新数量
     */
    internal fun updateGiftPage(
        info: GiftDetailInfo,
        count: Int,
        fragment: LiveGiftPageFragment?
    ) {
        // Only giftType 2 and 3 carry a count that gets applied to the page. Other types, or a
        // null fragment, change nothing.
        AppMethodBeat.i(55067)
        when (info.giftType) {
            2, 3 -> {
                fragment?.applyGiftCount(info, count)
            }
        }
        AppMethodBeat.o(55067)
    }

    /**
     * 更新礼物
     */
    private fun updateGiftFragment(
        info: GiftDetailInfo,
        result: GiftRewardResult,
        fragment: LiveGiftPageFragment?
    ) {
        // Only trickType 1 gifts with a level in the result update their level tip and icon.
        AppMethodBeat.i(55068)
        if (info.trickType == 1) {
            result.giftLevel?.let { level ->
                giftLevelTipManager.updateLevel(info.giftId, level)
                updateGiftImage(info.giftId, level.currentLevelIcon, fragment)
            }
        }
        AppMethodBeat.o(55068)
    }

    /**
     * 更新礼物
     */
    private fun updateGiftImage(
        giftId: Int,
        icon: String?,
        fragment: LiveGiftPageFragment?
    ) {
        AppMethodBeat.i(55069)
        // Skips an empty icon and an icon equal to the selected gift's current image, so the page
        // only reloads a changed image.
        if (TextUtils.isEmpty(icon) || icon == currentGift?.giftImg) {
            AppMethodBeat.o(55069)
            return
        }
        fragment?.updateGiftImage(giftId, icon ?: "")
        AppMethodBeat.o(55069)
    }

    private fun alphaAnimation(
        view: View,
        alpha: Float,
        onEnd: () -> Unit
    ) {
        AppMethodBeat.i(55070)
        // A single target value animates from the view's current alpha to that value, with the
        // default duration.
        val animator = ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(alpha))
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // The onEnd action runs here. onAnimationCancel and onAnimationRepeat do nothing.
            override fun onAnimationEnd(animation: Animator) {
                onEnd()
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}
        })
        animator.start()
        AppMethodBeat.o(55070)
    }

    /**
     * 多击状态显示
     */
    private fun showDoubleHit(status: GiftRewardStatus?, duration: Int, superCombo: Boolean) {
        AppMethodBeat.i(55071)
        // Only SEND status starts combo. The flag is set before the fade, so updateDoubleHit will
        // not start it again while the animation runs.
        if (status == GiftRewardStatus.SEND) {
            doubleHitShowing = true
            giftPanelDoubleHit.showDoubleHit(duration, superCombo, currentGift?.giftId)
            // Fades the reward view out, then makes it unclickable once the fade ends, so the send
            // button cannot be tapped during combo.
            alphaAnimation(giftPanelReward, 0.0f) {
                AppMethodBeat.i(55043)
                // The synthetic view reference can be null once the view is gone, for example
                // after dismissal during the fade.
                if (giftPanelReward == null) {
                    AppMethodBeat.o(55043)
                    return@alphaAnimation
                }
                giftPanelReward.setViewClickable(false)
                AppMethodBeat.o(55043)
            }
        }
        AppMethodBeat.o(55071)
    }

    /**
     * 隐藏多击状态
     */
    private fun hideDoubleHit() {
        AppMethodBeat.i(55073)
        // Does nothing unless combo is showing. This lets callers such as page changes and
        // failures call it freely.
        if (!doubleHitShowing) {
            AppMethodBeat.o(55073)
            return
        }
        giftPanelDoubleHit.hideDoubleHit()
        // Fades the reward view back to full alpha and makes it clickable again only when the fade
        // ends.
        alphaAnimation(giftPanelReward, 1.0f) {
            AppMethodBeat.i(55010)
            if (giftPanelReward == null) {
                AppMethodBeat.o(55010)
                return@alphaAnimation
            }
            giftPanelReward.setViewClickable(true)
            AppMethodBeat.o(55010)
        }
        // Cleared right away rather than in the animation callback, so a second call before the
        // fade ends returns early.
        doubleHitShowing = false
        AppMethodBeat.o(55073)
    }

    /**
     * 注册布局监听器
     */
    private fun registerLayoutListener() {
        AppMethodBeat.i(55074)
        // Reports the container height only when it changes. Example: a layout pass at 600 after
        // 600 does nothing, and 600 to 720 calls the listener once with 720. onDismiss reports 0.
        container
            .addOnLayoutChangeListener { view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
                AppMethodBeat.i(55025)
                if (view != null && panelHeight != view.height) {
                    panelHeight = view.height
                    if (heightListener != null) {
                        heightListener!!.onHeightChanged(panelHeight)
                    }
                }
                AppMethodBeat.o(55025)
            }
        AppMethodBeat.o(55074)
    }

    /**
     * 显示充值弹框
     */
    private fun showRechargeHint() {
        AppMethodBeat.i(55075)
        // In landscape the panel is first reopened in portrait, then the recharge event is posted.
        openPortraitGiftPanel()
        LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
        AppMethodBeat.o(55075)
    }

    /**
     * 横屏时切回竖屏并重新打开礼物面板
     */
    private fun openPortraitGiftPanel() {
        AppMethodBeat.i(55076)
        // Does nothing in portrait. In landscape it requests portrait, dismisses and reopens the
        // panel at the current tab. Callers then continue with their own action.
        if (!isLandscape()) {
            AppMethodBeat.o(55076)
            return
        }
        LiveHelper.postEvent(LiveEvent.OrientationChangeEvent(1))
        dismiss()
        LiveHelper.postEvent(LiveEvent.OpenGiftPanelEvent(tabId = currentTabId))
        AppMethodBeat.o(55076)
    }

    /**
     * 初始化面板数据
     */
    private fun initPanelData() {
        AppMethodBeat.i(55077)
        // Runs at the end of setupTabs, so account callbacks can rely on the pages existing.
        // Logged-out users count as first-recharge eligible until an account update says
        // otherwise.
        setAccountListening(true)
        val service: AccountService = AccountService.getInstance()
        setFirstRechargeEnabled(!service.isLogin())
        // Without account info the balance becomes -1, and the diamond text is left as is.
        updateRemainingDiamond(ProviderServiceUtil.accountInfoService.getAccountInfo()?.balance ?: -1L)
        AppMethodBeat.o(55077)
    }

    /**
     * 设置首冲是否显示
     */
    private fun setFirstRechargeEnabled(enabled: Boolean) {
        AppMethodBeat.i(55078)
        firstRechargeEnabled = enabled
        showRechargeTip()
        AppMethodBeat.o(55078)
    }

    /**
     * 更新钻石数
     */
    private fun updateDiamondCount(diamond: Long?) {
        AppMethodBeat.i(55079)
        // A null balance leaves the current text unchanged.
        if (diamond != null) {
            tvPanelDiamond.text = diamond.toString()
        }
        AppMethodBeat.o(55079)
    }

    /**
     * 箭头动画
     */
    private fun updateLiveCountArrow(expanded: Boolean) {
        AppMethodBeat.i(55080)
        // Skips when detached or when the arrow view is missing. Otherwise it rotates the arrow to
        // one of two angles depending on expanded.
        if (isAdded && ivLiveCountStatus != null) {
            val floatValue =
                select(expanded, 180.0f, 0.0f) as Float
            ivLiveCountStatus.animate().rotation(
                floatValue
            ).start()
            AppMethodBeat.o(55080)
            return
        }
        AppMethodBeat.o(55080)
    }

    /**
     * 通知开始抽奖
     */
    private fun triggerLottery() {
        AppMethodBeat.i(55081)
        val gift = currentGift
        if (gift != null) {
            // Posts the current unit count and the gift's lottery pool id, which is 0 when there
            // is none.
            LiveHelper.postEvent(LiveEvent.LotteryEvent(giftCount, gift.lotteryInfo?.lotteryPoolId.intOrZero()))
        }
        AppMethodBeat.o(55081)
    }

    /**
     * 使用贵族体验卡
     */
    private fun useNobleExperienceCard() {
        AppMethodBeat.i(55082)
        // The callback shows the reason dialog first, even when the card info is null. It then
        // applies the card's remaining amount, or 0, to the page of the current tab.
        val callback: (NobleExperienceCardInfo?) -> Unit =
            fun(it: NobleExperienceCardInfo?) {
                AppMethodBeat.i(55048)
                NobleReasonDialog.newInstance(it).showDialog(childFragmentManager)
                if (currentGift == null) {
                    AppMethodBeat.o(55048)
                    return
                }
                var fragmentFind: LiveGiftPageFragment? = null
                for (f in pageFragments) {
                    if (currentTabId == f.tabId) {
                        fragmentFind = f
                        break
                    }
                }
                updateGiftPage(currentGift ?: throw NullPointerException(), it?.remainingAmount.intOrZero(), fragmentFind)
                AppMethodBeat.o(55048)
            }
        // The disposable is handed to addDisposable, which ties the request to this dialog.
        LiveGiftDataSource.useExperienceCard(currentGift, callback).let { addDisposable(it) }
        AppMethodBeat.o(55082)
    }

    private fun rewardErrorDialog(
        messageRes: Int, onConfirm: () -> Unit
    ) {
        AppMethodBeat.i(55083)
        // Without an activity no dialog is shown and onConfirm never runs. The negative button has
        // no action beyond closing.
        val activity: FragmentActivity? = getActivity()
        if (activity != null) {
            LuxAlertDialog.Builder(activity)
                .setMessage(activity.getString(messageRes))
                .setPositiveButton(activity.getString(R.string.live_sure_text)
                ) { _, _ -> onConfirm() }
                .setNegativeButton(activity.getString(R.string.live_cancel_text), null)
                .show()
        }
        AppMethodBeat.o(55083)
    }

    /**
     * 设置礼物数量
     */
    internal fun setGiftCountInView(count: Int) {
        AppMethodBeat.i(55084)
        // Ignores counts of 0 or less and calls made while detached. Example: a panel opened with
        // giftNumber 0 keeps the count at 1.
        if (!isAdded || count <= 0 || giftPanelReward == null) {
            AppMethodBeat.o(55084)
            return
        }
        giftCount = count
        giftPanelReward.setGiftCount(count)
        AppMethodBeat.o(55084)
    }

    /**
     * 页签数据
     */
    private fun loadTabs() {
        AppMethodBeat.i(55085)
        // Uses cached tabs synchronously when present. Otherwise it queries, and queryTabBlock
        // calls setupTabs when the result arrives.
        val list = LiveGiftPanelCacheSource.loadTabCache()
        if (list != null) {
            setupTabs(list)
            AppMethodBeat.o(55085)
            return
        }
        LiveGiftDataSource.queryTabInfo(queryTabBlock).let { addDisposable(it) }
        AppMethodBeat.o(55085)
    }

    /**
     * 页签布局
     */
    private fun setupTabs(list: List<GiftTabInfo>) {
        // Builds the tab strip from the tab names, making a tab click switch the pager page.
        // Height and spacing depend on orientation, and the spacing is twice the padding. It then
        // binds the strip to the pager, builds the pages and only then starts account data.
        AppMethodBeat.i(55086)
        val tabNames: MutableList<String?> = list.map { it.tabName }.toMutableList()
        val layout = panelTab
        val adapter = LuxNavigatorAdapter(tabNames as? ArrayList<String?>)
        adapter.setOnTabClickListener(object : CommonNavigatorAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                AppMethodBeat.i(55013)
                vpGiftPanel.currentItem = position
                AppMethodBeat.o(55013)
            }
        })
        layout.setAdapter(adapter)
        val tabPadding = ResourceUtil.getDimensionPixelSize(
            select(
            isLandscape(),
            R.dimen.dp_8,
            R.dimen.qb_px_9
        ) as Int)
        layout.layoutParams.height =
            ResourceUtil.getDimensionPixelSize(select(isLandscape(), R.dimen.qb_px_36, R.dimen.qb_px_44) as Int)
        layout.editParams().run {
            setTabSpace(tabPadding * 2f)
            setIndicatorColor(ResourceUtil.getColor(R.color.lux_c12))
            setIndicatorHeight(ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_2))
            setNormalColor(ResourceUtil.getColor(R.color.lux_c5))
            setSelectedColor(ResourceUtil.getColor(R.color.lux_c12))
            setNormalTextSize(ResourceUtil.getDimensionPixelSize(R.dimen.sp_14))
            setSelectedTextSize(ResourceUtil.getDimensionPixelSize(R.dimen.sp_14))
            apply()
        }
        ViewPagerHelper.bind(layout, vpGiftPanel)
        setupPages(list)
        initPanelData()
        AppMethodBeat.o(55086)
    }

    /**
     * 设置布局的页面
     */
    private fun setupPages(tabs: List<GiftTabInfo>) {
        AppMethodBeat.i(55087)
        // Reads the values written by newInstance. Missing arguments give 0.
        val tabId = arguments?.getInt("tabId").intOrZero()
        val giftId = arguments?.getInt("giftId").intOrZero()
        var selectedIndex = 0
        var index = 0
        // Selects the last tab whose id matches, or index 0 when none matches. Every page gets the
        // same giftId argument.
        for (info in tabs) {
            if (info.tabId == tabId) { selectedIndex = index }
            pageFragments.add(createPageFragment(info.tabId, giftId, info.bottomBarType, index))
            index++
        }
        // Requires at least one tab, since index 0 is read even when nothing matched.
        currentFragment = pageFragments[selectedIndex]
        currentTabId = tabs[selectedIndex].tabId
        vpGiftPanel.adapter = BaseFragmentPagerAdapter(
            childFragmentManager, pageFragments
        )
        vpGiftPanel
            .addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    AppMethodBeat.i(55014)
                    // Guards against positions beyond the fragment list.
                    if (position >= pageFragments.size) {
                        AppMethodBeat.o(55014)
                        return
                    }
                    // currentFragment must be set first, because the following steps read its
                    // selected gift and bottomType.
                    currentFragment = pageFragments[position]
                    setTabVisibility(tabs[position])
                    // Runs before refreshGiftInfo on purpose. updateGiftDetail returns early when
                    // info equals currentGift, so it has to compare against the previous page's
                    // gift before refreshGiftInfo overwrites it.
                    refreshCurrentGift()
                    refreshGiftInfo()
                    hideDoubleHit()
                    // Clears resetPending and resets the count to 1 on every page change.
                    setFreeTimerObserver(true)
                    currentFragment?.syncIndicatorPage()
                    // Updated only after the steps above, so they still see the previous tab id.
                    currentTabId = tabs[position].tabId
                    LiveTraceUtil.trackPage(tabId = currentTabId)
                    AppMethodBeat.o(55014)
                }
            })
        vpGiftPanel.currentItem = selectedIndex
        // Keeps all pages alive, so switching tabs does not destroy a page's loaded gifts.
        vpGiftPanel.offscreenPageLimit =
            tabs.size
        selectDefaultGiftNumber()
        AppMethodBeat.o(55087)
    }

    /**
     * 设置默认礼物数量
     */
    private fun selectDefaultGiftNumber() {
        AppMethodBeat.i(55088)
        // A missing giftNumber argument gives 0, which setGiftCountInView ignores.
        setGiftCountInView(
            arguments?.getInt("giftNumber") ?: 0
        )
        AppMethodBeat.o(55088)
    }

    /**
     * 刷新礼物信息
     */
    private fun refreshGiftInfo() {
        AppMethodBeat.i(55089)
        // Takes the selected gift of the current page. With none, the reward view is disabled.
        currentGift = currentFragment?.selectedGift
        if (currentGift != null) {
            updateBatchRewardState(currentGift)
            updateRewardState(currentGift)
        } else {
            giftPanelReward.setViewEnable(false)
        }
        AppMethodBeat.o(55089)
    }

    /**
     * 刷新当前礼物
     */
    private fun refreshCurrentGift() {
        AppMethodBeat.i(55090)
        // With no selected gift, the detail view, level tip and week-star banner are all hidden.
        // Otherwise updateGiftDetail picks the one to show.
        val fragment = currentFragment
        val info = fragment?.selectedGift
        if (info == null) {
            giftDetailView?.hide()
            giftLevelTipManager.hideLevel()
            giftBannerManager.hideWeekStarGift()
        } else {
            updateGiftDetail(info)
        }
        AppMethodBeat.o(55090)
    }

    /**
     * 显示TabInfo
     */
    private fun setTabVisibility(info: GiftTabInfo) {
        AppMethodBeat.i(55091)
        // Runs after currentFragment has changed, so the tip reflects the new page's bottomType.
        refreshDiamondTip()
        // Bottom bar type 2 swaps the diamond balance for the bag-detail entry and hides the
        // recharge views. Every other type shows the balance and the recharge entry.
        if (info.bottomBarType != 2) {
            tvPanelDiamond.visibleOrGone(true)
            showRechargeTip()
            tvPanelBagDetail.visibleOrGone(false)
        } else {
            tvPanelBagDetail.visibleOrGone(true)
            tvPanelDiamond.visibleOrGone(false)
            hideRechargeTip()
        }
        AppMethodBeat.o(55091)
    }

    /**
     * 展示充值图片
     */
    private fun showRechargeTip() {
        AppMethodBeat.i(55092)
        // Pages with bottomType 2 get no recharge entry.
        if (currentFragment?.bottomType == 2) {
            AppMethodBeat.o(55092)
            return
        }
        if (firstRechargeEnabled) {
            tvRechargeDiamond.visibleOrGone(false)
            // The first-recharge animation is parsed asynchronously and shown only if parsing
            // returns an entity and the view still exists.
            EffectHelper.parseSVGA("live_first_recharge.svga") { entity: SVGAVideoEntity? ->
                AppMethodBeat.i(55045)
                if (entity != null) {
                    val view = rechargeTipView
                    if (view != null) {
                        view.visibleOrGone(true)
                        EffectHelper.showSVGA(entity, view)
                    }
                }
                AppMethodBeat.o(55045)
            }
        } else {
            tvRechargeDiamond.visibleOrGone(true)
            rechargeTipView.visibleOrGone(false)
            // Stops any running first-recharge animation and shows the plain recharge text
            // instead.
            rechargeTipView.stopAnimation(true)
            tvRechargeDiamond.text =
                getString(R.string.live_recharge_text)
        }
        AppMethodBeat.o(55092)
    }

    /**
     * 隐藏首冲展示
     */
    private fun hideRechargeTip() {
        AppMethodBeat.i(55093)
        rechargeTipView.visibleOrGone(false)
        tvRechargeDiamond.visibleOrGone(false)
        AppMethodBeat.o(55093)
    }

    /**
     * 创建页面Fragment
     */
    private fun createPageFragment(tabId: Int, giftId: Int, bottomBarType: Int, position: Int): LiveGiftPageFragment {
        AppMethodBeat.i(55094)
        // Uses the tag format of the platform's FragmentPagerAdapter. A page fragment already
        // restored under that tag for this position is reused, so the new instance is used only
        // when none exists.
        val tag = "android:switcher:" + vpGiftPanel.id + ":" + position
        val cacheFragment = childFragmentManager.findFragmentByTag(tag) as? LiveGiftPageFragment
        val newFragment = LiveGiftPageFragment.newInstance(tabId, giftId, bottomBarType)
        Log.d("LiveGiftPanel", "cacheFragment：$cacheFragment")
        AppMethodBeat.o(55094)
        return cacheFragment ?: newFragment
    }

    /**
     * 重置选择状态，需要时将数量恢复为1
     */
    private fun setFreeTimerObserver(resetCount: Boolean) {
        AppMethodBeat.i(55095)
        // Despite its name, it only clears resetPending and, when asked, resets the unit count to
        // 1 through setGiftCountInView.
        resetPending = false
        if (resetCount) {
            setGiftCountInView(1)
        }
        AppMethodBeat.o(55095)
    }

    /**
     * 设置面板布局
     */
    private fun setupPanelLayout() {
        AppMethodBeat.i(55096)
        // The pager is 94dp high in landscape and 196dp in portrait. Only landscape shrinks the
        // bottom bar to 34dp with 6dp of bottom padding.
        panelRoot.background = LiveDrawableHelper.createTopRoundedDrawable()
        vpGiftPanel.layoutParams.height = select(
            isLandscape(), LuxScreenUtil.dp2px(94.0f),
            LuxScreenUtil.dp2px(196.0f)
        ).toInt()
        if (isLandscape()) {
            clPanelBottom.layoutParams.height =
                LuxScreenUtil.dp2px(34.0f)
            clPanelBottom
                .setPadding(0, 0, 0, LuxScreenUtil.dp2px(6.0f))
        }
        AppMethodBeat.o(55096)
    }

    /**
     * 更新激励面板
     */
    internal fun updateRewardState(info: GiftDetailInfo?) {
        AppMethodBeat.i(55097)
        // Locked gifts disable the button. The state is chosen in this order: noble gift,
        // experience card, free gift, then trickType. Example: a free gift with freeRunning true
        // shows the countdown from its timer's expiry. Noble takes precedence even for a free
        // gift.
        if (info != null) {
            giftPanelReward
                .setViewEnable(!info.isLock())
            giftPanelReward.setRewardViewState(
                when {
                    info.giftNoble?.isNobleGift == true -> { // 贵族礼物
                        // Locked noble gifts show the noble name needed to unlock them.
                        if (info.isLock()) { // 没有贵族权益
                            giftPanelReward
                                .setNobleName(info.giftNoble?.nobleName ?: "")
                            RewardGiftView.RewardState.SHOW_NOBILITY
                        } else { // 有贵族权益
                            RewardGiftView.RewardState.SHOW_NORMAL
                        }
                    }
                    info.giftNobleExperienceCard?.isNobleExperienceCard == true -> { // 贵族体验卡
                        RewardGiftView.RewardState.SHOW_USE_CARD
                    }
                    info.giftExtra?.isFree == true -> { // 免费礼物
                        if (info.freeRunning) {
                            giftPanelReward
                                .setRewardTime(
                                    LiveFreeTimer.getInstance().getExpireTimeById(info.giftId)
                                )
                            RewardGiftView.RewardState.FREE_GIFT_COUNTDOWN
                        } else { // 没有倒计时
                            RewardGiftView.RewardState.SHOW_SEND
                        }
                    }
                    else -> {
                        when (info.trickType) {
                            22 -> RewardGiftView.RewardState.SPONSOR_CARD // 赞助卡
                            23 -> RewardGiftView.RewardState.WEEK_CARD // 周卡
                            24 -> RewardGiftView.RewardState.LOTTERY // 抽奖
                            else -> {
                                RewardGiftView.RewardState.SHOW_NORMAL // 默认
                            }
                        }
                    }
                }
            )
        }
        AppMethodBeat.o(55097)
    }

    /**
     * 批量选择
     */
    private fun updateBatchRewardState(info: GiftDetailInfo?) {
        AppMethodBeat.i(55098)
        giftPanelReward.setRewardViewState(
            if (info != null && info.hasBatchReward()) {
                RewardGiftView.RewardState.SHOW_SEND
            } else {
                RewardGiftView.RewardState.SHOW_NORMAL
            }
        )
        AppMethodBeat.o(55098)
    }

    /**
     * 给定tab为当前tab时禁用送礼按钮
     */
    fun updateTabInfo(tabId: Int) {
        AppMethodBeat.i(55099)
        // Only acts when the given tab is the one on screen.
        if (currentTabId == tabId) {
            giftPanelReward
                .setViewEnable(false)
            giftPanelReward
                .setRewardViewState(RewardGiftView.RewardState.SHOW_NORMAL)
        }
        AppMethodBeat.o(55099)
    }

    /**
     * 选中礼物
     */
    fun selectGiftTab(tabId: Int, giftId: Int, giftNumber: Int) {
        AppMethodBeat.i(55100)
        // A tabId of 0 or less is ignored entirely, including the count. Otherwise the count is
        // applied even if no page has that tab.
        if (tabId > 0) {
            var index = 0
            for (fragment in pageFragments) {
                if (tabId == fragment.tabId) {
                    // Each page whose tab matches becomes the current pager item and selects the
                    // gift.
                    vpGiftPanel.currentItem = index
                    fragment.selectGift(giftId)
                }
                index++
            }
            setGiftCountInView(giftNumber)
        }
        AppMethodBeat.o(55100)
    }

    /**
     * 刷新已加载的礼物页
     */
    fun refreshLoadedPages() {
        AppMethodBeat.i(55101)
        // Only pages that have already loaded are reloaded, with loadGifts(false).
        for (fragment in pageFragments) {
            if (fragment.isLoaded()) {
                fragment.loadGifts(false)
            }
        }
        AppMethodBeat.o(55101)
    }

    /**
     * 刷新当前礼物
     */
    fun refreshCurrentPage() {
        AppMethodBeat.i(55102)
        currentFragment?.loadGifts(false)
        AppMethodBeat.o(55102)
    }

    fun refreshAccountState() {
        AppMethodBeat.i(55104)
        // Skipped while detached. It reloads every page and clears the level tips.
        if (!isAdded()) {
            AppMethodBeat.o(55104)
            return
        }
        refreshAfterRemove()
        clearLevelTips()
        AppMethodBeat.o(55104)
    }

    /**
     * 更新礼物详情
     */
    private fun updateGiftDetail(info: GiftDetailInfo) {
        AppMethodBeat.i(55105)
        // Returns early if the gift is already the current one. Callers rely on this by running it
        // before currentGift is updated.
        if (currentGift == info) {
            AppMethodBeat.o(55105)
            return
        }
        // trickType 1 shows the level tip and 40 shows the week-star banner. Any other type shows
        // the detail view. Each branch hides the other two.
        when (info.trickType) {
            1 -> {
                giftBannerManager.hideWeekStarGift()
                giftDetailView?.hide()
                giftLevelTipManager.showLevel(info.giftId, info.giftType)
            }
            40 -> {
                giftDetailView?.hide()
                giftLevelTipManager.hideLevel()
                giftBannerManager.showWeekStarGift(info)
            }
            else -> {
                giftDetailView?.showGiftDetail(info)
                giftBannerManager.hideWeekStarGift()
                giftLevelTipManager.hideLevel()
            }
        }
        AppMethodBeat.o(55105)
    }

    override fun initView() {
        AppMethodBeat.i(55106)
        // The layout listener is registered before any layout work, so the first height is
        // reported. Tabs may load asynchronously. The free timer observer registered here is
        // unregistered in onDismiss.
        registerLayoutListener()
        setupPanelLayout()
        loadTabs()
        bindClickListeners()
        registerDoubleHit()
        initDiamondTip()
        setFreeTimer(true)
        AppMethodBeat.o(55106)
    }

    /**
     * 事件绑定
     */
    private fun bindClickListeners() {
        AppMethodBeat.i(55107)
        // Both the recharge text and the balance lead to the recharge hint.
        bindClick(tvRechargeDiamond, GiftPanelClickType.RECHARGE)
        bindClick(tvPanelDiamond, GiftPanelClickType.RECHARGE)
        bindClick(rechargeTipView, GiftPanelClickType.FIRST_RECHARGE)
        bindClick(tvPanelBagDetail, GiftPanelClickType.BAG_DETAIL)
        bindClick(touchOutside, GiftPanelClickType.OUTSIDE)
        bindClick(ivNobility, GiftPanelClickType.NOBLE)
        giftPanelReward
            .setOnGiftClickListener(rewardViewBlock)
        AppMethodBeat.o(55107)
    }

    private fun bindClick(view: View, type: GiftPanelClickType) {
        AppMethodBeat.i(55108)
        view.setOnClickListener(View.OnClickListener {
            AppMethodBeat.i(54992)
            // Landscape closes the panel before the first-recharge event. Bag detail and noble
            // first return to portrait if needed, then navigate. A tap outside closes the panel.
            when (type) {
                GiftPanelClickType.RECHARGE -> {
                    showRechargeHint()
                }
                GiftPanelClickType.FIRST_RECHARGE -> {
                    if (isLandscape()) {
                        dismiss()
                    }
                    LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(true, null))
                }

                GiftPanelClickType.BAG_DETAIL -> {
                    openPortraitGiftPanel()
                    RouterUtils.openTransactionDetails()
                }

                GiftPanelClickType.NOBLE -> {
                    openPortraitGiftPanel()
                    RouterUtils.openNobleScheme(2)
                }

                GiftPanelClickType.OUTSIDE -> {
                    dismiss()
                }

                else -> {
                }
            }
            // Click tracking runs after the action, whatever the type.
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(54992)
        })
        AppMethodBeat.o(55108)
    }

    private fun setFreeTimer(register: Boolean) {
        AppMethodBeat.i(55109)
        // Called with true in initView and false in onDismiss, using the same observer instance.
        LiveFreeTimer.getInstance().registerFreeTimeObserver(register, freeTimeObserver)
        AppMethodBeat.o(55109)
    }

    private fun initDiamondTip() {
        AppMethodBeat.i(55110)
        // Tapping the tip shows the general and noble balances with their explanation, and only
        // when account info exists.
        IconFontUtils.setIconFont(tvDiamondTip)
        tvDiamondTip.setOnClickListener(View.OnClickListener {
            AppMethodBeat.i(55011)
            val info = ProviderServiceUtil.accountInfoService.getAccountInfo()
            if (info != null) {
                BalanceTipDialog.newInstance(BalanceTipInfo(info.balanceDiamondGeneral, info.balanceDiamondNobility, info.balanceInstruction)).showSafely(
                    childFragmentManager
                )
            }
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(55011)
        })
        refreshDiamondTip()
        AppMethodBeat.o(55110)
    }

    private fun registerDoubleHit() {
        AppMethodBeat.i(55111)
        giftPanelDoubleHit
            .run {
                // Combo sends carry the combo view's repeat count, amount and status through
                // sendGift. When combo finishes, the reward button is restored.
                setDoubletHitRewardListener(object : GiftPanelDoubleHitView.DoubleHitRewardListener {
                    override fun onReward(repeatCount: Int, amount: Int, status: GiftRewardStatus) {
                        AppMethodBeat.i(55022)
                        sendGift(repeatCount = repeatCount, amount = amount, status = status)
                        AppMethodBeat.o(55022)
                    }
                })
                setDoubleHitFinishListener { _: Boolean ->
                    AppMethodBeat.i(55024)
                    hideDoubleHit()
                    AppMethodBeat.o(55024)
                }
            }
        AppMethodBeat.o(55111)
    }

    fun updateDiamondBalance(balance: Long) {
        // Ignored while detached. An external balance update also turns off first-recharge
        // display.
        AppMethodBeat.i(55112)
        if (!isAdded()) {
            AppMethodBeat.o(55112)
            return
        }
        updateDiamondCount(balance)
        setFirstRechargeEnabled(false)
        AppMethodBeat.o(55112)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_gift_panel_layout
    }

    override fun getPriority(): Int? {
        AppMethodBeat.i(55113)
        AppMethodBeat.o(55113)
        return 7
    }

    override fun getDimAmount(): Float {
        // No background dimming behind the dialog.
        return 0.0f
    }

    override fun getGravity(): Int {
        return 80
    }

    companion object {
        /**
         * The arguments are read by setupPages for tab and gift, and by selectDefaultGiftNumber
         * for the count.
         */
        fun newInstance(giftId: Int, tabId: Int, giftNumber: Int): LiveGiftPanel {
            AppMethodBeat.i(54987)
            val panel = LiveGiftPanel()
            val bundle = Bundle()
            bundle.putInt("giftId", giftId)
            bundle.putInt("tabId", tabId)
            bundle.putInt("giftNumber", giftNumber)
            panel.arguments = bundle
            AppMethodBeat.o(54987)
            return panel
        }
    }

    override fun onStart() {
        AppMethodBeat.i(55114)
        super.onStart()
        val dialog = getDialog()
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val attributes = window.attributes
                // The window is full screen width, and its height is the screen height minus 55dp.
                // Example: a 2000px screen at 3x density gives 2000 - 165 = 1835px.
                attributes.height = LuxScreenUtil.getScreenHeight() - LuxScreenUtil.dp2px(55.0f)
                attributes.width = LuxScreenUtil.getScreenWidth()
                window.attributes = attributes
                AppMethodBeat.o(55114)
                return
            }
        }
        AppMethodBeat.o(55114)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(55115)
        // The dismiss callback is cleared after it runs, so a repeated dismissal does not call it
        // again. Height 0 tells the listener the panel is gone.
        setDialogShowListener(false)
        dismissCallback?.invoke()
        dismissCallback = null
        heightListener?.onHeightChanged(0)
        setAccountListening(false)
        // Syncs gifts with whether any send succeeded during this showing.
        LiveGiftDataSource.syncGifts(rewardSent)
        setFreeTimer(false)
        giftRewardManager.release()
        super.onDismiss(dialog)
        AppMethodBeat.o(55115)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppMethodBeat.i(55116)
        super.onViewCreated(view, savedInstanceState)
        // The dialog exists by now, so the show listener can be attached.
        setDialogShowListener(true)
        AppMethodBeat.o(55116)
    }

    /**
     * 根据账户设置显示钻石说明入口
     */
    private fun refreshDiamondTip() {
        AppMethodBeat.i(55118)
        // Shown only when the account has the currency switch on and the current page is not a
        // bottomType 2 page. Missing account info hides it.
        var visible = false
        val info = ProviderServiceUtil.accountInfoService.getAccountInfo()
        if ((info?.isCurrencySwitch() == true) && currentFragment?.bottomType != 2) {
            visible = true
        }
        tvDiamondTip.visibleOrGone(visible)
        AppMethodBeat.o(55118)
    }

    /**
     * 礼物选中回调
     */
    override fun onGiftSelected(reset: Boolean, info: GiftDetailInfo) {
        AppMethodBeat.i(55119)
        // Ignores selection events unless the gift is the current page's selected gift, so
        // selections on background pages change nothing.
        if (currentFragment?.selectedGift != info) {
            AppMethodBeat.o(55119)
            return
        }
        updateBatchRewardState(info)
        updateRewardState(info)
        setFreeTimerObserver(reset)
        // Runs before currentGift is assigned, so its equality check compares against the previous
        // gift.
        updateGiftDetail(info)
        hideDoubleHit()
        currentGift = info
        AppMethodBeat.o(55119)
    }

    /**
     * 礼物面板高度监听
     */
    interface GiftPanelHeightListener {
        /**
         * Called with the new container height on each change, and with 0 when the panel is
         * dismissed.
         */
        fun onHeightChanged(height: Int)
    }

}

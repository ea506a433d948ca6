/*
 * Drives the send area under a customized gift: setting a container looks up the views, binds
 * listeners and starts observing the shared CustomGiftInfo. A tap on send, or a combo step from
 * the combo view, fills one reused RewardParameter and passes it to a lazily created
 * GiftRewardManager. On success the callback starts combo mode, hiding the send layout and folding
 * the preview. On failure it leaves combo mode and routes the error code. Quantity picks and price
 * binding write through observe(CustomGiftInfo).update, and giftObserver on that same observable
 * recomputes the total.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.bottom

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyStroke
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.giftcontainer.custommade.RollNumberTextView
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.CustomizationGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.PreviewState
import com.ixrovio.live.liveroom.giftcontainer.custommade.bean.PreviewStatus
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.BaseTab
import com.ixrovio.live.liveroom.giftcontainer.custommade.core.tab.TabType
import com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.CustomizationPriceBasicDialog
import com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.bean.CustomizationBasicInfo
import com.ixrovio.live.liveroom.giftcontainer.custommade.dialog.bean.PriceInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.CustomGiftInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardCallBackResult
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardCustomInfo
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardGiftCallback
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardParameter
import com.ixrovio.live.liveroom.giftcontainer.gift.RewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftNumber
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardResult
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftRewardStatus
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftNumDialog
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftNumberPopWindow
import com.ixrovio.live.liveroom.giftcontainer.gift.view.GiftPanelDoubleHitView
import com.ixrovio.network.checkLimitConsumption
import com.ixrovio.network.handleLimitingConsumptionMap
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.view.CustomAnimatorListener
import com.elralix.net.bean.ResponseResult
import com.elralix.net.util.JsonUtil
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pattern.IObserver
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import org.apache.commons.lang3.math.NumberUtils

/** 描述：支持超级连击的下方礼物操作 */
class BottomLayout : BaseTab() {

    /** 发送礼物按钮 */
    private var sendButton: TextView? = null

    /** 礼物数量选择 Icon */
    private var countIcon: ImageView? = null

    /** 发送礼物 Layout */
    private var sendLayout: LinearLayoutCompat? = null

    /** 一次赠送礼物数量 */
    private var countView: TextView? = null

    /** 礼物价格 */
    private var priceView: RollNumberTextView? = null

    /** 超级连击 */
    private var doubleHitView: GiftPanelDoubleHitView? = null

    /** 基础价格 */
    private var basicPriceView: TextView? = null

    /** 礼物信息 */
    private var giftInfo: CustomizationGiftInfo? = null

    /**
     * One radius value is used for every corner in updateBackground.
     */
    private val cornerRadius = ResourceUtil.getDimension(R.dimen.qb_px_14).toFloat()

    /**
     * A single instance is reused for every send. sendReward overwrites each field it sets before
     * submitting, so any field not set there keeps its value from an earlier call.
     */
    private val rewardParameter = RewardParameter()

    private val rewardManagerLazy = lazy { GiftRewardManager() }
    /**
     * Lazy caches the first result. If no activity is available at first access, the null stays
     * cached and showNumberPopup returns early from then on.
     */
    private val numberPopWindowLazy = lazy { getActivity2()?.let { GiftNumberPopWindow.create(it) } }

    /** 监听 [CustomGiftInfo] 值变化 */
    private val giftObserver = object : IObserver<CustomGiftInfo> {
        // Any change to the shared CustomGiftInfo recomputes the total, and that also ends a
        // visible combo hint.
        override fun onChange(data: CustomGiftInfo?) {
            refreshRewardTotal()
        }
    }

    private val rewardCallback: RewardGiftCallback = object : RewardGiftCallback {
        override fun onReward(result: RewardCallBackResult) {
            // Results that arrive while no container is set are dropped, since the view fields may
            // already be null.
            container ?: return
            when (val rewardResult = result.rewardResult) {
                is RewardResult.RewardSuccess -> handleRewardResult(result)
                is RewardResult.RewardFailure -> {
                    // Combo mode is left first, so the send layout comes back even when the
                    // failure carries no response to inspect.
                    hideDoubleHint()
                    (rewardResult.result ?: return).apply { handleRewardError(this) }
                }
            }
        }
    }

    private var numberSelectListener = object : GiftNumberPopWindow.SelectCountListener {
        override fun onNumberSelected(number: GiftNumber) {
            setRewardCount(number.number)
        }

        override fun onCustomClick() {
            showNumberDialog()
        }
    }

    /**
     * Resets the arrow whenever the number popup closes, whatever closed it.
     */
    private var dismissListener: PopupWindow.OnDismissListener =
        PopupWindow.OnDismissListener { rotateArrow(false) }

    /** 绑定礼物数据 */
    fun bindGiftInfo(info: CustomizationGiftInfo) {
        // giftInfo must be set before updateBackground, which reads its number list. The price
        // goes into the shared CustomGiftInfo instead.
        giftInfo = info
        updatePrice(info.price)
        updateBackground()
    }

    /**
     * [CustomizationGiftInfo.giftNumConfig] 中的数量列表不为空时，显示数量选择部分，
     * 否则隐藏数量选择部分
     */
    private fun updateBackground() {
        // True only when a non-empty list exists. A null config, a null list or an empty list all
        // hide the count text and arrow.
        val count = !(giftInfo?.giftNumConfig?.giftNumbers).isNullOrEmpty()
        countView?.visibleOrGone(count)
        countIcon?.visibleOrGone(count)
        var corners = floatArrayOf(
            cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius, cornerRadius, cornerRadius
        )
        if (count) {
            sendLayout?.easyStroke(
                R.dimen.qb_px_14,
                R.dimen.qb_px_1,
                R.color.live_9B7BFF
            )
            // Radii come as x/y pairs in GradientDrawable order: top-left, top-right,
            // bottom-right, bottom-left. The zeros square the button's left side where it meets
            // the count part, while the right side stays rounded.
            corners = floatArrayOf(
                0f, 0f,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0f, 0f
            )
        }

        val colors = intArrayOf(
            getResourceValue(R.color.live_9B7BFF),
            getResourceValue(R.color.live_FF6EBF)
        )
        sendButton?.gradientsBackground(corners, colors, GradientDrawable.Orientation.TL_BR)
    }

    private fun bindListeners() {
        // 点击发送
        sendButton?.setOnClickListener {
            sendReward()
            AutoTrackerHelper.onViewClick(it)
        }
        // 展开数量选项
        countIcon?.setOnClickListener {
            showNumberPopup()
            AutoTrackerHelper.onViewClick(it)
        }
        // 连击打赏
        doubleHitView?.setDoubletHitRewardListener(object :
            GiftPanelDoubleHitView.DoubleHitRewardListener {
            override fun onReward(rewardTotal: Int, repeatCount: Int, giftRewardStatus: GiftRewardStatus) {
                sendReward(giftRewardStatus, amount = repeatCount, repeatCount = rewardTotal)
            }
        })

        // 连击结束
        doubleHitView?.setDoubleHitFinishListener {
            // 展开预览
            observe(PreviewStatus::class.java).update { PreviewStatus(PreviewState.EXPAND) }
            // Restores the send layout when the combo ends, undoing the fade-out that followed a
            // successful manual send.
            hideDoubleHint()
        }

        basicPriceView?.setOnClickListener {
            showBasicPriceDialog()
            AutoTrackerHelper.onViewClick(it)
        }
    }

    // 展示基础价格介绍弹窗
    private fun showBasicPriceDialog() {
        // Without an activity no dialog is shown.
        val supportFragmentManager = getActivity2()?.supportFragmentManager ?: return
        val info = getGiftInfo()
        val category = info.price
        val giftBasicPrice = info.quantity
        val quantity = info.baseQuantity
        val priceInfoList = arrayListOf<PriceInfo>()

        // Each custom tab adds one PriceInfo titled by the tab, with its amount read from a gift
        // info field chosen by TabType. Other tab types add nothing, so the list can be empty.
        giftInfo?.customList?.forEach { tab ->
            when (TabType.of(tab.type)) {
                TabType.SCULPT -> priceInfoList.add(PriceInfo(tab.title, info.expireTime))
                TabType.WORDS -> priceInfoList.add(PriceInfo(tab.title, info.wordsPrice))
                TabType.AVATAR -> priceInfoList.add(PriceInfo(tab.title, info.sort))
                else -> {}
            }
        }

        val basicInfo = CustomizationBasicInfo(
            category, giftBasicPrice, quantity, priceInfoList
        )

        CustomizationPriceBasicDialog.of(basicInfo).show(supportFragmentManager)
    }

    /**
     * Only the listed codes cause a reaction; any other code is ignored. For 9012 the retry calls
     * sendReward with only tips set, so it resends as a CUSTOM_SEND with amount 0 and repeatCount
     * 1, whatever status the failed send had.
     */
    private fun handleRewardError(result: ResponseResult<GiftRewardResult>) {
        // 按错误码处理打赏失败
        when (result.code) {
            "8500" -> {
                LuxToast.show(result.msg)
                LiveHelper.postEvent(LiveEvent.RechargeHintEvent)
            }

            "8501" -> LiveHelper.postEvent(LiveEvent.ShowFirstRechargeDialogEvent(true, result.ext))
            "9012" -> checkLimitConsumption(result.ext, { traceId -> sendReward(tips = traceId) })
            "9013" -> handleLimitingConsumptionMap(result.ext, result.msg)
            else -> {}
        }
    }

    /** 处理打赏结果。仅在成功时调用 */
    private fun handleRewardResult(result: RewardCallBackResult) {
        // A success without a reward body changes nothing.
        val giftResult = result.giftRewardResult ?: return
        // Super-click results are not passed to the combo view; every other status updates it.
        if (result.rewardStatus != GiftRewardStatus.CLICK_SUPER) {
            doubleHitView?.handleRewardResult(giftResult)
        }
        // 手动发送时，显示连击按钮
        if (result.rewardStatus == GiftRewardStatus.CUSTOM_SEND) {
            val enableCombo: Boolean = giftInfo?.enableSuperCombo ?: false
            // Falls back to 5000 when the extra data or its value is missing.
            val doubleHintTime: Int = giftInfo?.giftExtra?.doubleHintTime() ?: 5000
            doubleHitView?.showDoubleHit(doubleHintTime, enableCombo, giftInfo?.giftId.intOrZero())
            // 渐隐后隐藏 SendLayout
            sendLayout.animateAlpha(0f) { sendLayout?.visibleOrGone(false) }
            // 折叠预览
            observe(PreviewStatus::class.java).update { PreviewStatus(PreviewState.FOLD) }
        }
    }

    /** 隐藏连击文案, 恢复发送界面 */
    private fun hideDoubleHint() {
        // Called on failure, when a combo finishes and from every total refresh.
        doubleHitView?.hideDoubleHit()
        sendLayout.animateAlpha(1f) { sendLayout?.visibleOrGone(true) }
    }

    /**
     * With one value given, the animator runs from the view's current alpha to the target. The
     * callback runs in onAnimationEnd, which Android also calls after a cancel, so the visibility
     * change still happens.
     */
    private fun View?.animateAlpha(alpha: Float, function: () -> Unit) {
        val animator = ObjectAnimator.ofFloat(
            this,
            "alpha",
            alpha
        )
        animator.addListener(object : CustomAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                function()
            }
        })
        animator.start()
    }

    /** 发送礼物  */
    private fun sendReward(
        status: GiftRewardStatus = GiftRewardStatus.CUSTOM_SEND,
        amount: Int = 0,
        repeatCount: Int = 1,
        tips: String = ""
    ) {
        // The defaults describe a manual tap: CUSTOM_SEND, amount 0, repeatCount 1 and no tips.
        val info = getGiftInfo()
        rewardParameter.callback = rewardCallback
        rewardParameter.message = JsonUtil.toJson(toRewardInfo(info))
        rewardParameter.position = 1
        // A null gift id, opId or giftType is sent as 0 through intOrZero.
        rewardParameter.rewardType = giftInfo?.giftId.intOrZero()
        rewardParameter.userId = LiveRepository.instance.liveRoomId
        rewardParameter.rewardStatus = status
        rewardParameter.amount = amount
        // unitCount carries the quantity last chosen through setRewardCount.
        rewardParameter.unitCount = info.quantity
        rewardParameter.repeatCount = repeatCount
        rewardParameter.batchIndex = giftInfo?.opId.intOrZero()
        rewardParameter.sequence = giftInfo?.giftType.intOrZero()
        rewardParameter.tips = tips

        submitReward()
    }

    private fun submitReward() {
        provider.rewardGift(rewardParameter)
    }

    /** 获取打赏的数据 */
    private fun toRewardInfo(info: CustomGiftInfo) = RewardCustomInfo(
        info.name,
        info.customWords,
        info.giftId,
        info.unitPrice
    )

    /** 展示礼物数量选择 Popup */
    private fun showNumberPopup() {
        val giftNumbers = giftInfo?.giftNumConfig?.giftNumbers
        val customizeOption: Boolean? = giftInfo?.giftNumConfig?.customizeOption
        val showOption = customizeOption.booleanOrFalse()
        // The arrow rotates only after every check passes, so a missing number list, popup or send
        // layout leaves it unrotated.
        if (giftNumbers.isNullOrEmpty()) return
        val popWindow = getNumberPopWindow()
        popWindow ?: return
        val layout = sendLayout ?: return

        rotateArrow(true)
        popWindow.updateSelection(selectedCount = getGiftInfo().quantity, numbers = giftNumbers)
        popWindow.show(layout, giftNumbers, dismissListener, numberSelectListener, showOption)
    }

    /** 展示礼物数量选择 Dialog */
    private fun showNumberDialog() {
        val activity = getActivity2() ?: return
        val giftNumDialog = GiftNumDialog.newInstance()
        giftNumDialog.setNumberSelectListener(object : GiftNumDialog.NumberSelectListener {
            override fun onNumberSelected(number: Int) {
                setRewardCount(number)
            }
        })
        giftNumDialog.show(activity.supportFragmentManager, null)
    }

    /** 设置一次赠送数量 */
    private fun setRewardCount(number: Int) {
        // The label updates even when the quantity is unchanged. Only a real change is written to
        // the shared info. For example, picking 1 while the quantity is already 1 returns here
        // without an update.
        countView?.text = number.toString()
        val info = getGiftInfo()
        if (info.quantity == number) {
            return
        }
        observe(CustomGiftInfo::class.java).update {
            info.quantity = number
            return@update info
        }
    }

    // 数量选项展开时箭头旋转 180 度
    private fun rotateArrow(isPointDown: Boolean) {
        val angle = select(isPointDown, 180f, 0f)
        countIcon?.animate()?.rotation(angle)?.start()
    }

    /** 更新基础价格 */
    private fun updatePrice(price: Int) {
        // The price is written into the shared info, not into giftInfo, and refreshRewardTotal
        // reads it back from that field.
        observe(CustomGiftInfo::class.java)?.update { _ ->
            val info = getGiftInfo()
            info.price = price
            return@update info
        }
    }

    /** 刷新礼物总价 */
    private fun refreshRewardTotal() {
        val info = getGiftInfo()
        val showPrice = priceView?.text.toString()
        val oldPrice = NumberUtils.toInt(showPrice)
        // Worked example: sort 10, wordsPrice 20, expireTime 0 and price 100 give a single price
        // of 130. A quantity of 3 then gives a total of 390.
        val singlePrice = info.sort + info.wordsPrice + info.expireTime + info.price
        val newPrice = info.quantity * singlePrice
        // If the label already shows the new total, unitPrice and totalPrice are not rewritten. A
        // label that is not a number parses as 0 through NumberUtils.toInt, so the first refresh
        // rolls up from 0.
        if (oldPrice != newPrice) {
            priceView?.rollNumber(oldPrice, newPrice)
            info.unitPrice = singlePrice
            info.totalPrice = newPrice
        }
        // This runs on every refresh, so any change to the shared info ends combo mode and shows
        // the send layout again.
        hideDoubleHint()
    }

    private fun applyIconFont() {
        basicPriceView?.run { IconFontUtils.applyIconFont(this) }
    }

    override fun release() {
        // The parent release runs first. The views are then dropped, the observer is removed and
        // the manager is released.
        super.release()
        sendButton = null
        countIcon = null
        sendLayout = null
        countView = null
        priceView = null
        giftInfo = null
        doubleHitView = null
        basicPriceView = null
        observe(CustomGiftInfo::class.java).removeObserver(giftObserver)
        provider.release()
    }

    override var container: ViewGroup?
        get() = super.container
        set(group) {
            super.container = group
            // release() clears the container: nothing to look up then.
            group ?: return
            priceView = findView(R.id.tvGiftPrice) as RollNumberTextView?
            countView = findView(R.id.tvCount) as TextView?
            sendLayout = (findView(R.id.llGiftSend) as LinearLayoutCompat?)?.apply {
                // The send layout gets this stroke at lookup and again in updateBackground when
                // the count part is shown.
                this.easyStroke(
                    R.dimen.qb_px_14,
                    R.dimen.qb_px_1,
                    R.color.live_9B7BFF
                )
            }
            countIcon = findView(R.id.ivCountGift) as ImageView?
            doubleHitView = findView(R.id.giftPanelDoubleHit) as GiftPanelDoubleHitView?
            basicPriceView = findView(R.id.tvPriceBasic) as TextView?
            sendButton = findView(R.id.tvSendGift) as TextView?
            applyIconFont()
            // Listeners and the observer are attached on every non-null assignment of the
            // container.
            bindListeners()
            observe(CustomGiftInfo::class.java).addObserver(giftObserver)
        }

    /**
     * Every access goes through the lazy, so the first use builds the manager, even when that use
     * is the call in release.
     */
    private val provider: GiftRewardManager
        get() = rewardManagerLazy.value

    private fun getNumberPopWindow(): GiftNumberPopWindow? = numberPopWindowLazy.value
}

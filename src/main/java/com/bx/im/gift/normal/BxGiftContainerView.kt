/*
 * Shows a paged gift picker with a send button and two balance panels, and sends the chosen gift
 * through BxGiftViewModel. setupReward stores the reward type, creates the view model, subscribes
 * three forever-observers and starts the gift load. Each gift result flows through
 * giftModelObserver into showGiftList, which restores the earlier selection and rebuilds the
 * pager. selectGift sets which panel is visible and the shared currencyType, which the recharge
 * click and the balance refresh then read. Detaching from the window removes the observers and
 * drops the view model.
 */
package com.bx.im.gift.normal

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.app.Activity
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.bx.baseim.listener.OnRewardClickListener
import com.bx.baseim.model.gift.BxGiftInfo
import com.bx.baseim.model.gift.BxGiftResult
import com.bx.basewallet.model.RechargeType
import com.bx.basewallet.recharge.WalletRechargeDialogFragment
import com.bx.bxui.viewpagerindicator.CirclePageIndicator
import com.bx.core.utils.FastClickLimitUtil
import com.bx.im.R
import com.bx.im.gift.base.luckycoin.BxLuckCoinInfoHelper
import com.bx.im.gift.base.luckycoin.LuckyCoinGainDialog
import com.bx.im.gift.base.util.DataChangeListener
import com.bx.im.gift.base.util.OnItemSelectListener
import com.bx.im.gift.normal.adapter.GiftPagerAdapter
import com.bx.im.utils.gone
import com.bx.im.utils.hideAll
import com.bx.im.utils.showAll
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.LuxViewPager
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.log.LogUtil

/**
 * 描述：礼物容器布局
 */
class BxGiftContainerView : LinearLayout, View.OnClickListener {

    /**
     * Created in bindViewModel and set to null in unbindViewModel. While it is null, loads and
     * sends do nothing and updateCoinCount shows "0".
     */
    private var viewModel: BxGiftViewModel? = null
    private var giftInfoList: List<BxGiftInfo>? = null

    /**
     * The gift whose panels are shown and which the send button rewards. showGiftList keeps it
     * across reloads by matching giftId.
     */
    private var selectedGift: BxGiftInfo? = null

    /**
     * Set only by setupReward. It is passed to rewardGift and appears in the missing-gift log.
     */
    private var rewardType: Int = 0

    private var giftListener: DataChangeListener<BxGiftResult>? = null
    private var onItemSelectListener : OnItemSelectListener<BxGiftInfo?>? = null
    private var rewardTargetId : String? = null

    /**
     * Passed unchanged to loadGiftData, so it must be assigned before setupReward to take effect
     * on the first load.
     */
    var toToken : String? = null

    /**
     * Kept by updatePanels at 0, 1, 2 or 3. It is 0 whenever no balance panel is shown, so a
     * refresh or recharge for 0 does nothing.
     */
    private var currencyType : Int = 0

    private val logTag = BxGiftContainerView::class.java.simpleName
    private var rewardClickListener : OnRewardClickListener? = null


    /**
     * Both constructors only inflate through initView. Every AppMethodBeat.i here has a matching o
     * with the same number on each return path, so a new early return needs its own o call.
     */
    constructor(context: Context?) : super(context) {
        AppMethodBeat.i(47000)
        initView()
        AppMethodBeat.o(47000)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs, 0) {
        AppMethodBeat.i(47001)
        initView()
        AppMethodBeat.o(47001)
    }

    /**
     * 获取宿主Activity
     */
    private fun getActivity(): Activity? {
        // An Activity is checked first, since an Activity is itself a ContextThemeWrapper. A
        // wrapper yields its base context only when that is a FragmentActivity; any other context
        // gives null.
        AppMethodBeat.i(46999)
        context?.let {
            if(it is Activity){
                AppMethodBeat.o(46999)
                return it
            } else if(it is ContextThemeWrapper){
                val baseContext = it.baseContext
                if(baseContext is FragmentActivity){
                    AppMethodBeat.o(46999)
                    return baseContext
                }
            } else{
                AppMethodBeat.o(46999)
                return null
            }
        }
        AppMethodBeat.o(46999)
        return null
    }

    private fun getSupportFragmentManager(): FragmentManager? {
        // Gives a manager only from a FragmentActivity, direct or wrapped, that is neither
        // finishing nor destroyed, so a dialog is never shown on a dying host.
        AppMethodBeat.i(46998)
        context.apply {
            if (this is FragmentActivity && !isDestroyed && !isFinishing) {
                AppMethodBeat.o(46998)
                return this.getSupportFragmentManager()
            }
            if (this is ContextThemeWrapper) {
                (this.baseContext as? FragmentActivity)?.apply {
                    if (!isDestroyed && !isFinishing) {
                        AppMethodBeat.o(46998)
                        return this.getSupportFragmentManager()
                    }
                }
            }
            AppMethodBeat.o(46998)
            return null
        }
    }

    /**
     * 绑定ViewModel
     */
    fun bindViewModel(hasLuckyCoin: Boolean) {
        // Does nothing when no host activity is found, so setupReward then loads nothing.
        // observeForever is not tied to a lifecycle, which is why unbindViewModel must remove
        // these observers.
        AppMethodBeat.i(46977)
        getActivity()?.apply {
            this@BxGiftContainerView.viewModel = BxGiftViewModel(this.getApplication())
            this@BxGiftContainerView.viewModel?.getGiftResultData()?.observeForever(this@BxGiftContainerView.giftModelObserver)
            this@BxGiftContainerView.viewModel?.getBxCoinInfoData()?.observeForever(this@BxGiftContainerView.bxCoinInfoObserver)
            if (hasLuckyCoin) {
                // Fills the lucky count from the cached helper text before the observer delivers
                // fresh data.
                updateLuckyCoinCount(BxLuckCoinInfoHelper.getPointsText())
                this@BxGiftContainerView.viewModel?.getLuckCoinInfoData()?.observeForever(this@BxGiftContainerView.luckCoinInfoObserver)
            }
            // Before any gift is selected currencyType is still 0, which changes no text.
            updateCoinCount(currencyType)
        }
        AppMethodBeat.o(46977)
    }

    fun initView() {
        AppMethodBeat.i(46971)
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_bx_gift_container, this, true)
        // The lucky row and both balance panels start hidden until updatePanels picks one for the
        // selected gift.
        hideAll(
            findViewById(R.id.ln_luck_coin),
            findViewById(R.id.llLuckyPanel),
            findViewById(R.id.rlRechargePanel)
        )
        findViewById<LuxButton>(R.id.btnSendGift)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlRechargePanel)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llLuckyPanel)!!.setOnClickListener(this)
        AppMethodBeat.o(46971)
    }

    /**
     * 选中礼物
     */
    fun selectGift(itemInfo: BxGiftInfo?) {
        AppMethodBeat.i(46980)
        // The flag is set on the item but the previous gift is not cleared here; showGiftList
        // clears all flags before it selects.
        itemInfo?.isSelected = true
        selectedGift = itemInfo
        updatePanels(selectedGift)
        onItemSelectListener.apply {
            if(this!=null){
                this.onItemSelected(itemInfo)
            }
        }
        AppMethodBeat.o(46980)
    }

    /**
     * 解绑ViewModel
     */
    fun unbindViewModel() {
        AppMethodBeat.i(46973)
        // Removing the lucky-coin observer is harmless when it was never added, because LiveData
        // ignores an unknown observer.
        viewModel?.apply {
            getGiftResultData().removeObserver(this@BxGiftContainerView.giftModelObserver)
            getLuckCoinInfoData().removeObserver(this@BxGiftContainerView.luckCoinInfoObserver)
            getBxCoinInfoData().removeObserver(this@BxGiftContainerView.bxCoinInfoObserver)
            release()
        }
        viewModel = null
        AppMethodBeat.o(46973)
    }

    fun sendRewardRequest(rewardType: Int, hasLuckyCoin: Boolean) {
        AppMethodBeat.i(46994)
        viewModel?.apply {
            // The result arrives asynchronously through giftModelObserver rather than as a return
            // value.
            this.loadGiftData(rewardType, toToken)
            if (hasLuckyCoin) {
                this.loadLuckCoinInfo()
            }
        }
        AppMethodBeat.o(46994)
    }

    /**
     * 更新礼物列表
     */
    fun updateGiftList(giftInfoList: List<BxGiftInfo>?) {
        AppMethodBeat.i(46979)
        // Null and empty lists both take the empty path, so showGiftList is only reached from here
        // with at least one gift.
        if (giftInfoList.isNullOrEmpty()) {
            showEmptyState()
        } else {
            showGiftList(giftInfoList)
        }
        AppMethodBeat.o(46979)
    }

    fun showEmptyState() {

    }

    /**
     * 展示礼物列表
     */
    fun showGiftList(giftInfoList: List<BxGiftInfo>?) {
        AppMethodBeat.i(46984)
        this.giftInfoList = giftInfoList

        if (context==null){
            AppMethodBeat.o(46984)
            return
        }

        // The id is read before the loop because selectGift below replaces selectedGift.
        val oldSelectGiftId = selectedGift?.giftId

        if(!giftInfoList.isNullOrEmpty()){
            var selectPosition = 0
            // Example: with gift "b" selected and a reload giving [a, b, c], selectPosition ends
            // at 1. If "b" is gone it stays 0, and if two items share the id the later one wins.
            giftInfoList.forEachIndexed { index, bxGiftInfo ->
                bxGiftInfo.isSelected = false
                if(oldSelectGiftId != null && TextUtils.equals(bxGiftInfo.giftId,oldSelectGiftId)){
                    selectPosition = index
                }
            }
            selectGift(giftInfoList.get(selectPosition))
        }

        // A new adapter is built on every result, and its item taps feed back into selectGift.
        var pagerAdapter = GiftPagerAdapter(context, giftInfoList)
        pagerAdapter.setItemSelectListener(object : OnItemSelectListener<BxGiftInfo?> {
            override fun onItemSelected(itemInfo: BxGiftInfo?) {
                AppMethodBeat.i(46969)
                AppMethodBeat.i(46968)
                selectGift(itemInfo)
                AppMethodBeat.o(46968)
                AppMethodBeat.o(46969)
            }
        })
        var viewPager = findViewById<LuxViewPager>(R.id.vpGiftContainer)
        viewPager!!.setAdapter(pagerAdapter)
        // Each rebuild rebinds the indicator with page 0 as the start page.
        findViewById<CirclePageIndicator>(R.id.giftPageIndicator)!!.setViewPager(viewPager,0)
        AppMethodBeat.o(46984)
    }


    /**
     * 更新布局交互
     */
    fun updatePanels(giftInfo: BxGiftInfo?) {
        AppMethodBeat.i(46981)
        if (giftInfo == null) {
            LogUtil.e(logTag, "无礼物信息 reward:$rewardType")
            AppMethodBeat.o(46981)
            return
        }
        // 类型为5的礼物隐藏所有币种面板
        if (giftInfo.type == 5) {
            hideAll(findViewById<LinearLayout>(R.id.llLuckyPanel), findViewById<RelativeLayout>(R.id.rlRechargePanel))
            currencyType = 0
            AppMethodBeat.o(46981)
            return
        }
        // 1 and 2 share the recharge panel, whose icon and count updateCoinCount then picks. 3
        // shows the lucky panel, and any other value hides both and is stored as 0.
        currencyType = giftInfo.currencyType
        when(currencyType){
            1, 2 -> {
                hideAll(findViewById<LinearLayout>(R.id.llLuckyPanel))
                showAll(findViewById<RelativeLayout>(R.id.rlRechargePanel))
                updateCoinCount(currencyType)
            }
            3 -> {
                showAll(findViewById<LinearLayout>(R.id.llLuckyPanel))
                hideAll(findViewById<RelativeLayout>(R.id.rlRechargePanel))
            }
            else -> {
                hideAll(findViewById<LinearLayout>(R.id.llLuckyPanel), findViewById<RelativeLayout>(R.id.rlRechargePanel))
                currencyType = 0
            }
        }
        AppMethodBeat.o(46981)
    }
    /**
     * 点击事件处理
     */
    @TrackerDataInstrumented
    override fun onClick(view: View) {
        AppMethodBeat.i(46983)
        // A rapid repeat click is dropped, but it is still reported to the tracker before the
        // return.
        if (FastClickLimitUtil.isFastClick()){
            AutoTrackerHelper.onViewLongClick(view)
            AppMethodBeat.o(46983)
            return
        }
        when(view.id){
            R.id.btnSendGift -> {
                selectedGift?.apply {
                    sendGift(this)
                }
            }
            R.id.rlRechargePanel -> {
                // Uses the selected gift's currency, so the panel opens the recharge dialog that
                // matches the icon shown.
                openRechargeDialog(currencyType)
            }
            R.id.llLuckyPanel -> {
                openRechargeDialog(3)
            }
        }
        AutoTrackerHelper.onViewLongClick(view)
        AppMethodBeat.o(46983)
    }



    fun openRechargeDialog(bxCoinType: Int) {
        AppMethodBeat.i(46985)
        // 1 and 2 open the wallet recharge dialog with an empty bundle, and 3 opens the lucky-coin
        // dialog. Any other value, or no usable fragment manager, shows nothing.
        getSupportFragmentManager()?.apply {
            val tag = WalletRechargeDialogFragment::class.java.simpleName
            val bundle = Bundle()
            if (bxCoinType==1){
                var dialog = WalletRechargeDialogFragment.newInstance(RechargeType.BALANCE_RECHARGE,bundle)
                dialog.show(this,tag)
            } else if(bxCoinType==2){
                var dialog = WalletRechargeDialogFragment.newInstance(RechargeType.DIAMOND_RECHARGE,bundle)
                dialog.show(this,tag)
            } else if(bxCoinType==3){
                var dialog = LuckyCoinGainDialog.newInstance(null)
                dialog.show(this,"LuckyCoinGainDialog")
            }
        }
        AppMethodBeat.o(46985)
    }



    /**
     * Any update replaces the lucky count text, with null or empty shown as "0".
     */
    private val luckCoinInfoObserver = Observer<String> {
        AppMethodBeat.i(46966)
        AppMethodBeat.i(46967)
        updateLuckyCoinCount(it)
        AppMethodBeat.o(46967)
        AppMethodBeat.o(46966)
    }

    /**
     * The Boolean value is ignored; each emission just re-reads the amount for the current
     * currencyType.
     */
    private val bxCoinInfoObserver = Observer<Boolean> {
        AppMethodBeat.i(46962)
        AppMethodBeat.i(46963)
        updateCoinCount(currencyType)
        AppMethodBeat.o(46963)
        AppMethodBeat.o(46962)
    }

    private val giftModelObserver = Observer<BxGiftResult> {giftResult ->
        AppMethodBeat.i(46964)
        AppMethodBeat.i(46965)
        // The listener is told first, even for a null result, before the list or empty state is
        // applied.
        giftListener?.onDataChanged(giftResult)
        if(giftResult==null){
            // Resets the lucky count shown for a null result; the gift pager is left as it was.
            updateLuckyCoinCount("0")
            showEmptyState()
        } else{
            updateGiftList(giftResult.giftList)
        }
        AppMethodBeat.o(46965)
        AppMethodBeat.o(46964)
    }

    /**
     * Unbinding on detach keeps the forever-observers from holding this view after it leaves the
     * screen.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(46972)
        super.onDetachedFromWindow()
        unbindViewModel()
        AppMethodBeat.o(46972)
    }

    /**
     * Its fields are set by whoever builds it. On a click it asks the view model for rewardGift
     * with the last argument false, unlike sendGift, which passes true, and the !! calls need both
     * giftInfo and rewardTargetId set.
     */
    private class RiskNoticeClickListener : DialogInterface.OnClickListener {
        lateinit var view: BxGiftContainerView
        var giftInfo : BxGiftInfo? = null
        var rewardTargetId : String? = null

        @TrackerDataInstrumented
        override fun onClick(dialog: DialogInterface?, which: Int) {
            AppMethodBeat.i(46970)
            view.viewModel?.apply {
                rewardGift(view.rewardType, giftInfo!!, rewardTargetId!!, false)
            }
            AutoTrackerHelper.onDialogClick(dialog, which)
            AppMethodBeat.o(46970)
        }

    }

    fun sendGift(giftInfo : BxGiftInfo) {
        AppMethodBeat.i(46982)
        // A registered reward listener takes over fully, and no request goes to the view model in
        // that branch.
        rewardClickListener.apply {
            if(this!=null){
                rewardClickListener!!.onGiftSelected(giftInfo)
            } else{
                // Without a target id the send is logged and dropped, so setRewardTargetId must be
                // called before the first tap.
                if (rewardTargetId.isNullOrEmpty()) {
                    LogUtil.e(logTag, "rewardTargetId cannot null")
                    AppMethodBeat.o(46982)
                    return
                }
                viewModel?.apply {
                    rewardGift(rewardType, giftInfo, rewardTargetId!!, true)
                }
            }
        }
        AppMethodBeat.o(46982)
    }

    fun updateCoinCount(bxCoinType: Int) {
        AppMethodBeat.i(46986)
        // Falls back to "0" when there is no view model or the lookup gives null. Example: for
        // type 2 the icon becomes ic_diamond_coin and the text shows getCurrencyAmount(2).
        var coinCount = viewModel?.getCurrencyAmount(bxCoinType)?:"0"
        when(bxCoinType){
            1 -> {
                findViewById<YppImageView>(R.id.ivBxCoinIcon)!!.setImageResource(R.drawable.ic_balance_coin)
               findViewById<TextView>(R.id.tvBxCoinCount)!!.text = coinCount
            }
            2 -> {
                findViewById<YppImageView>(R.id.ivBxCoinIcon)!!.setImageResource(R.drawable.ic_diamond_coin)
                findViewById<TextView>(R.id.tvBxCoinCount)!!.text = coinCount
            }
            3 ->{
                findViewById<TextView>(R.id.tvLuckyCount)!!.text = coinCount
            }
        }
        AppMethodBeat.o(46986)
    }

    /**
     * The order matters: binding creates the view model that sendRewardRequest needs, and
     * rewardType is stored before either step.
     */
    @JvmOverloads
    fun setupReward(rewardType: Int, hasLuckyCoin: Boolean) {
        AppMethodBeat.i(46974)
        this.rewardType = rewardType
        bindViewModel(hasLuckyCoin)
        sendRewardRequest(rewardType,hasLuckyCoin)
        AppMethodBeat.o(46974)
    }

    fun setGiftInfoListChangeListener(listener: DataChangeListener<BxGiftResult>) {
        AppMethodBeat.i(46990)
        giftListener = listener
        AppMethodBeat.o(46990)
    }

    fun setOnItemSelectListener(listener: OnItemSelectListener<BxGiftInfo?>) {
        AppMethodBeat.i(46988)
        onItemSelectListener = listener
        AppMethodBeat.o(46988)
    }

    fun setRewardClickListener(listener: OnRewardClickListener) {
        AppMethodBeat.i(46989)
        // With a reward listener set, taps on the send button are excluded from automatic
        // tracking.
        YppTracker.setViewIgnored(findViewById<LuxButton>(R.id.btnSendGift), true)
        rewardClickListener = listener
        AppMethodBeat.o(46989)
    }

    fun setRewardTargetId(rewardTargetId: String?) {
        AppMethodBeat.i(46993)
        this.rewardTargetId = rewardTargetId
        // A null or empty id is still stored and only logged here; sendGift refuses it later.
        if (rewardTargetId.isNullOrEmpty()) {
            LogUtil.e(logTag, "setRewardTargetId param error rewardTargetId: $rewardTargetId")
        }
        AppMethodBeat.o(46993)
    }

    fun updateLuckyCoinCount(luckyBalance: String?) {
        AppMethodBeat.i(46987)
        // Example: null or "" gives "0", and "12" is shown as it is.
        var luckyAmount = if (TextUtils.isEmpty(luckyBalance)) {
            "0"
        } else {
            luckyBalance
        }
        LogUtil.debug(logTag,"updateLuckyCoinCount luckyBalance: " + luckyAmount)
        findViewById<TextView>(R.id.tvLuckyCount)!!.text = luckyAmount
        AppMethodBeat.o(46987)
    }
}

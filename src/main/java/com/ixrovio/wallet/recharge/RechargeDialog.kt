package com.ixrovio.wallet.recharge

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.network.RechargeContinueEvent
import com.ixrovio.wallet.R
import com.ixrovio.wallet.adapter.WalletPayListAdapter
import com.ixrovio.wallet.data.request.RechargeParam
import com.ixrovio.wallet.data.response.AbstractDiamondInfo
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.wallet.data.response.ProductListResponse
import com.ixrovio.wallet.utils.RechargeLightUtil
import com.ixrovio.wallet.utils.WalletStrUtils
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.elralix.ui.recycleview.GridItemDecoration
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.pay.PaySubject
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.tracker.YppTracker

import kotlinx.android.synthetic.main.wallet_dialog_recharge.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 钱包充值弹框
 */
class RechargeDialog : UniverseBaseActivity() {
    fun isCancelable(): Boolean = true

    fun isTouchOutsideCancelable(): Boolean = true

    private var viewModel: RechargeViewModel? = null
    private var diamondInfo: AbstractDiamondInfo? = null
    private val diamondAdapter by lazy { DiamondAdapter() }
    private lateinit var walletPayListAdapter: WalletPayListAdapter
    private var balanceTipInfo: BalanceTipInfo? = null
    /** 1:成功 3：后退 */
    private var finishMode: Int = 3
    @Autowired
    @JvmField
    var payChannel: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        // Sets the enter animation before the base class creates the screen; ARouter injection
        // runs first so that payChannel is already filled from the route arguments.
        overridePendingTransition(R.anim.wallet_activity_down_up, R.anim.wallet_activity_hold)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.wallet_dialog_recharge
    }

    override fun initView() {
        super.initView()
        YppTracker.trackClickWithParams("ElementId-C5CCABHC", "PageId-H89A69BG", null)
        viewModel = ViewModelProvider(this).get(RechargeViewModel::class.java)
        // Throws a NullPointerException if the view model has no diamondType, so the screen cannot
        // start without one.
        viewModel?.setRechargeType(viewModel?.diamondType ?: throw NullPointerException())
        // Stores the channel passed in through routing, which may be null, as the initial pay way.
        viewModel?.savePayWay(payChannel)
        // Both adapters must exist before observeViewModel, because the payChannels and
        // selectedPayChannel observers use the lateinit walletPayListAdapter and would throw if it
        // were not yet set; loading comes after the observers so its results are not missed.
        setupDiamondList()
        setupPayMethods()
        observeViewModel()
        viewModel?.loadRechargeInfo()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        IconFontUtils.applyIconFont(tvClose)
        tvClose.setOnClickListener {
            finish()
        }

        // A tap on the full-screen root outside the dialog panel closes the screen, like the close
        // icon.
        rlFullView.setOnClickListener {
            finish()
        }

        IconFontUtils.applyIconFont(tvBalanceTip)
        tvBalanceTip.setOnClickListener {
            // Tapping does nothing until updateBalance has received a balance and built
            // balanceTipInfo.
            if (balanceTipInfo != null) {
                BalanceTipDialog.newInstance(balanceTipInfo
                        ?: throw NullPointerException()).showSafely(supportFragmentManager)
            }
        }

        btnRecharge.setOnClickListener {
            submitRecharge()
        }
    }

    /**
     * orderId is null for a fresh purchase and carries the order from a RechargeContinueEvent when
     * continuing one. Nothing is sent while no product is selected. For a product with price 6 and
     * amount 60, the request gets amount 6.0, type 60, remark as the product id, and channelId is
     * always 0.
     */
    private fun submitRecharge(orderId: String? = null) {
        val param = RechargeParam()
        diamondInfo?.let {
            param.channelId = 0
            param.amount = it.getPrice().toDouble()
            param.type = it.getAmount().toInt()
            param.remark = it.getProductId()
            viewModel?.submitRecharge(param, this, orderId)

        }
    }

    private fun setupDiamondList() {
        rvRecharge.adapter = diamondAdapter
        // Products are shown as a three-column grid.
        rvRecharge.layoutManager = GridLayoutManager(this, 3)
        rvRecharge.addItemDecoration(GridItemDecoration.Builder(this)
                .setHorizontalSpacing(LuxScreenUtil.dp2px(12f))
                .setVerticalSpacing(LuxScreenUtil.dp2px(11f))
                .setIncludeEdge(false).build())
        // Keeps a single selection: every product is unflagged, then the tapped one is flagged and
        // remembered in diamondInfo, and the whole grid is redrawn.
        diamondAdapter.setOnItemClickListener { adapter, view, position ->
            fun clearSelection() {
                diamondAdapter.data.forEach {
                    it.isSelect = false
                }
            }
            clearSelection()
            diamondAdapter.getItem(position)?.let {
                diamondInfo = it
                if (diamondInfo != null) {
                    diamondInfo?.isSelect = true
                    diamondAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun setupPayMethods() {
        // payChannels may still be empty or null here; the payChannels observer later swaps in the
        // loaded list.
        walletPayListAdapter = WalletPayListAdapter(viewModel?.payChannels?.value)
        rvPayMethod.adapter = walletPayListAdapter
        rvPayMethod.layoutManager = LinearLayoutManager(this)
        walletPayListAdapter.setOnItemClickListener({ adapter, view, position ->
            val cloudy = adapter.data[position] as PayChannelConfig.PayChannelType
            // Disabled channels ignore taps. Only the tapped item is flagged here; the
            // selectedPayChannel observer then clears the others by comparing payChannel values.
            if (!cloudy.enable) return@setOnItemClickListener
            cloudy.isSelect = true
            viewModel?.selectedPayChannel?.value = cloudy
            viewModel?.savePayWay(cloudy.payChannel)
            refreshRechargeButton()
        })
    }

    private fun observeViewModel() {
        // The first product is selected only when the grid is still empty and the new list has
        // items, so a later reload keeps the user's choice. For a first list of six products, item
        // 0 becomes diamondInfo and shows as selected.
        viewModel?.productList?.observe(this, Observer { response ->
            response?.let { productResponse ->
                val productList = productResponse.productResponseList
                // 默认选择第一个
                if (diamondAdapter.data.isEmpty() && !productList.isNullOrEmpty()) {
                    diamondInfo = productList[0]
                    diamondInfo?.isSelect = true
                }
                diamondAdapter.setNewData(productList)
                showReminders(productResponse.list)
            }
        })

        // The banner is as wide as the screen minus dp_32 and one fifth as tall. On a 1080 px
        // screen where that dimension is 96 px, width is 984 and height is 196 after integer
        // division. The dialog then grows to 442 dp plus that height and the banner's top margin.
        viewModel?.banners?.observe(this, Observer { bannersList ->
            if (!bannersList.isNullOrEmpty()) {
                vsBanner.visibility = View.VISIBLE
                vsBanner.setBannerStyle(6)
                vsBanner.setImageLoader(WalletBannerLoader(viewModel?.isStarDiamondRecharge()
                        ?: false))
                val bannerLayoutParams = vsBanner.layoutParams as? LinearLayout.LayoutParams
                val bannerWidth = LuxScreenUtil.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.dp_32)
                bannerLayoutParams?.height = bannerWidth / 5
                bannerLayoutParams?.width = bannerWidth
                vsBanner.update(bannersList)
                applyDialogHeight(LuxScreenUtil.dp2px(442f) + (bannerLayoutParams?.height
                        ?: 0) + (bannerLayoutParams?.topMargin ?: 0))
            } else {
                vsBanner.visibility = View.GONE
            }
        })
        // Marks exactly the channel whose payChannel equals the new selection and unmarks the
        // rest, then redraws the list.
        viewModel?.selectedPayChannel?.observe(this, Observer {
            viewModel?.payChannels?.value?.let { payChannels ->
                payChannels.forEach { payChannel ->
                    payChannel.isSelect = payChannel.payChannel == it?.payChannel
                }
                walletPayListAdapter.notifyDataSetChanged()
            }
        })
        // Any non-null pay result counts as a successful recharge.
        viewModel?.payResult?.observe(this, Observer {
            if (it != null) {
                onRechargeSuccess()
            }
        })
        viewModel?.payChannels?.observe(this, Observer {
            walletPayListAdapter.setNewData(it)
            refreshRechargeButton()
        })
        viewModel?.accountBalance?.observe(this, Observer {
            updateBalance(it)
        })
    }

    /**
     * Reminder texts are joined with newlines and no trailing newline, so contexts "A" and "B"
     * give "A\nB". An empty or null list hides the text view.
     */
    private fun showReminders(reminders: List<ProductListResponse.ReminderObject>?) {
        if (reminders.isNullOrEmpty()) {
            tvHelperAndTicket.setVisibility(View.GONE)
            return
        }
        val ticketTipBuilder = StringBuilder()
        repeat(reminders.size) {
            val reminder = reminders[it]
            ticketTipBuilder.append(if (it == reminders.size - 1) reminder.context else reminder.context + "\n")
        }
        val ticketTip = ticketTipBuilder.toString()
        // 高亮文字
        tvHelperAndTicket.movementMethod = LinkMovementMethod.getInstance()
        tvHelperAndTicket.text = RechargeLightUtil.handleContent(ticketTip, reminders)
    }

    /**
     * Removes the first-purchase tip from every product after a successful recharge.
     */
    private fun clearFirstTips() {
            diamondAdapter.data.forEach {
                it.setFirstTips(false)
            }
         diamondAdapter.notifyDataSetChanged()

    }

    private fun updateBalance(accountBalance: AccountBalance?) {
        accountBalance ?: return
        // Keeps the general and nobility diamond balances and the instruction text for the balance
        // tip dialog.
        balanceTipInfo = BalanceTipInfo(accountBalance.getBalanceDiamondGeneral()
                , accountBalance.getBalanceDiamondNobility()
                , accountBalance.getBalanceInstruction())
        tvPrefixAmount.text = getString(R.string.wallet_diamond_amount, WalletStrUtils.formatNumber(accountBalance.getDiamondAmount().toString())) as String
        // finishMode becomes 1 only in onRechargeSuccess, so the balance reload it starts closes
        // the screen once the new balance is shown, while the first balance load leaves it open.
        if (finishMode == 1) finish()
    }

    private fun refreshRechargeButton() {
        // Without a pay channel config, the button is left as it is.
        viewModel?.payChannelConfig ?: return
        btnRecharge.setEnabled(viewModel?.payChannelConfig?.enable
                ?: throw NullPointerException())
        // When the config is enabled, the button reads "立即充值"; otherwise it shows the config's
        // msg.
        if (viewModel?.payChannelConfig?.enable
                        ?: throw NullPointerException()) btnRecharge.text = "立即充值" else btnRecharge.text = viewModel?.payChannelConfig?.msg
    }

    private fun applyDialogHeight(dialogHeight: Int) {
        llRechargeDialog.layoutParams.height = dialogHeight
    }

    /**
     * Runs on the main thread and resubmits the currently selected product under the order id
     * carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun againRecharge(continueRechargeEvent: RechargeContinueEvent?) {
        // 继续充值
        continueRechargeEvent?.let {
            submitRecharge(it.orderId)
        }

    }

    /**
     * Reloads the balance and marks the screen as succeeded; the screen closes later in
     * updateBalance, not here.
     */
    private fun onRechargeSuccess() {
        YppTracker.trackClickWithParams("ElementId-A92A8FBH", "PageId-H89A69BG", null)
        SnackBarUtil.showNormal("充值成功")
        viewModel?.loadAccountBalance()
        clearFirstTips()
        finishMode = 1
        viewModel?.reportPaySuccess()
    }

    override fun finish() {
        super.finish()
        // The exit animation is set after super.finish so it applies to this closing.
        overridePendingTransition(R.anim.wallet_activity_hold, R.anim.wallet_activity_up_down)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells pay listeners how the screen ended: 1 after a successful recharge, otherwise the
        // default 3 for going back.
        PaySubject.instance.notifyReceiver(finishMode)
    }
}

/*
 * Shows a full-screen recharge page for one of two currency types, where the user picks a product
 * tile and a pay channel and submits a recharge through RechargeViewModel. Routing extras are
 * injected into the public fields in onCreate. initView then either hands off to the half-screen
 * page or builds the view model, toolbar, grid and channel list, wires clicks and observers, and
 * only then asks for data. LiveData updates from the view model redraw parts of the page and
 * recompute the pay button. selectedDiamond is the shared selection read by the grid, the button
 * label and pay, and a RechargeContinueEvent repeats pay with its order id.
 */
package com.ixrovio.wallet.recharge

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.dialog.BalanceTipDialog
import com.ixrovio.lux.widget.dialog.BalanceTipInfo
import com.ixrovio.network.RechargeContinueEvent
import com.ixrovio.wallet.R
import com.ixrovio.wallet.adapter.WalletPayListAdapter
import com.ixrovio.wallet.data.request.RechargeParam
import com.ixrovio.wallet.data.response.AbstractDiamondInfo
import com.ixrovio.wallet.data.response.BannerInfo
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.wallet.data.response.ProductListResponse
import com.ixrovio.wallet.utils.RechargeLightUtil
import com.ixrovio.wallet.utils.WalletStrUtils
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.toastview.SnackBarUtil
import com.mivomex.common.util.CommonUtils
import com.mivomex.common.util.ResourceUtil
import com.mivomex.common.util.SpanUtils
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.GridItemDecoration
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.LuxIconFont
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

import kotlinx.android.synthetic.main.wallet_activity_recharge.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 充值界面
 */
class RechargeActivity : UniverseBaseActivity() {
    /**
     * 支付方式adapter
     */
    private lateinit var walletPayListAdapter: WalletPayListAdapter
    /**
     * Created in initDiamondList. The product observer and clearFirstTipsFlags return early while
     * it is null.
     */
    private var diamondAdapter: OldDiamondAdapter? = null
    /**
     * The current product choice. It is set to the first product on the first non-empty load and
     * replaced on each tile tap. While it is null, the button shows a zero amount and pay submits
     * nothing.
     */
    private var selectedDiamond: AbstractDiamondInfo? = null
    /**
     * Built by showBalance from the latest balance. The balance-tip click opens the dialog only
     * once this is non-null.
     */
    private var balanceTipInfo: BalanceTipInfo? = null
    private lateinit var rechargeViewModel: RechargeViewModel
    private var paid: Boolean = false
    /**
     * Forwarded to the half-screen page when showStyle is 0. Otherwise it is not read in this
     * class.
     */
    @JvmField
    var analyticSource: String = "4"

    /**
     * Read only for the half-screen redirect. On this page, the amounts come from each product's
     * own price.
     */
    @JvmField
    var price: String = "-1"

    /**
     * 0 selects the star-diamond type in initViewModel, and any other value selects the diamond
     * type. The currency switch can force it to 1.
     */
    @JvmField
    var rechargeType = 0

    /**
     * The default 0 sends the user to the half-screen page. Any other value keeps this full page.
     */
    @JvmField
    var showStyle = 0

    /**
     * The caller's preferred channel, saved into the view model before any data is requested.
     */
    @JvmField
    var payChannel: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // If PatchDispatcher reports the call as supported, the method body is skipped. Most
        // methods and listeners in this class open with the same check.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 2394, 0).isSupported) {
            return
        }
        // AppMethodBeat.i and .o bracket a body with the same number. Each early return below
        // calls .o first, so every entry has a matching exit.
        AppMethodBeat.i(42312)
        // The fields are filled from the intent before super.onCreate runs, so any setup the base
        // class starts there sees the routed values rather than the initializers.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(42312)
    }

    override fun getLayoutId() = R.layout.wallet_activity_recharge

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2394, 1).isSupported) {
            return
        }
        AppMethodBeat.i(42313)
        super.initView()
        // showStyle为0时改用半屏充值页
        if (showStyle == 0) {
            // Passes price, analyticSource and payChannel to the half-screen route and finishes
            // this page. None of the init steps below run on this path, so the view model and
            // adapters are never created.
            ARouter.getInstance().build("/recharge/half")
                .withString("price",price)
                .withString("analyticSource",analyticSource)
                .withString("payChannel",payChannel)
                .navigation()
            finish()
            AppMethodBeat.o(42313)
            return
        }
        // The order matters. The view model must exist before the toolbar and lists read it.
        // initPayMethods takes the current payChannels value as its first data. Loading is
        // requested last, so responses arrive into adapters and observers that are already wired.
        initViewModel()
        initToolbar()
        initDiamondList()
        initPayMethods()
        bindClickListeners()
        observeViewModel()
        rechargeViewModel.loadRechargeInfo()
        AppMethodBeat.o(42313)
    }


    /**
     * 初始化ViewModel
     */
    private fun initViewModel() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2394, 2).isSupported) {
            return
        }
        AppMethodBeat.i(42315)
        rechargeViewModel = ViewModelProvider(this).get(RechargeViewModel::class.java)
        // Saves the routed channel first, so the view model holds it before loadRechargeInfo runs.
        rechargeViewModel.savePayWay(payChannel)

        // 货币切换开关打开时改用类型1
        if (ConfigService.getInstance().getBoolean("currencySwitch",false)){
            rechargeType = 1
        }

        // Example: with rechargeType 0 and the switch off, starDiamondType is passed. With the
        // switch on, or with any non-zero extra such as 2, diamondType is passed.
        rechargeViewModel.setRechargeType(
            if (rechargeType == 0) {
                rechargeViewModel.starDiamondType
            } else {
                rechargeViewModel.diamondType
            }
        )
        AppMethodBeat.o(42315)
    }

    /**
     * 初始化Toolbar
     */
    private fun initToolbar() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2394, 3).isSupported) {
            return
        }
        AppMethodBeat.i(42318)
        // The two branches differ only in title, label texts, header backgrounds and button
        // drawable. Title colour and immersion type are the same for both.
        if (rechargeViewModel.isStarDiamondRecharge()) {
            walletRechargeToolbar.setTitle(R.string.wallet_recharge_star_diamond_text)
            walletRechargeToolbar.setTitleColor(ContextCompat.getColor(this, R.color.white))
            walletRechargeToolbar.setImmersionType(1)
            tvPrefixAmount.setText("星钻余额")
            tvRechargeHeader.setText("选择充值星钻数")
            walletRechargeToolbar.setBackgroundResource(R.drawable.wallet_star_diamond_amount_bg)
            vStatusTitle.setBackgroundResource(R.drawable.wallet_star_diamond_amount_bg)
            llAmount.setBackgroundResource(R.drawable.wallet_star_diamond_amount_bg)
            btnRecharge.setBackgroundResource(R.drawable.wallet_bg_round_btn)

        } else {
            walletRechargeToolbar.setTitle(R.string.wallet_recharge_diamond_text)
            walletRechargeToolbar.setTitleColor(ContextCompat.getColor(this, R.color.white))
            walletRechargeToolbar.setImmersionType(1)
            tvPrefixAmount.setText("钻石余额")
            tvRechargeHeader.setText("选择充值钻石数")
            walletRechargeToolbar.setBackgroundResource(R.drawable.wallet_diamond_amount_bg)
            vStatusTitle.setBackgroundResource(R.drawable.wallet_diamond_amount_bg)
            llAmount.setBackgroundResource(R.drawable.wallet_diamond_amount_bg)
            btnRecharge.setBackgroundResource(R.drawable.wallet_bg_round_btn_blue)

        }

        // A single left toolbar item that closes the page.
        walletRechargeToolbar.addLeftItem(
            ToolbarItem(
                1,
                R.string.llux_xe6af
            ).setColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            ).setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2390, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(42257)
                        finish()
                        AutoTrackerHelper.onViewClick(view)
                        AppMethodBeat.o(42257)
                    }
                }
            )
        )

        // The visibility of tvBalanceTip is decided later by showBalance, and its click is set in
        // bindClickListeners.
        IconFontUtils.applyIconFont(tvBalanceTip)

        AppMethodBeat.o(42318)
    }

    /**
     * 初始化钻石列表
     */
    private fun initDiamondList() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2394, 4).isSupported) {
            return
        }
        AppMethodBeat.i(42321)
        diamondAdapter = OldDiamondAdapter(null)
        rvRecharge.adapter = diamondAdapter
        // Three columns, with 11dp gaps between tiles and none on the outer edges because
        // setIncludeEdge is false.
        rvRecharge.layoutManager = GridLayoutManager(this, 3)
        val itemDecoration =
            GridItemDecoration.Builder(this).setHorizontalSpacing(ScreenUtil.dp2px(11f))
                .setVerticalSpacing(ScreenUtil.dp2px(11f))
                .setIncludeEdge(false)
                .build()
        rvRecharge.addItemDecoration(itemDecoration)
        diamondAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, view, i), this, false, 2382, 0).isSupported) {
                    return
                }
                /*
                 * 先恢复所有item的状态，把所有的状态值全部设置为false
                 * 再看相应item是否为空，为空返回
                 * 如果不为空，设置本项为true，并设置selectedDiamond变量
                 * 刷新列表，刷新按钮
                 */
                AppMethodBeat.i(42126)
                clearSelections()
                val data = (diamondAdapter!!.getItem(i)) ?: run {
                    AppMethodBeat.o(42126)
                    return
                }
                selectedDiamond = data
                selectedDiamond!!.isSelect = true
                // Redraws every tile, so the previously highlighted one loses its marker.
                // refreshPayButton then shows the new price.
                diamondAdapter!!.notifyDataSetChanged()
                refreshPayButton()
                AppMethodBeat.o(42126)
            }
        })
        AppMethodBeat.o(42321)
    }

    private fun clearSelections() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2394, 5).isSupported) {
            return
        }
        AppMethodBeat.i(42322)
        // Only resets the flags. The caller must notify the adapter before the tiles change on
        // screen.
        diamondAdapter!!.data.forEach {
            it.isSelect = false
        }
        AppMethodBeat.o(42322)
    }

    /**
     * 初始化支付方式
     */
    private fun initPayMethods() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2394, 6).isSupported) {
            return
        }
        AppMethodBeat.i(42324)
        // Starts from whatever payChannels holds now, possibly null. The payChannels observer
        // later replaces the data through setNewData.
        walletPayListAdapter = WalletPayListAdapter(rechargeViewModel.payChannels.value)
        rvPayMethod.setAdapter(walletPayListAdapter)
        rvPayMethod.layoutManager = LinearLayoutManager(this)

        walletPayListAdapter.setOnItemClickListener(object : com.velvatra.adapter.BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: com.velvatra.adapter.BaseQuickAdapter<Any, com.velvatra.adapter.BaseViewHolder>,
                view: View?,
                i: Int
            ) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, view, i), this, false, 2389, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(42222)
                // The adapter's items are PayChannelType values. Taps on disabled channels are
                // ignored, with no selection change.
                val pay = adapter.data[i] as PayChannelConfig.PayChannelType
                if (!pay.enable) {
                    AppMethodBeat.o(42222)
                    return
                }
                // Posting to selectedPayChannel fires its observer. The observer recomputes
                // isSelect on every channel by comparing payChannel values and redraws the list,
                // so the earlier choice is cleared there.
                pay.isSelect = true
                rechargeViewModel.selectedPayChannel.value = pay
                /**
                 * 记住最近一次选择的支付方式
                 */
                rechargeViewModel.savePayWay(pay.payChannel)
                refreshPayButton()
                AppMethodBeat.o(42222)
            }
        })
        AppMethodBeat.o(42324)
    }

    /**
     * 设置点击事件
     */
    private fun bindClickListeners() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2394, 7).isSupported) {
            return
        }
        AppMethodBeat.i(42325)
        tvBalanceTip.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2391, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(42259)
                // Before the first balance arrives, the tap does nothing except record the click.
                if (balanceTipInfo != null) {
                    BalanceTipDialog.newInstance(balanceTipInfo!!).showSafely(supportFragmentManager)
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(42259)
            }
        })

        btnRecharge.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 2392, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(42263)
                // An empty remark type marks an ordinary button press. againRecharge passes an
                // order id in its place.
                pay("")
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(42263)
            }
        })
        AppMethodBeat.o(42325)
    }

    private fun pay(remarkType: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(remarkType), this, false, 2394, 8).isSupported) {
            return
        }
        AppMethodBeat.i(42326)
        val rechargeParam = RechargeParam()
        // Nothing is submitted without a selected product. channelId is fixed at 0, amount gets
        // the product price as a double, type gets its amount as an int, and remark gets its
        // productId. The activity and remarkType are passed to submitRecharge.
        selectedDiamond?.run {
            rechargeParam.channelId = 0
            rechargeParam.amount = this.price.toDouble()
            rechargeParam.type = this.amount.toInt()
            rechargeParam.remark = this.productId
            rechargeViewModel.submitRecharge(rechargeParam, this@RechargeActivity, remarkType)
        }
        AppMethodBeat.o(42326)
    }

    /**
     * 观察ViewModel
     */
    private fun observeViewModel() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2394, 9).isSupported) {
            return
        }
        AppMethodBeat.i(42328)
        rechargeViewModel.productList.observe(this, object : Observer<ProductListResponse> {
            override fun onChanged(response: ProductListResponse?) {
                if (PatchDispatcher.dispatch(
                        arrayOf<Any?>(response),
                        this,
                        false,
                        2383,
                        0
                    ).isSupported
                ) {
                    return
                }
                AppMethodBeat.i(42132)
                // An update that arrives before the grid exists, or a null response, changes
                // nothing.
                if (response == null || diamondAdapter == null) {
                    AppMethodBeat.o(42132)
                    return
                }
                val productList = response.productResponseList
                // 默认选择第一档充值金额
                if (diamondAdapter!!.data.isEmpty() && productList.isNotEmpty()) {
                    // Preselection happens only while the grid is still empty, so a later product
                    // update does not override the user's tap. The cast expects each entry to be
                    // an AbstractDiamondInfo.
                    val firstDiamond = productList[0] as AbstractDiamondInfo
                    firstDiamond.isSelect = true
                    selectedDiamond = firstDiamond
                }
                diamondAdapter!!.setNewData(productList)
                // 设置底部协议
                showAgreement(response.slaResponse)
                // 设置提醒
                showReminders(response.list)
                // Called after the data swap, so the label reflects selectedDiamond.
                refreshPayButton()
                AppMethodBeat.o(42132)
            }
        })

        /**
         * 订阅banner数据
         */
        rechargeViewModel.banners.observe(this, object : Observer<List<BannerInfo>> {
            override fun onChanged(data: List<BannerInfo>?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 2384, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(42139)
                // An empty or null banner list hides the banner.
                if (data != null && !data.isEmpty()) {
                    vsBanner.visibility = View.VISIBLE
                    vsBanner.setBannerStyle(6)
                    vsBanner.setImageLoader(WalletBannerLoader(rechargeViewModel.isStarDiamondRecharge()))
                    val layoutParams = vsBanner.layoutParams
                    if (layoutParams is LinearLayout.LayoutParams) {
                        // The banner spans the screen minus the dp_32 dimension, at a 5:1 ratio.
                        // For example, a 1080 px screen with the dimension at 96 px gives a width
                        // of 984 and a height of 196, since integer division drops the remainder.
                        val parentWidth = ScreenUtil.getScreenWidth() - resources.getDimensionPixelSize(R.dimen.dp_32)
                        layoutParams.height = parentWidth / 5
                        layoutParams.width = parentWidth
                    }

                    vsBanner.update(data)
                } else {
                    vsBanner.visibility = View.GONE
                }
                AppMethodBeat.o(42139)
            }
        })

        rechargeViewModel.selectedPayChannel.observe(this, object : Observer<PayChannelConfig.PayChannelType> {
            override fun onChanged(selectedPayChannel: PayChannelConfig.PayChannelType?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(selectedPayChannel), this, false, 2385, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(42143)
                val payChannels = rechargeViewModel.payChannels.value
                // Nothing happens until the channel list has loaded. Exactly the channels whose
                // payChannel equals the selection's stay marked.
                payChannels?.run {
                    payChannels.forEach {
                        it.isSelect = it.payChannel == selectedPayChannel?.payChannel
                    }
                    walletPayListAdapter.notifyDataSetChanged()
                }
                AppMethodBeat.o(42143)
            }
        })

        rechargeViewModel.payResult.observe(this, object : Observer<Any?> {
            override fun onChanged(result: Any?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(result), this, false, 2386, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(42146)
                // A null result is ignored. A non-null one counts as success: the balance and
                // banners reload, first-recharge badges are cleared from the tiles, and success is
                // reported.
                if (result != null) {
                    SnackBarUtil.showNormal("充值成功")
                    rechargeViewModel.loadAccountBalance()
                    clearFirstTipsFlags()
                    paid = true
                    rechargeViewModel.loadBanners()
                    rechargeViewModel.reportPaySuccess()
                }
                AppMethodBeat.o(42146)
            }
        })

        rechargeViewModel.payChannels.observe(this, object : Observer<List<PayChannelConfig.PayChannelType>> {
            override fun onChanged(list: List<PayChannelConfig.PayChannelType>?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 2387, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(42175)
                /**
                 * 更新payChannel
                 */
                walletPayListAdapter.setNewData(list)
                // A change to the channel configuration can enable or disable payment, so the
                // button is recomputed.
                refreshPayButton()
                AppMethodBeat.o(42175)
            }
        })
        rechargeViewModel.accountBalance.observe(this, object : Observer<AccountBalance> {
            override fun onChanged(balance: AccountBalance?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(balance), this, false, 2388, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(42183)
                showBalance(balance)
                AppMethodBeat.o(42183)
            }
        })
        AppMethodBeat.o(42328)
    }

    /**
     * 显示用户协议
     */
    private fun showAgreement(slaResponse: ProductListResponse.SLAResponse) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(slaResponse), this, false, 2394, 10).isSupported) {
            return
        }
        AppMethodBeat.i(42330)
        // The agreement line is hidden unless both the url and the title are present.
        if (TextUtils.isEmpty(slaResponse.url) || TextUtils.isEmpty(slaResponse.title)) {
            tvAgreement.visibility = View.GONE
            AppMethodBeat.o(42330)
            return
        }
        tvAgreement.visibility = View.VISIBLE
        val spannableStringBuilder = SpanUtils().append("我已阅读并同意")
            .append(slaResponse.title).setForegroundColor(getAgreementColor())
            .setClickSpan(setLinkClickListener(slaResponse.url))
            .append("虚拟货币条款")
        // LinkMovementMethod is needed for the ClickableSpan on the title to receive taps.
        tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement.text = spannableStringBuilder.create()
        AppMethodBeat.o(42330)
    }


    /**
     * 显示提醒
     */
    private fun showReminders(reminders: List<ProductListResponse.ReminderObject>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(reminders), this, false, 2394, 11).isSupported) {
            return
        }
        AppMethodBeat.i(42332)
        // A null or empty list hides the reminder text.
        if (reminders == null || reminders.isEmpty()) {
            tvHelperAndTicket.visibility = View.GONE
            AppMethodBeat.o(42332)
            return
        }
        var text = ""
        // Joins the reminder contexts with newlines, with no trailing newline. For example, "a",
        // "b" and "c" give "a\nb\nc".
        for (i in 0 until reminders.size) {
            var reminder = reminders[i]
            text += if (i == reminders.size - 1) reminder.context else reminder.context + "\n"
        }
        // handleContent gets both the joined text and the list. The movement method lets any
        // clickable spans it returns respond to taps.
        var spannableString = RechargeLightUtil.handleContent(text, reminders)
        tvHelperAndTicket.movementMethod = LinkMovementMethod.getInstance()
        tvHelperAndTicket.text = spannableString
        AppMethodBeat.o(42332)
    }

    private fun getAgreementColor(): Int {
        // A supported patch result replaces the colour outright.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2394, 12)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(42333)
        // Star-diamond pages use the colour resource, and other pages use the literal #5283FF.
        val colorId = if (rechargeViewModel.isStarDiamondRecharge()) ResourceUtil.getColor(R.color.xxqui_FF7B13) else Color.parseColor(
            "#5283FF"
        )
        AppMethodBeat.o(42333)
        return colorId
    }

    private fun setLinkClickListener(url: String): ClickableSpan {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(url), this, false, 2394, 13)
        if (result.isSupported) {
            return result.result as ClickableSpan
        }
        AppMethodBeat.i(42335)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(widget), this, false, 2393, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(42267)
                // The span opens the web page route with the url. An empty url makes the tap do
                // nothing.
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build("/webpage/entry")
                        .withString("url", url)
                        .navigation()
                }
                AppMethodBeat.o(42267)
            }

            override fun updateDrawState(ds: TextPaint) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(ds), this, false, 2393, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(42268)
                // Removes the default link underline, so only the colour marks the title.
                ds.isUnderlineText = false
                AppMethodBeat.o(42268)
            }
        }
        AppMethodBeat.o(42335)
        return clickableSpan
    }

    private fun clearFirstTipsFlags() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2394, 14).isSupported) {
            return
        }
        AppMethodBeat.i(42336)
        val data = diamondAdapter ?: run {
            AppMethodBeat.o(42336)
            return
        }
        // Runs after a successful payment. convert then hides ivFirstTips on every tile when the
        // grid is redrawn.
        for (diamond in data.data) {
            diamond.isFirstTips = false
        }
        diamondAdapter!!.notifyDataSetChanged()
        AppMethodBeat.o(42336)
    }

    private fun showBalance(balance: AccountBalance?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(balance), this, false, 2394, 15).isSupported) {
            return
        }
        AppMethodBeat.i(42337)
        if (balance == null) {
            AppMethodBeat.o(42337)
            return
        }

        // Stored for the balance-tip dialog, which opens on a tap of tvBalanceTip.
        balanceTipInfo = BalanceTipInfo(
            balance.balanceDiamondGeneral,
            balance.balanceDiamondNobility,
            balance.balanceInstruction
        )

        // The tip icon is shown only when onlyDiamond() is true.
        if (balance.onlyDiamond()) {
            tvBalanceTip.visibility = View.VISIBLE
        } else {
            tvBalanceTip.visibility = View.GONE
        }
        tvAmount.setFont(R.font.lux_din_alternate_bold)
        // Star-diamond pages show balanceDiamond, and other pages show diamondAmount, both passed
        // through formatNumber.
        tvAmount.setText(
            if (rechargeViewModel.isStarDiamondRecharge()) {
                WalletStrUtils.formatNumber(balance.balanceDiamond.toString())
            } else {
                WalletStrUtils.formatNumber(balance.diamondAmount.toString())
            }
        )
        AppMethodBeat.o(42337)
    }

    private fun refreshPayButton() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2394, 16).isSupported) {
            return
        }
        AppMethodBeat.i(42341)
        // Until payChannelConfig exists, the button keeps its previous text and enabled state.
        rechargeViewModel.payChannelConfig ?: run {
            AppMethodBeat.o(42341)
            return
        }
        // When enabled, the label is "支付¥" followed by the selected price after fen2yuan and
        // formatNumber, or "支付¥0" with no selection. When disabled, the config's msg replaces the
        // label.
        if (rechargeViewModel.payChannelConfig!!.enable) {
            if (selectedDiamond == null) {
                btnRecharge.text = "支付¥0"
            } else {
                btnRecharge.text = "支付¥${WalletStrUtils.formatNumber(CommonUtils.fen2yuan(selectedDiamond!!.price.toDouble()))}"
            }
            btnRecharge.isEnabled = true
        } else {
            btnRecharge.isEnabled = false
            btnRecharge.text = rechargeViewModel.payChannelConfig!!.msg
        }
        AppMethodBeat.o(42341)
    }


    /**
     * 收到继续充值事件时重新发起支付
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun againRecharge(continueRechargeEvent: RechargeContinueEvent?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(continueRechargeEvent), this, false, 2394, 17).isSupported) {
            return
        }
        AppMethodBeat.i(42342)
        // A null event is ignored. A null orderId falls back to an empty remark type, the same as
        // a button press.
        continueRechargeEvent?.run {
            pay(continueRechargeEvent.orderId ?: "")
        }
        AppMethodBeat.o(42342)
    }

    /**
     * Turned on because againRecharge is an EventBus subscriber delivered on the main thread.
     */
    override fun isEventBusEnabled(): Boolean {
        return true
    }

    override fun isStatusBarTranslucent(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * Draws one product tile per item. It is an inner class because each tile reads
     * rechargeViewModel for the account kind and the currency type.
     */
    inner class OldDiamondAdapter(
        data: List<AbstractDiamondInfo>?
    ) : BaseQuickAdapter<AbstractDiamondInfo, BaseViewHolder>(
        R.layout.wallet_item_recharge_diamond,
        data
    ) {
        override fun convert(holder: BaseViewHolder, info: AbstractDiamondInfo) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, info), this, false, 2381, 0).isSupported) {
                return
            }
            AppMethodBeat.i(42122)
            val rlRecharge = holder.getView<View>(R.id.rlRecharge)
            val tvAmount = holder.getView<LuxIconFont>(R.id.tvYrLiveDiamond)
            val tvPrice = holder.getView<TextView>(R.id.tvAmount)
            val ivIcon = holder.getView<ImageView>(R.id.ivRechargeIcon)
            val ivSelectTips = holder.getView<ImageView>(R.id.ivSelected)
            val ivFirstTips = holder.getView<ImageView>(R.id.ivFirstTips)
            // The blue first-recharge badge is used when onlyDiamond() is true. Before the balance
            // loads the value is null, so the default badge is used.
            val isOnlyDiamondAccount = rechargeViewModel.accountBalance.value?.onlyDiamond() == true
            if (isOnlyDiamondAccount) {
                ivFirstTips.setImageResource(R.drawable.wallet_first_recharge_icon_blue)
            } else {
                ivFirstTips.setImageResource(R.drawable.wallet_first_recharge_icon)
            }
            // The item flags drive the two markers, and rlRecharge.isSelected below drives the
            // selector background that highlights the tile.
            holder.setVisible(R.id.ivFirstTips, info.isFirstTips)
            holder.setVisible(R.id.ivSelected, info.isSelect)
            tvAmount.setText(WalletStrUtils.formatNumber(info.amount))
            tvAmount.setFont(R.font.lux_din_alternate_bold)
            // The price is passed through fen2yuan and formatNumber and shown after ¥.
            tvPrice.setText("¥" + WalletStrUtils.formatNumber(CommonUtils.fen2yuan(info.price.toDouble())))
            if (rechargeViewModel.isStarDiamondRecharge()) {
                rlRecharge.setBackgroundResource(R.drawable.wallet_selector_recharge_star_diamond)
                ivIcon.setImageResource(R.drawable.wallet_icon_orange_diamond)
                ivSelectTips.setImageResource(R.drawable.wallet_label_select)
            } else {
                ivIcon.setImageResource(R.drawable.wallet_icon_blue_diamond)
                ivSelectTips.setImageResource(R.drawable.wallet_label_select_blue)
                rlRecharge.setBackgroundResource(R.drawable.wallet_selector_recharge_diamond)
            }
            rlRecharge.isSelected = (info.isSelect)
            AppMethodBeat.o(42122)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 2394, 20).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Reports the focus change to AppMethodBeat after the platform has handled it.
        AppMethodBeat.at(this, hasFocus)
    }

}

/*
 * Shows a bottom sheet for buying lucky coins. It loads offer details through LuckyCoinViewModel,
 * fills the views from the LiveData result and sends a purchase request whose total is the price
 * times the chosen count. onCreateDialog inflates the layout, wires listeners and observers, and
 * the observer setup starts the first load, so the views are only bound once the view model
 * answers. A successful payment stores the new balance in UserManager, posts a
 * UserAccountUpdateEvent and closes the sheet. The fragment stays registered on EventBus from
 * onCreate to onDestroy, and a global layout listener commits the typed count once the keyboard
 * counts as closed.
 */
package com.bx.im.gift.base.luckycoin

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.baseim.model.gift.luckcoin.LuckyCoinGain
import com.bx.baseim.model.gift.luckcoin.LucyCoinRechargeRequest
import com.bx.basewallet.model.RechargeType
import com.bx.basewallet.recharge.WalletRechargeDialogFragment
import com.bx.bxui.common.IconfontTextView
import com.bx.im.R
import com.bx.repository.UserManager
import com.bx.repository.net.event.UserAccountUpdateEvent
import com.elralix.ui.widget.CustomHeightBottomSheetDialog
import com.elralix.ui.widget.CustomHeightBottomSheetDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxViews
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.log.LogUtil
import java.math.BigDecimal
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  @ClassName         LuckyCoinGainDialog
 *  @Description       充值幸运币弹窗
 */
class LuckyCoinGainDialog : CustomHeightBottomSheetDialogFragment() {

    /**
     * These lookups are lazy and read contentView, so none may be touched before onCreateDialog
     * assigns it.
     */
    private val titleView by lazy { contentView.findViewById<TextView>(R.id.q9) }
    private val subtitleView by lazy { contentView.findViewById<TextView>(R.id.l9) }
    private val contentImage by lazy { contentView.findViewById<YppImageView>(R.id.k3) }
    private val productView by lazy { contentView.findViewById<TextView>(R.id.V8) }
    private val maxLimitView by lazy { contentView.findViewById<TextView>(R.id.B8) }
    /**
     * The !! makes the first access throw if the id is absent, unlike the nullable lookups around
     * it.
     */
    private val numberStockView by lazy { contentView.findViewById<NumberStockView>(R.id.A5)!! }
    private val payButton by lazy { contentView.findViewById<LuxButton>(R.id.e0)!! }
    private val balanceView by lazy { contentView.findViewById<TextView>(R.id.B7) }

    /**
     * Scoped to this fragment, so the LiveData values outlive a recreated dialog view only as long
     * as the fragment does.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(LuckyCoinViewModel::class.java) }

    private val tag = LuckyCoinGainDialog::class.java.simpleName

    private lateinit var luckyCoinGainDialog: CustomHeightBottomSheetDialog

    private lateinit var contentView: View

    override fun onCreateDialog(savedInstanceState: Bundle?): CustomHeightBottomSheetDialog {
        luckyCoinGainDialog = super.onCreateDialog(savedInstanceState)
        contentView = View.inflate(context, R.layout.B, null)
        // Lets the sheet react to the keyboard opening or closing; see globalLayoutListener.
        contentView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        luckyCoinGainDialog.setContentView(contentView)
        // Fixes the sheet at 405dp, converted to pixels for the current screen density.
        luckyCoinGainDialog.setCustomHeight(LuxScreenUtil.dp2px(405f))
        (contentView.parent as? View)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        bindClickListeners()
        // Must run after bindClickListeners, because it ends by calling loadGain, which can
        // deliver data to the listeners set up there.
        observeViewModel()
        return luckyCoinGainDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadGain() {
        viewModel.requestLuckyCoinInfo()
    }

    private fun bindGain(gain: LuckyCoinGain) {
        titleView?.text = gain.title
        subtitleView?.text = gain.subTitle
        contentImage?.loadUrl(gain.imgUrl)
        productView?.text = gain.notice
        maxLimitView?.text = gain.subNotice
        numberStockView?.setNeedShowMaxBtn(false)

        numberStockView?.apply {
            // Caps how many coins can be picked in one purchase.
            setMaxStock(gain.numLimitEachTime)
            setOverMaxMessage(getResString(R.string.h) ?: "")
        }

        payButton?.apply {
            // Starts from the unit price; onStockChanged later replaces this text with price times
            // count.
            text = getString(R.string.i, formatPrice(gain.price))
            isEnabled = true
        }

        // Overwrites the UserManager balance shown in bindClickListeners with the amount from the
        // response.
        updateBalance(gain.amount)
    }

    private fun bindClickListeners() {
        val free = contentView.findViewById<IconfontTextView>(R.id.A7)
        free?.setOnClickListener { dismissAllowingStateLoss() }
        val query = contentView.findViewById<TextView>(R.id.K7)
        query?.setOnClickListener {
            showRechargeDialog()
        }

        // Recomputes the button total only when offer info has loaded. For example, price "1.5"
        // and stock 3 give 4.5, shown as "4.5", while 2.0 is shown as "2" because "0.##" drops
        // trailing zeros.
        numberStockView.numberStockListener = object : NumberStockView.NumberStockListener {
            override fun onStockChanged(stock: Int) {
                viewModel.getLuckyCoinInfoLiveData().value?.run {
                    val amount = ConvertUtils.toDouble(price) * stock
                    val title = getString(R.string.i, DecimalFormat("0.##").format(amount))

                    payButton.text = title
                }
            }
        }

        payButton.setOnClickListener { startPayment() }
        UserManager.getInstance().apply {
            // Shows the cached balance right away, before the server response arrives.
            updateBalance(balanceAmount)
        }
    }

    private fun observeViewModel() {
        // A null offer closes the sheet instead of leaving empty views.
        viewModel.getLuckyCoinInfoLiveData().observe(this, Observer {
            it?.run {
                bindGain(it)
            } ?: dismissAllowingStateLoss()
        })

        viewModel.getPayResultLiveData().observe(this, Observer {
            it?.run {
                UserManager.getInstance().apply {
                    setBalanceAmount(this@run.balanceAmount)
                }
                UserAccountUpdateEvent().apply {
                    this.userId = this@run.luckyCoinAmount
                }.also {
                    EventBus.getDefault().post(it)
                }
                dismissAllowingStateLoss()
            } ?: apply { payButton?.isEnabled = true }
        })

        viewModel.getExceptionLiveData().observe(this, Observer {
            // "8013" closes the sheet and "8051" opens the recharge dialog; any other code,
            // including "9011", leaves the sheet as it is.
            when (it) {
                "8013" -> {
                    dismissAllowingStateLoss()
                }

                "8051" -> {
                    showRechargeDialog()
                }

                "9011" -> {
                }
            }
        })

        loadGain()
    }

    private fun startPayment() {
        // Blocks repeat taps. The button is re-enabled only by a null pay result or a failure
        // inside requestTrade.
        payButton?.isEnabled = false
        requestTrade()
    }

    private fun requestTrade() {
        // If no offer has loaded, nothing is sent and the button stays disabled.
        viewModel.getLuckyCoinInfoLiveData().value?.run {
            val stock = numberStockView.getAvailableStock()
            try {
                // BigDecimal keeps the string price exact. For example, "0.1" times 3 is 0.3, and
                // after setScale(2) it is sent as "0.30".
                BigDecimal(price).apply {
                    multiply(BigDecimal(stock)).also {
                        //支付金额统一保留2位小数点
                        it.setScale(2)
                            .toString()
                            .apply {
                                LucyCoinRechargeRequest(stock, this).also {
                                    viewModel.purchaseLuckyCoin(it)
                                }
                            }
                    }
                }
            } catch (e: Exception) {
                // Covers a price that BigDecimal cannot parse, and setScale(2) throwing when the
                // product has more than two decimals, since no rounding mode is given.
                LogUtil.e(tag, "requestTrade: Price Error$price")
                payButton?.isEnabled = true
            }
        }
    }

    private fun showRechargeDialog() {
        activity?.apply {
            // Skips showing a fragment on an activity that is already finishing.
            if (isFinishing) return@apply
            WalletRechargeDialogFragment.newInstanceWithSource(
                RechargeType.BALANCE_RECHARGE,
                ""
            ).show(supportFragmentManager, WalletRechargeDialogFragment::class.java.simpleName)
        }
    }

    private val globalLayoutListener by lazy {
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                contentView?.let {
                    val rect = Rect()
                    it.getWindowVisibleDisplayFrame(rect)
                    LogUtil.e(tag, "$rect")
                    val screenHeight = LuxScreenUtil.getScreenSize(it.context)[1]
                    // The keyboard height is the screen height minus the bottom of the visible
                    // frame. For example, a 2340px screen with a visible bottom of 1500 gives
                    // 840px.
                    val keyboardHeight = screenHeight - rect.bottom
                    // a covered area of at least 100dp is treated as an open keyboard
                    if (keyboardHeight >= LuxScreenUtil.dp2px(100f)) {
                        onKeyboardShown()
                    } else {
                        // Commits whatever count was typed once the keyboard is judged closed.
                        resetNumberStock()
                    }
                }
            }
        }
    }

    private fun resetNumberStock() {
        numberStockView?.commitStock()
    }

    private fun onKeyboardShown() {
    }

    private fun formatPrice(price: String?): String {
        val prices = ConvertUtils.toDouble(price)
        val decimal = DecimalFormat("0.##")
        // DecimalFormat rounds half-even to at most two decimals. For example, "12.50" gives
        // "12.5" and "3.456" gives "3.46".
        return decimal.format(prices)
    }

    private fun updateBalance(amount: String?) {
        balanceView?.text = getString(R.string.k, amount)
    }

    /**
     * Delivered on the main thread so the view can be updated. The event itself is ignored, and
     * the balance is reread from UserManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserAccountUpdate(event: UserAccountUpdateEvent?) {
        UserManager.getInstance().run {
            updateBalance(balanceAmount)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val currentActivity = activity
        // Hides the keyboard on dismiss, but only while the host activity is still valid.
        if (currentActivity != null && LuxViews.isActivityValid(currentActivity)) {
            val imm = (currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            imm?.hideSoftInputFromWindow(currentActivity.window.decorView.windowToken, 0)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(extras: Bundle?): LuckyCoinGainDialog {
            return LuckyCoinGainDialog().apply {
                arguments = extras ?: Bundle()
            }
        }
    }
}

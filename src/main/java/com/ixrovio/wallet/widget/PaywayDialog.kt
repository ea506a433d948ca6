/*
 * Lets the user pick a payment channel for an order and then pay for it. newInstance packs pay_id
 * and price into the arguments, and initViews reads them, labels the pay button, builds the
 * channel list and asks PayOrderViewModel to load channels. Configs arriving on
 * channelConfigLiveData refill the adapter, and tapping an enabled row moves the selection and
 * stores that channel in payChannelLiveData, which selectedChannel reads back. Tapping tvPay calls
 * requestPay, and each PayResultInfo on payResultLiveData starts XxqPayManager; success and
 * failure both dismiss. EventBus registration in initViews is undone in onDestroyView, which also
 * resets XxqPayManager.
 */
package com.ixrovio.wallet.widget

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.wallet.R
import com.ixrovio.wallet.adapter.PayChannelItemAdapter
import com.ixrovio.wallet.data.ChannelBizType
import com.ixrovio.wallet.data.request.OrderPayChannelConfig
import com.ixrovio.wallet.data.request.WalletPayChannel
import com.ixrovio.wallet.data.response.PayResultInfo
import com.ixrovio.wallet.wealth.PayOrderViewModel
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.pay.entity.PayRequestModel
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.pay.XxqPayManager
import com.velvatra.pay.listener.PayCallBack
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil
import org.greenrobot.eventbus.EventBus

/**
 * Implements View.OnClickListener itself, so imgClose and tvPay share the single onClick below.
 */
class PaywayDialog(private val callback: (Boolean) -> Unit) : BaseDialogFragment(),
        View.OnClickListener {
    //支付id
    private var payId: String? = ""

    //支付价格
    private var price: String? = ""

    //支付渠道适配器
    private lateinit var payChannelItemAdapter: PayChannelItemAdapter

    //支付订单ViewModel
    private lateinit var payOrderViewModel: PayOrderViewModel

    //当前选中支付方式
    private var selectedIndex = -1

    /**
     * newInstance is what fills the arguments bundle; a dialog built directly through the
     * constructor has no bundle, so initViews leaves payId and price at their initial values.
     */
    companion object {

        /**
         * The "pay_id" and "price" keys written here must match the keys read in initViews.
         */
        fun newInstance(
            pay_id: String?,
            price: String?,
            callback: (Boolean) -> Unit
        ): PaywayDialog {
            // When the dispatcher claims the call, its result is returned as the dialog and no
            // bundle is built.
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf(pay_id, price, callback), this, false, 2439, 0)
            if (result.isSupported) {
                return result.result as PaywayDialog
            }
            AppMethodBeat.i(43424)
            val dialogFragment = PaywayDialog(callback)
            val bundle = Bundle()
            bundle.putString("pay_id", pay_id)
            bundle.putString("price", price)
            dialogFragment.arguments = bundle
            AppMethodBeat.o(43424)
            return dialogFragment
        }
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2444, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43476)
        // A bundle that lacks a key sets that field to null, since getString has no default here.
        val bundle = arguments
        bundle?.run {
            payId = this.getString("pay_id")
            price = this.getString("price")
        }
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this)
        requireView().requireViewById<LinearLayout>(R.id.imgClose).setOnClickListener(this)
        requireView().requireViewById<TextView>(R.id.tvPay).setOnClickListener(this)
        val tvPay = requireView().requireViewById<TextView>(R.id.tvPay)
        tvPay.text = "支付 \u00A5$price"
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the channel,
        // config and result LiveData belong to this dialog.
        payOrderViewModel = ViewModelProviders.of(this).get(PayOrderViewModel::class.java)
        payChannelItemAdapter = PayChannelItemAdapter()
        requireView().requireViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        requireView().requireViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        // Turning off change animations stops notifyItemChanged from cross-fading the old and new
        // selection rows.
        if (requireView().requireViewById<RecyclerView>(R.id.recyclerView).itemAnimator != null) {
            (requireView().requireViewById<RecyclerView>(R.id.recyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        payChannelItemAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (PatchDispatcher.dispatch(arrayOf(adapter, view, position), this, false, 2440, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(43428)
                // Taps on disabled channels do nothing, so both the selection and
                // payChannelLiveData stay as they were.
                val payChannel = payChannelItemAdapter.data[position] as WalletPayChannel
                if (payChannel.enable) {
                    // A selectedIndex of -1 (set by loadChannels) or one past the end of a shorter
                    // list fails this check, so no stale row is touched. For example, with 3 items
                    // and selectedIndex 1, tapping row 2 clears row 1, marks row 2 and sets
                    // selectedIndex to 2.
                    if (selectedIndex in 0..(payChannelItemAdapter.data.size - 1)) {
                        (payChannelItemAdapter.data[selectedIndex] as WalletPayChannel).selected = false
                        payChannelItemAdapter.notifyItemChanged(selectedIndex)
                    }
                    payChannel.selected = true
                    payChannelItemAdapter.notifyItemChanged(position)
                    selectedIndex = position
                    // submitPayment and startPayment read this value back through selectedChannel.
                    payOrderViewModel.payChannelLiveData.value = payChannel
                }
                AppMethodBeat.o(43428)
            }
        })
        requireView().requireViewById<RecyclerView>(R.id.recyclerView).setAdapter(payChannelItemAdapter)
        // Both calls use the lateinit payOrderViewModel and payChannelItemAdapter, so they must
        // come after those are assigned above.
        loadChannels()
        observeLiveData()
        AppMethodBeat.o(43476)
    }

    override fun getLayoutResId() = R.layout.wallet_layout_pay

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2444, 1).isSupported) {
            return
        }
        AppMethodBeat.i(43477)
        // Undoes the register from initViews; XxqPayManager.instance is reset after
        // super.onDestroyView returns.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
        XxqPayManager.instance.reset()
        AppMethodBeat.o(43477)
    }

    private fun loadChannels() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2444, 2).isSupported) {
            return
        }
        AppMethodBeat.i(43478)
        // Clearing both the index and payChannelLiveData makes a fresh load start with nothing
        // chosen, so a pay tap only shows the choose-a-method toast until a row is picked.
        selectedIndex = -1
        val channelLiveData = payOrderViewModel.payChannelLiveData
        channelLiveData.value = null
        val activity = activity
        // price and payId are passed exactly as read, possibly null; the adapter is filled only
        // from channelConfigLiveData in observeLiveData.
        payOrderViewModel.loadPayChannels(
            activity?.supportFragmentManager,
            ChannelBizType.PLAY_ORDER,
            price,
            payId
        )
        AppMethodBeat.o(43478)
    }

    private fun observeLiveData() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2444, 3).isSupported) {
            return
        }
        AppMethodBeat.i(43479)
        payOrderViewModel.channelConfigLiveData.observe(
            this as LifecycleOwner,
            object : Observer<OrderPayChannelConfig> {
                override fun onChanged(orderPayChannelConfig: OrderPayChannelConfig?) {
                    AppMethodBeat.i(43431)
                    // Here AppMethodBeat.i runs before the dispatch check, and the inner 43432
                    // pair wraps only the body that runs when the dispatcher does not claim the
                    // call.
                    if (!PatchDispatcher.dispatch(arrayOf(orderPayChannelConfig), this, false, 2441, 0).isSupported) {
                        AppMethodBeat.i(43432)
                        // A null config is ignored; otherwise the chosen channel is cleared before
                        // setNewData swaps in the new list, so paying again needs a fresh pick.
                        orderPayChannelConfig?.let {
                            payOrderViewModel.payChannelLiveData.value = null
                            payChannelItemAdapter.setNewData(it.channels)
                        }
                        AppMethodBeat.o(43432)
                    }
                    AppMethodBeat.o(43431)
                }
            })
        payOrderViewModel.payResultLiveData.observe(
            this as LifecycleOwner,
            object : Observer<PayResultInfo> {
                override fun onChanged(payResultInfo: PayResultInfo?) {
                    AppMethodBeat.i(43434)
                    if (!PatchDispatcher.dispatch(arrayOf(payResultInfo), this, false, 2442, 0).isSupported) {
                        AppMethodBeat.i(43435)
                        // Each non-null result starts a payment, and the observer is tied to this
                        // fragment's lifecycle.
                        payResultInfo?.let { startPayment(it) }
                        AppMethodBeat.o(43435)
                    }
                    AppMethodBeat.o(43434)
                }
            })
        AppMethodBeat.o(43479)
    }

    private fun startPayment(payResultInfo: PayResultInfo?) {
        if (PatchDispatcher.dispatch(arrayOf(payResultInfo), this, false, 2444, 4).isSupported) {
            return
        }
        AppMethodBeat.i(43480)
        val activity = activity
        // With no attached activity, nothing is paid and neither callback path runs.
        if (activity != null) {
            // The channel is read from payChannelLiveData at this moment, and all three prepay
            // payloads from the result are copied into the model whichever channel is chosen.
            val payModel = PayRequestModel.Builder()
                    .setPayChannel(selectedChannel?.payChannel)
                    .setWeixinPrepay(payResultInfo?.weixinPrepay)
                    .setAlipayPrepay(payResultInfo?.alipayPrepay)
                    .setUnionPrepay(payResultInfo?.unionPayPrepay)
                    .build()
            val payManager = XxqPayManager.instance
            payManager.payWithModel(activity, payModel, object : PayCallBack {
                override fun onPayFailed(errorCode: Int, throwable: Throwable) {
                    if (PatchDispatcher.dispatch(arrayOf(errorCode, throwable), this, false, 2443, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(43446)
                    // Only errorCode 2 is logged through Soraka.error; every failure code shows
                    // the toast and dismisses, and callback is not invoked.
                    if (errorCode == 2) {
                        Soraka.error(
                                "WALLET",
                                "WALLET_CHARGE_FAILED", "XXQ:收银台充值失败", "支付失败"
                        )
                    }
                    ToastUtil.showToast("支付失败")
                    dismiss()
                    AppMethodBeat.o(43446)
                }

                override fun onPaySuccess() {
                    if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2443, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(43448)
                    // This is the only place callback is invoked; closing through imgClose or a
                    // failed payment dismisses without calling it.
                    callback.invoke(true)
                    dismiss()
                    AppMethodBeat.o(43448)
                }

            })
        }
        AppMethodBeat.o(43480)
    }


    override fun getDialogWidth(): Int {
        val result: PatchResult = PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2444, 5)
        if (result.isSupported) {
            return result.result as Int
        }
        AppMethodBeat.i(43481)
        // Integer division runs before the multiplication. For example, a 1080-pixel screen gives
        // 1080/4 = 270, times 3 = 810, and 1081 also gives 810 because the remainder is dropped.
        val i = ScreenUtil.getScreenWidth() / 4 * 3
        AppMethodBeat.o(43481)
        return i
    }

    override fun getAnimationStyle(): Int {
        return R.style.MenuCenterDialogAnimation
    }

    override fun onClick(v: View?) {
        if (PatchDispatcher.dispatch(arrayOf(v), this, false, 2444, 6).isSupported) {
            return
        }
        AppMethodBeat.i(43482)
        // Other view ids do nothing, but every click, including a null v, still reaches
        // AutoTrackerHelper.
        when (v?.id) {
            R.id.imgClose -> dismiss()
            R.id.tvPay -> submitPayment()
        }
        AutoTrackerHelper.onViewClick(v)
        AppMethodBeat.o(43482)
    }

    private fun submitPayment() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 2444, 7).isSupported) {
            return
        }
        AppMethodBeat.i(43483)
        // Without a chosen channel no pay request is sent, and the early return closes the 43483
        // trace pair itself.
        if (selectedChannel == null) {
            ToastUtil.showToast("请选择支付方式")
            AppMethodBeat.o(43483)
            return
        }
        payOrderViewModel.requestPay(payId, selectedChannel?.payChannel)
        AppMethodBeat.o(43483)
    }

    /**
     * Backed by payChannelLiveData rather than selectedIndex, so it is null after loadChannels or
     * a new channel config until an enabled row is tapped.
     */
    private val selectedChannel: WalletPayChannel?
        private get() {
            val result: PatchResult = PatchDispatcher.dispatch(
                    emptyArray<Any>(),
                    this,
                    false,
                    2444,
                    8
            )
            if (result.isSupported) {
                return result.result as WalletPayChannel?
            }
            AppMethodBeat.i(43484)
            val value = payOrderViewModel.payChannelLiveData.value
            AppMethodBeat.o(43484)
            return value
        }
}

/*
 * Bridges H5 payment requests to native payment and reports the outcome to the page as {"success":
 * bool}. An openPayment call opens the native pay page for a result, and that result comes back
 * through the listener set up in onInitialize. A quickPayment call asks H5PayViewModel for the
 * order's pay data, and the observer passes it to handlePayOrderResult, which either settles a
 * BALANCE payment directly or launches BxPayManager. The EventBus subscribers are a third route
 * for results; they receive events only between page_init (or an openPayment with fromBriralio
 * true) and page_destory. Each handled event overwrites the stored bridge context and event, so
 * resultCallback always answers the most recently handled event.
 */
package com.bx.h5.pluginext

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.oblaria.model.order.event.OrderPayResultEvent
import com.bx.basewallet.WalletConstants
import com.bx.basewallet.recharge.QQWalletRechargeDisableDialog
import com.bx.h5.openapi.net.PayResultMo
import com.bx.h5.openapi.pay.H5PayViewModel
import com.bx.repository.model.wechat.WXPayCodeEvent
import com.bx.soraka.Soraka
import com.elralix.pay.BxPayManager
import com.elralix.pay.entity.PayRequestModel
import com.elralix.pay.event.QQWalletPayEvent
import com.elralix.pay.listener.BaseSimpleListener
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.core.H5ResultListener
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.lux.utils.booleanOrDefault
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * H5 调起客户端支付的桥接插件，支付结果回传给 H5
 */
class BxPayPlugin : H5SimplePlugin() {
    /**
     * Replaced on every handled action, including page_init and page_destory, together with
     * h5Event.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null
    /**
     * Created once, on the first quickPayment that has a context; its observer is attached only
     * then, so later calls reuse it.
     */
    private var h5payViewModel: H5PayViewModel? = null
    /**
     * Kept as fields because the observer and handlePayOrderResult run after handleEvent has
     * returned; mPayId reaches the request builder from here.
     */
    private var mPayId: String? = null
    private var mPayChannel: String? = null

    companion object {
        private const val ACTION_OPENPAYMENT = "pay_openPayment"
        private const val ACTION_QUICK_PAYMENT = "bixin_pay_quickPayment"
        private const val ACTION_FROM_BRIRALIO = "fromBriralio"
        private const val PAY_ID = "payId"
        private const val PRICE = "price"
        /**
         * Matched in onActivityResult to pick out the native pay page's result among other
         * activity results.
         */
        private const val REQUEST_CODE = 1017
        private const val KEY_SUCCESS = "success"
        private const val ACTION_SCENE = "scene"
        private const val PAY_CHANNEL = "payChannel"
    }

    /**
     * result callback client -> webjs
     */
    private fun resultCallback(isSuccess: Boolean) {
        // Result payload sent to the page, for example {"success":false}.
        val jsonObject = JSONObject()
        jsonObject[KEY_SUCCESS] = isSuccess
        // If no event has been handled yet, the context is null and nothing is sent.
        h5BridgeContext?.let {
            it.sendBridgeResult(h5Event, jsonObject)
        }
    }

    /**
     * handleEvent only receives the actions added to the filter here.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        h5EventFilter.addEvent(ACTION_OPENPAYMENT)
        h5EventFilter.addEvent(ACTION_QUICK_PAYMENT)
        h5EventFilter.addEvent("page_init")
        h5EventFilter.addEvent("page_destory")
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext, h5Event: H5Event) {
        this.h5BridgeContext = h5BridgeContext
        this.h5Event = h5Event
        if (TextUtils.equals(h5Event.action, ACTION_OPENPAYMENT)) {
            val payId = h5Event.params?.getString(PAY_ID)
            val price = h5Event.params?.getString(PRICE)
            val scene = h5Event.params?.getString(ACTION_SCENE)
            val fromBriralio = h5Event.params?.getBoolean(ACTION_FROM_BRIRALIO)
            // The isRegistered check is needed because EventBus throws if the same subscriber is
            // registered twice.
            if (fromBriralio == true && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            // If payId or price is empty, nothing is opened and no result is ever sent back to the
            // page.
            if (!TextUtils.isEmpty(payId) && !TextUtils.isEmpty(price)) {
                // Because navigation gets a request code, the page is started for a result, and
                // its outcome returns through the listener added in onInitialize.
                ARouter.getInstance().build("/order/iapay")
                        .withString(PAY_ID, payId)
                        .withBoolean("pay_svip", true)
                        .withString(PRICE, price)
                        .withString("from", h5Context.activity.javaClass.simpleName)
                        .withString(ACTION_SCENE, scene)
                        .withBoolean(ACTION_FROM_BRIRALIO, fromBriralio.booleanOrDefault(false))
                        .navigation(h5Context.activity, REQUEST_CODE)
            }
        } else if (TextUtils.equals(h5Event.action, ACTION_QUICK_PAYMENT)) {
            mPayId = h5Event.params?.getString(PAY_ID)
            mPayChannel = h5Event.params?.getString(PAY_CHANNEL)
            // A missing payId or payChannel is only logged, and the page gets no callback.
            if (TextUtils.isEmpty(mPayId) || TextUtils.isEmpty(mPayChannel)) {
                Soraka.error("H5Payment", "PayQuickPaymentError", "payId: $mPayId, payChannel: $mPayChannel")
            } else {
                // Without a context no view model is created, so the safe call below does nothing
                // on a first call.
                if (h5BridgeContext.context != null) {
                    if (h5payViewModel == null) {
                        val viewModelProvider = ViewModelProvider(h5BridgeContext.context)
                        h5payViewModel = viewModelProvider.get(H5PayViewModel::class.java)
                        // The lambda reads the mPayChannel field when each value arrives, not when
                        // the observer was attached, and the observer stops with the activity's
                        // lifecycle.
                        h5payViewModel?.payResultData?.observe(h5BridgeContext.context) { payResultMo ->
                            handlePayOrderResult(payResultMo, mPayChannel)
                        }
                    }
                }
                // Starts the request; its response arrives later through payResultData.
                h5payViewModel?.requestPayResult(mPayId, mPayChannel)
            }
        } else if (TextUtils.equals(h5Event.action, "page_init")) {
            // Turns on the @Subscribe handlers for results that come back as WeChat, QQ or order
            // events.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else if (TextUtils.equals(h5Event.action, "page_destory")) {
            // Stops event delivery for this page and releases the shared pay manager.
            EventBus.getDefault().unregister(this)
            BxPayManager.getInstance().release()
        }
    }

    /**
     * result callback http-> client
     */
    private fun handlePayOrderResult(payResultMo: PayResultMo?, payChannel: String?) {
        // Any missing response or channel is reported to the page as a failure.
        if (payResultMo == null || TextUtils.isEmpty(payChannel)) {
            resultCallback(false)
            return
        }
        // BALANCE launches no payment SDK, and only a state of "PAID" counts as success.
        if (TextUtils.equals(payChannel, "BALANCE")) {
            resultCallback(TextUtils.equals(payResultMo.state, "PAID"))
            return
        }
        // If the QQ wallet is not ready, a dialog is shown and the method returns without sending
        // any result to the page.
        if (TextUtils.equals("QQ", payChannel)) {
            if (!BxPayManager.getInstance().isQQWalletReady(h5BridgeContext?.context, WalletConstants.qqAppId)) {
                QQWalletRechargeDisableDialog.newInstance().showFragment(h5BridgeContext?.context?.supportFragmentManager)
                return
            }
        }
        // Sets the QQ callback scheme before the prepay object is passed to the builder.
        if (payResultMo.qqPayPrepay != null) {
            payResultMo.qqPayPrepay.callbackScheme = WalletConstants.qqWalletTag
        }
        // Every prepay variant from the response is passed in, together with the channel and the
        // stored mPayId.
        val payRequestModel: PayRequestModel = PayRequestModel.Builder().setAlipayPrepay(payResultMo.alipayPrepay)
                .setWeixinPrepay(payResultMo.weixinPrepay)
                .setUnionPrepay(payResultMo.unionPayPrepay)
                .setOrderNo(payResultMo.orderNo)
                .setQQWalletPayItem(payResultMo.qqPayPrepay)
                .setPayChannel(payChannel)
                .setPayId(mPayId)
                .setOrder(true)
                .build()
        // Success maps to true, and both failure and cancel map to false.
        BxPayManager.getInstance().launchPay(h5BridgeContext?.context, payRequestModel, object : BaseSimpleListener() {
            override fun onPaySuccess() {
                resultCallback(true)
            }

            override fun onPayFailure() {
                resultCallback(false)
            }

            override fun onPayCancel() {
                resultCallback(false)
            }
        })
    }

    override fun onInitialize(h5Context: H5Context?) {
        super.onInitialize(h5Context)
        // Registered once per plugin instance and kept for every later openPayment.
        h5Context?.addResultListener(object : H5ResultListener {
            override fun onActivityResult(requestCode: Int, code: Int, intent: Intent?) {
                // Other request codes are ignored; any code except RESULT_OK, including a cancel,
                // counts as failure.
                if (requestCode == REQUEST_CODE) {
                    resultCallback(code == Activity.RESULT_OK)
                }
            }
        })
    }

    /**
     * Received only while registered, after page_init or a fromBriralio openPayment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatPayEvent(payCodeEvent: WXPayCodeEvent?) {
        if (payCodeEvent == null) return
        // A finishing activity gets no result.
        if ((h5BridgeContext?.context?.isFinishing) == true) return
        // A pay code of 0 counts as success, and any other value counts as failure.
        resultCallback(payCodeEvent.payCode == 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQQPayEvent(qqWalletPayEvent: QQWalletPayEvent?) {
        if (qqWalletPayEvent == null) return
        if ((h5BridgeContext?.context?.isFinishing) == true) return
        // Only a state code of 1 counts as success.
        resultCallback(qqWalletPayEvent.stateCode == 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderPayResultEvent(orderPayResultEvent: OrderPayResultEvent?) {
        if (orderPayResultEvent == null) return
        if ((h5BridgeContext?.context?.isFinishing) == true) return
        // The success flag is passed through to the page unchanged.
        resultCallback(orderPayResultEvent.success)
    }
}

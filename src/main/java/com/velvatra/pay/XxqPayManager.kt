/*
 * Runs a payment flow. pay() requests an order through XxqPayApi. A balance payment is then
 * reported as done; other channels get a PayRequestModel built from the returned prepay data,
 * which is handed to BxPayManager to launch. The activity and callback are held in soft references
 * shared by all calls. Every SDK or order outcome passes through notifyResult, and a success may
 * trigger a balance refresh published through PaySubject. reset() drops the held state and
 * disposes pending requests.
 */
package com.velvatra.pay

import android.app.Activity
import com.ixrovio.network.XxqResultSubscriber
import com.elralix.pay.BxPayManager
import com.elralix.pay.entity.PayRequestModel
import com.elralix.pay.listener.IPayResultListener
import com.velvatra.pay.api.XxqPayApi
import com.velvatra.pay.api.model.AccountBalance
import com.velvatra.pay.api.model.PayParams
import com.velvatra.pay.api.model.PayResultInfo
import com.velvatra.pay.listener.PayCallBack
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.SoftReference

class XxqPayManager {

    private val disposables = CompositeDisposable()
    private var activityRef: SoftReference<Activity>? = null
    private var callbackRef: SoftReference<PayCallBack>? = null
    /**
     * Kept so refreshBalanceIfNeeded can read enabled and mode later; payWithModel never sets it,
     * so it keeps the last pay() value, or null after reset.
     */
    private var payParams: PayParams? = null

    fun pay(activity: Activity, payParams: PayParams, payCallback: PayCallBack) {
        this.payParams = payParams
        activityRef = SoftReference(activity)
        callbackRef = SoftReference(payCallback)
        disposables.add(XxqPayApi.pay(payParams).subscribeWith(object : XxqResultSubscriber<PayResultInfo>() {
            override fun onSuccesses(info: PayResultInfo?) {
                super.onSuccesses(info)
                if (info == null) {
                    notifyResult(4)
                    return
                }

                // Reads the captured argument rather than the field, so a later pay() or reset()
                // does not change the channel used here.
                val payChannel = payParams.payChannel
                // Balance payment needs no SDK launch. Success goes straight to the callback
                // captured here, then the balance is refreshed if enabled.
                if (payChannel == "BALANCE") {
                    // 余额支付直接调用支付成功接口
                    payCallback.onPaySuccess()
                    refreshBalanceIfNeeded()
                    return
                }

                val requestModel = buildRequestModel(payChannel, info)
                launchPay(requestModel)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                notifyResult(4)
            }
        }))
    }


    /**
     * Skips the order request and launches directly with a prebuilt model, reusing the result path
     * of pay().
     */
    fun payWithModel(activity: Activity, model: PayRequestModel, back: PayCallBack) {
        activityRef = SoftReference(activity)
        callbackRef = SoftReference(back)
        launchPay(model)
    }

    // 1 表示支付成功，4 表示充值订单生成失败
    fun notifyResult(type: Int) {
        var msg = ""
        // Codes 2 (failure) and 3 (cancel) come from launchPay and set no message, so a cancel is
        // also reported through onPayFailed.
        when (type) {
            1 -> {
                this.callbackRef?.get()?.onPaySuccess()
                refreshBalanceIfNeeded()
                return
            }
            4 -> {
                msg = "充值订单生成失败"
            }
        }
        this.callbackRef?.get()?.onPayFailed(type, Throwable(msg))
    }

    fun refreshBalance(mode: Int) {
        disposables.add(XxqPayApi.getBalance(mode).subscribeWith(object : XxqResultSubscriber<AccountBalance>() {
            override fun onSuccesses(balance: AccountBalance?) {
                super.onSuccesses(balance)
                // A null balance is dropped without notifying anyone.
                balance ?: return
                PaySubject.instance.notifyBalanceUpdated(balance)
            }
        }))
    }

    fun reset() {
        activityRef = null
        callbackRef = null
        disposables.clear()
        payParams = null
    }

    // 构建支付Request参数
    private fun buildRequestModel(payChannel: String, info: PayResultInfo): PayRequestModel {
        return PayRequestModel.Builder()
                .setPayChannel(payChannel)
                .setWeixinPrepay(info.weixinPrepay)
                .setAlipayPrepay(info.alipayPrepay)
                .setUnionPrepay(info.unionPayPrepay)
                .build()
    }

    // 刷新余额
    private fun refreshBalanceIfNeeded() {
        payParams?.let {
            if (it.enabled) {
                refreshBalance(it.mode)
            }
        }
    }

    // 调起支付
    private fun launchPay(model: PayRequestModel) {
        // If the activity was reclaimed or is finishing, nothing launches and the callback never
        // receives a result.
        val activity = activityRef?.get() ?: return
        if (activity.isFinishing) {
            return
        }
        BxPayManager.getInstance().launchPay(activity, model, object : IPayResultListener {
            override fun onPaySuccess() {
                notifyResult(1)
            }

            override fun onPayCancel() {
                notifyResult(3)
            }

            override fun onPayFailure() {
                notifyResult(2)
            }
        })
    }

    companion object {
        /**
         * One lazily created shared instance, so a second pay() replaces the first call's
         * activity, callback and params.
         */
        val instance by lazy { XxqPayManager() }
    }

}

/*
 * Handles a first-recharge request from a web page, but only for a logged-in user. handleEvent
 * reads level, channel and price from the event params and picks one of two paths. If a
 * LiveRoomActivity is among the activities tracked by AppLifecycleManager, it posts a
 * FirstRechargePayEvent so the live room handles the payment. Otherwise recharge starts a diamond
 * payment itself through XxqPayManager.
 */
package com.ixrovio.live.liveroom.common.plugins

import android.annotation.SuppressLint
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.LiveRoomActivity
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.pay.XxqPayManager
import com.velvatra.pay.api.model.PayParams
import com.velvatra.pay.listener.PayCallBack
import com.velvatra.util.app.AppLifecycleManager

class FirstRechargePayPlugin : H5SimplePlugin() {

    companion object {
        private const val RECHARGE_PLUGIN = "yrlive_firstRechargePay"
    }

    @SuppressLint("CheckResult")
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        when (h5Event?.action) {
            RECHARGE_PLUGIN -> {
                h5Event.params?.run {
                    // getIntValue yields 0 when the page omits level, and only the live room path
                    // uses this value.
                    val level = getIntValue("level")
                    val channel = getString("channel")
                    val price = getString("price")

                    val dch = AppLifecycleManager.getInstance()
                    // Any tracked LiveRoomActivity counts here, not only the foreground one, and a
                    // null result selects the standalone payment path.
                    val activity = dch.activities.find { it is LiveRoomActivity }
                    if (AccountService.getInstance().isLogin()) { //登录过
                        if (activity == null) { //不在直播间的时候,走自己定义的procedure
                            recharge(channel, price)
                        } else {
                            LiveHelper.postEvent(LiveEvent.FirstRechargePayEvent(level, price, channel))
                        }
                    }
                }
            }
        }
    }

    private fun recharge(channel: String, price: String) {
        // The page's channel and price go into the request unchanged, while the business type is
        // always DIAMOND_RECHARGE.
        val payParams = PayParams.Builder()
            .setPayChannel(channel)
            .setBizType("DIAMOND_RECHARGE")
            .setPayAmount(price)
            .setEnabled(true)
            .build()

        val dch = AppLifecycleManager.getInstance()
        // The payment is launched from AppLifecycleManager's current activity, and a successful
        // payment shows a short recharge-success toast.
        XxqPayManager.instance.pay(dch.currentActivity, payParams, object : PayCallBack {
            override fun onPayFailed(type: Int, throwable: Throwable) {

            }

            override fun onPaySuccess() {
                LuxToast.showShortRes(R.string.live_recharge_success)
            }

        })
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.addEvent(RECHARGE_PLUGIN)
    }
}

/*
 * Routes H5 payment requests to /recharge/entry with the price, and relays PaySubject result codes
 * to the stored callback. The observer is registered in init and removed in onDestroy, so codes
 * are relayed only between those calls.
 */
package com.ixrovio.h5container.module

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.module.H5PayPanelModule
import com.velvatra.pay.PaySubject
import com.velvatra.pay.listener.PayStateObserver

class XxqH5PayPanelModule : H5PayPanelModule {

    private var resultCallback: ((Int) -> Unit)? = null
    private val payState = object : PayStateObserver{
        override fun onReceiver(resultCode: Int) {
            resultCallback?.invoke(resultCode)
        }
    }

    override fun init() {
        PaySubject.instance.addStateObserver(payState)
    }

    override fun onDestroy() {
        PaySubject.instance.removeStateObserver(payState)
    }

    override fun pay(params: JSONObject?, resultCallback: (Int) -> Unit) {

        // Each call replaces the previous callback, so only the latest caller of pay receives
        // later result codes.
        this.resultCallback = resultCallback

        ARouter.getInstance()
            .build("/recharge/entry")
            .withString("price", params?.getString("price"))
            .navigation()
    }
}

package com.ixrovio.h5container.module

import com.alibaba.android.arouter.launcher.ARouter
import com.velvatra.android.h5container.module.H5PayModule
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.pay.PaySubject
import com.velvatra.pay.listener.PayStateObserver

/**
 * A page's order is paid on the app's recharge screen, at its price; the page is told whether
 * the pay went through (result 1 of the pay manager) once the pay reports.
 */
class XxqPayModule : H5PayModule {
    override fun openPayment(bridgeContext: H5BridgeContext, payId: String?, price: String?, result: (Boolean) -> Unit) {
        val observer = object : PayStateObserver {
            override fun onReceiver(resultCode: Int) {
                PaySubject.instance.removeStateObserver(this)
                result(resultCode == 1)
            }
        }
        PaySubject.instance.addStateObserver(observer)
        ARouter.getInstance().build("/recharge/entry").withString("price", price).navigation(bridgeContext.getContext())
    }
}

/*
 * Bridge plugin for two payment actions from web pages. onPrepare registers both actions, and
 * handleEvent sends each one to its module: openPayment passes payId and price, and the recharge
 * panel passes the whole params object. Each module callback answers the original event with
 * ResponseData(0, "", data). If a module is null, no reply is sent.
 */
package com.velvatra.android.h5container.plugin.pay

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5Manager
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

class PayPlugin : H5SimplePlugin() {

    /**
     * Only the actions added here reach handleEvent.
     */
    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(7493);
        h5EventFilter.addEvent(ACTION_OPENPAYMENT)
        h5EventFilter.addEvent(ACTION_PAY_OPEN_RECHARGE_PANEL)
        AppMethodBeat.o(7493);
    }

    override fun handleEvent(h5BridgeContext: H5BridgeContext, h5Event: H5Event) {
        AppMethodBeat.i(7492);
        when (h5Event.action) {
            ACTION_OPENPAYMENT -> {
                // If params is null, both values are null and are passed on as null.
                val payId = h5Event.params?.getString(PAY_ID)
                val price = h5Event.params?.getString(PRICE)
                H5Manager.getPayModule()?.openPayment(h5BridgeContext, payId, price) { success: Boolean ->
                    AppMethodBeat.i(7480);
                    val data: MutableMap<String, Any> = JSONObject()
                    data["success"] = success
                    // The code is 0 even when success is false; the caller reads the outcome only
                    // from data.
                    var payrsp = ResponseData(0, "", data)
                    h5BridgeContext.sendBridgeResult(h5Event, payrsp)
                    AppMethodBeat.o(7480);
                }
            }
            ACTION_PAY_OPEN_RECHARGE_PANEL -> {
                // Unlike openPayment, this hands over the raw params object without pulling out
                // any fields.
                H5Manager.getPayPanelModule()?.pay(h5Event.params) {resultCode: Int ->
                    AppMethodBeat.i(7486);
                    val data: MutableMap<String, Any> = JSONObject()
                    data["resultCode"] = resultCode
                    var payrsp = ResponseData(0, "", data)
                    h5BridgeContext.sendBridgeResult(h5Event, payrsp);
                    AppMethodBeat.o(7486);
                }
            }
        }
        // Replies come from the module callbacks, not from this method, so they arrive whenever a
        // module calls back.
        AppMethodBeat.o(7492);
    }

    companion object {
        const val ACTION_OPENPAYMENT: String = "pay_openPayment"
        const val ACTION_PAY_OPEN_RECHARGE_PANEL: String = "pay_openRechargePanel"
        const val PAY_ID = "payId";
        const val PRICE = "price";
        const val RECHARGE_TYPE = "rechargeType";
    }
}

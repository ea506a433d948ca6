/*
 * Shows a fans-club recharge dialog when a web page asks for one, and replies to the page with the
 * user's choice. handleEvent decodes the params into a RechargeFansBean and, if that works, opens
 * RechargeFansClubDialog with a listener. The listener's callbacks reply through toRecharge or
 * rechargeOff. Both reply methods read the call from the shared bridgeContext and h5Event fields,
 * so each callback first writes its own captured call into them. A failed decode opens no dialog
 * and sends no reply.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.RechargeFansBean
import com.ixrovio.live.liveroom.common.dialog.RechargeFansClubDialog
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

class RechargeFansClubPlugin : H5SimplePlugin() {
    /**
     * Hold the call being answered. Each dialog's listener sets both fields to its own call just
     * before replying, so every dialog answers the call that opened it.
     */
    private var bridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    /**
     * 处理H5互动事件
     */
    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(
                        arrayOf(bridgeContext, h5Event),
                        this,
                        false,
                        3510,
                        0
                ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33405)
        // Stored here and also captured by the listener below. The reply methods read these
        // fields, not the parameters.
        this.bridgeContext = bridgeContext
        this.h5Event = h5Event
        // The action is not checked: every event routed here is decoded as a fans-club request,
        // using the text form of params as the JSON input. A null params yields the text null.
        val fanClubBean = JsonUtil.fromJson(h5Event?.params.toString(), RechargeFansBean::class.java)
        if (fanClubBean != null) {
            RechargeFansClubDialog.create(fanClubBean,
                    object : RechargeFansClubDialog.RechargeListener {
                        override fun onCancel2() {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3509, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(33379)
                            // Here bridgeContext and h5Event are the handleEvent parameters
                            // captured by this closure. Assigning them restores this dialog's own
                            // call, even if a later request has overwritten the fields since.
                            this@RechargeFansClubPlugin.bridgeContext = bridgeContext
                            this@RechargeFansClubPlugin.h5Event = h5Event
                            rechargeOff()
                            AppMethodBeat.o(33379)
                        }

                        override fun onRechargeSelected(i: Int) {
                            if (PatchDispatcher.dispatch(
                                            arrayOf(i),
                                            this,
                                            false,
                                            3509,
                                            1
                                    ).isSupported
                            ) {
                                return
                            }
                            AppMethodBeat.i(33383)
                            this@RechargeFansClubPlugin.bridgeContext = bridgeContext
                            this@RechargeFansClubPlugin.h5Event = h5Event
                            // i goes back to the page unchanged as the integer configId.
                            toRecharge(i)
                            AppMethodBeat.o(33383)
                        }
                    }).showDialog(bridgeContext?.context?.supportFragmentManager)
        }
        AppMethodBeat.o(33405)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {

        if (PatchDispatcher.dispatch(
                        arrayOf(h5EventFilter),
                        this,
                        false,
                        3510,
                        1
                ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33407)
        h5EventFilter?.addEvent("yrlive_showRenewFansclub")
        AppMethodBeat.o(33407)
    }

    /**
     * Reply for a chosen option. For example, a selection of 3 sends {"configId":3} on the stored
     * call.
     */
    private fun toRecharge(it: Int){
        if (PatchDispatcher.dispatch(
                        arrayOf(it),
                        this,
                        false,
                        3510,
                        2
                ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33408)
        val param: JSONObject = JSONObject()
        param["configId"] = it
        bridgeContext?.sendBridgeResult(h5Event, param)
        AppMethodBeat.o(33408)
    }
    private fun rechargeOff(){
        if (PatchDispatcher.dispatch(
                        arrayOf<Any?>(),
                        this,
                        false,
                        3510,
                        3
                ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(33409)
        val param = JSONObject()
        // Cancel uses the same configId key as a choice and differs only in value: the string
        // cancel instead of an integer.
        param["configId"] = "cancel"
        // Reuses the stored bridgeContext and h5Event, which the listener set to its own call.
        bridgeContext?.sendBridgeResult(h5Event, param)
        AppMethodBeat.o(33409)
    }
}

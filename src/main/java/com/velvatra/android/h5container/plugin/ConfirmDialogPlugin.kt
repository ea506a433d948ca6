/*
 * Shows a two-button confirm dialog for a page's ui_showConfirm event and reports the answer.
 * onPrepare subscribes to that action. handleEvent reads title, msg, cancelButtonText and
 * okButtonText from the params, builds a LuxAlertDialog on the bridge context's activity and shows
 * it. Each button replies through the bridge with clickResult set to cancel or ok.
 */
package com.velvatra.android.h5container.plugin

import android.content.DialogInterface
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 确认框
 */
class ConfirmDialogPlugin : H5SimplePlugin() {
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(5375)
        this.h5BridgeContext = bridgeContext
        this.h5Event = h5Event

        println(h5Event?.action)
        // 获取数据
        if (h5Event != null && h5Event.action == ACTION) {
            val title = h5Event.params?.getString("title")
            val msg = h5Event.params?.getString("msg")
            // okButtonText falls back to a fixed label, but cancelButtonText has no default and
            // reaches setNegativeButton as null when absent.
            val cancelText = h5Event.params?.getString("cancelButtonText")
            val sureText = h5Event.params?.getString("okButtonText") ?: "确定"

            val alert = LuxAlertDialog.Builder(bridgeContext?.h5Context?.activity).apply {
                setTitle(title)
                setMessage(msg)
                // Only the two button listeners send a result, so a dialog closed any other way
                // sends nothing back to the page.
                setNegativeButton(
                    cancelText,
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        var maps =
                            JSONObject().apply {
                                put("clickResult", "cancel")
                            }
                        // Both buttons build the same ResponseData shape and differ only in the
                        // clickResult value, so the page tells the answers apart by that field
                        // alone.
                        var responseData = ResponseData(0, "", maps)
                        bridgeContext?.sendBridgeResult(h5Event, responseData)
                        AutoTrackerHelper.onDialogClick(dialogInterface, i)
                    })
                setPositiveButton(
                    sureText,
                    DialogInterface.OnClickListener { dialogInterface, i ->
                        val maps =
                            JSONObject().apply {
                                put("clickResult", "ok")
                            }
                        val responseData = ResponseData(0, "", maps)
                        bridgeContext?.sendBridgeResult(h5Event, responseData)
                        AutoTrackerHelper.onDialogClick(dialogInterface, i)
                    })
            }
            alert.show()
        }
        AppMethodBeat.o(5375)


    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(5374)
        h5EventFilter.addEvent(ACTION);
        AppMethodBeat.o(5374)
    }

    companion object {
        const val ACTION = "ui_showConfirm"
    }
}

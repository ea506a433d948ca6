/*
 * Shows a bottom menu for a page's ui_showActionSheet event and reports which row was tapped.
 * onPrepare subscribes the plugin to that action. handleEvent reads the title, the cancel label
 * and a JSON array of button labels from the event's params, then builds a BottomMenuDialog with
 * one row per label plus a cancel row. Each row's click sends clickResult back through the bridge
 * context.
 */
package com.velvatra.android.h5container.plugin

import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.util.sendBridgeValue
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5ext.dialog.BottomMenuDialog
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class ActionSheetPlugin : H5SimplePlugin() {
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        AppMethodBeat.i(5341)
        this.h5BridgeContext = bridgeContext
        this.h5Event = h5Event
        // 获取数据
        if (h5Event != null && h5Event.action == ACTION) {
            val title: String? = h5Event.params?.getString("title")
            val cancelText: String = h5Event.params?.getString("cancelText") ?: "取消"
            val buttonList = h5Event.params?.getString("buttonList") ?: ""
            // buttonList defaults to an empty string when absent, and list may be null, in which
            // case the menu holds only the cancel row.
            val list = JSON.parseArray(buttonList, String::class.java)

            // 弹窗
            val dialog = BottomMenuDialog.BottomMenuBuilder().apply {
                setTitle(title)
                // Rows report their position: for ["Copy","Delete"], tapping Delete sends
                // clickResult 1 and the cancel row sends -1.
                list?.forEachIndexed { i, item ->
                    addItem(item) { view ->
                        bridgeContext?.let { sendBridgeValue(it, h5Event, "clickResult", i) }
                        AutoTrackerHelper.onViewClick(view)
                    }
                }
                addItem(cancelText) { view ->
                    bridgeContext?.let { sendBridgeValue(it, h5Event, "clickResult", -1) }
                    AutoTrackerHelper.onViewClick(view)
                }
            }.create()
            dialog.showDialog(bridgeContext?.context?.supportFragmentManager)
        }
        AppMethodBeat.o(5341)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter) {
        AppMethodBeat.i(5338)
        h5EventFilter.addEvent(ACTION);
        AppMethodBeat.o(5338)
    }

    companion object {
        const val ACTION = "ui_showActionSheet"
    }
}

/*
 * Shows the noble diamond tip dialog with a title and description sent by a web page. onPrepare
 * registers the action. handleEvent reacts to that action only: it reads title and desc from the
 * params and builds ShowNobleDiamondDialog through newInstance. It shows the dialog on the
 * fragment manager of the plugin's h5Context activity, not the bridge context's. No reply goes
 * back to the page.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.dialog.ShowNobleDiamondDialog
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 功能描述:展示贵族钻石提示弹窗
 */
class ShowNobleDiamondTipPlugin : H5SimplePlugin() {

    companion object {
        private const val PLUGIN = "yrlive_showNobleDiamondTip"
    }

    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        if (PatchDispatcher.dispatch(arrayOf(bridgeContext, h5Event), this, false, 3513, 0).isSupported) {
            return
        }
        AppMethodBeat.i(33766)
        // A null params skips the dialog. Any exception thrown while reading the values or showing
        // the dialog is caught, so the method still reaches its closing AppMethodBeat call.
        if (h5Event?.action == PLUGIN) {
            try {
                val params = h5Event?.params
                params?.let {
                    val titleJson = params.getString("title")
                    val desc = params.getString("desc")
                    val dialogFragment = ShowNobleDiamondDialog.newInstance(titleJson, desc)
                    dialogFragment.showDialog(h5Context.activity?.supportFragmentManager)
                }
            } catch (e: Throwable) {
                // failures while showing the tip are ignored
            }
        }
        AppMethodBeat.o(33766)
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        if (PatchDispatcher.dispatch(arrayOf(h5EventFilter), this, false, 3513, 1).isSupported) {
            return
        }
        AppMethodBeat.i(33768)
        h5EventFilter?.addEvent(PLUGIN)
        AppMethodBeat.o(33768)
    }
}

/*
 * Shows JoinedFansDialog when a web page reports joining a fans club, passing it name, order,
 * clubLevel and fansLevel taken from the event params.
 */
package com.ixrovio.live.liveroom.common.plugins

import com.ixrovio.live.liveroom.common.dialog.JoinedFansDialog
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.plugin.H5SimplePlugin
import com.velvatra.android.h5container.web.H5BridgeContext

//show the dialog after joining the fansclub
class JoinFansClubDialogPlugin : H5SimplePlugin() {

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.addEvent("yrlive_showJoinFansclub")
    }

    /**
     * The action is not checked here, so any event that reaches this plugin is treated as the one
     * registered in onPrepare.
     */
    override fun handleEvent(ctx: H5BridgeContext?, h5Event: H5Event?) {
        val name = h5Event?.params?.getString("name")
        val order = h5Event?.params?.getString("order")
        val clubLevel = h5Event?.params?.getString("clubLevel")
        val fansLevel = h5Event?.params?.getIntValue("fansLevel")

        // A missing string param or context stops here; fansLevel is null only when params are
        // absent, because getIntValue gives 0 for a missing key.
        if (name == null || order == null || clubLevel == null || fansLevel == null || ctx == null) {
            return
        }
        ctx.context?.apply {
            val dialog = JoinedFansDialog.newInstance(name, order, clubLevel, fansLevel)
            dialog.show(this.supportFragmentManager)
        }
    }
}

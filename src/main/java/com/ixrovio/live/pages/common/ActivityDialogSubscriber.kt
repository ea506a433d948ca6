/*
 * Handles the response to the activity dialog request. It first marks the shared CommonViewModel
 * as having received the data. It then wraps each returned ActiveInfo in an ActivityDialog inside
 * a DialogProxy and hands it to DialogQueueManager, which decides when each dialog is shown.
 */
package com.ixrovio.live.pages.common

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.dialog.DialogProxy
import com.ixrovio.lego.dialog.DialogQueueManager
import com.ixrovio.live.pages.api.bean.res.ActiveInfo
import com.ixrovio.live.pages.common.dialog.ActivityDialog
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class ActivityDialogSubscriber(private val viewModel: CommonViewModel) : XxqResultSubscriber<List<ActiveInfo>>() {

    override fun onSuccesses(t: List<ActiveInfo>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 6196, 0).isSupported) {
            return
        }
        AppMethodBeat.i(59130)
        super.onSuccesses(t)
        // Set before the empty check, so a null or empty list still counts as a successful
        // request.
        viewModel.hasActivityDialog = true
        if (t.isNullOrEmpty()) {
            AppMethodBeat.o(59130)
            return
        }
        // One dialog is queued per item, in list order.
        t.forEach { item ->
            val dialog = ActivityDialog.newInstance(item)
            val queueDialogProxy = DialogProxy(dialog, 700, "")
            DialogQueueManager.getInstance().addDialog(queueDialogProxy)
        }
        AppMethodBeat.o(59130)
    }
}

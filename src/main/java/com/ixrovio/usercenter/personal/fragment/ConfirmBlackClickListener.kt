/*
 * Handles the confirm button of the add-to-blacklist dialog: it asks the outer listener's view
 * model to block the given user, then posts a BlackEvent on the default EventBus with the account
 * id attached, and finally reports the dialog click.
 */
package com.ixrovio.usercenter.personal.fragment

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.message.data.BlackEvent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import org.greenrobot.eventbus.EventBus

class ConfirmBlackClickListener(
        private val userId: String,
        private val outer: ShowMoreMenuActionListener
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(di, which), this, false, 985, 0).isSupported) {
            return
        }

        AppMethodBeat.i(51791)

        val model = outer.model
        model.addToBlackList(userId)
        val blackEvent = BlackEvent(101)
        // contractId stays null when userInfo has no value or its basicUserInfo is null; the event
        // is still posted in that case.
        blackEvent.contractId = model.userInfo.value?.let {
            it.basicUserInfo?.accId
        }
        EventBus.getDefault().post(blackEvent)

        AutoTrackerHelper.onDialogClick(di, which)

        AppMethodBeat.o(51791)
    }
}

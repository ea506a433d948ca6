/*
 * Dismisses a dialog when either of its buttons is pressed, then reports the click to the auto
 * tracker; as a singleton object with no state, one instance serves every dialog that uses it.
 */
package com.ixrovio.usercenter.personal.fragment

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.autopoint.AutoTrackerHelper

object CancelBlackDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(di, which), this, false, 987, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51798)

        di.dismiss()
        AutoTrackerHelper.onDialogClick(di, which)

        AppMethodBeat.o(51798)
    }
}

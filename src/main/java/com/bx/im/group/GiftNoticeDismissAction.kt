/*
 * Wraps a dialog as a no-argument function, so any caller expecting a Unit-returning callback can
 * dismiss that dialog by invoking it.
 */
package com.bx.im.group

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.widget.dialog.LuxDialog

class GiftNoticeDismissAction (private val dialog: LuxDialog) : Function0<Unit>{

    override operator fun invoke() {
        AppMethodBeat.i(47230)
        dismissDialog()
        AppMethodBeat.o(47230)
    }

    fun dismissDialog() {
        AppMethodBeat.i(47231)
        dialog.dismiss()
        AppMethodBeat.o(47231)
    }
}

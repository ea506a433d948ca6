/*
 * Calls a callback when the hardware back key is pressed on a dialog, and consumes that key event.
 */
package com.ixrovio.briralio.util

import android.content.DialogInterface
import android.view.KeyEvent
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

/**
 * 用于监听实体按键回退监听
 * @property callback Function0<Unit>
 * @constructor
 */
class XxqDialogHelperKeyListener(private val callback: () -> Unit) :
    DialogInterface.OnKeyListener {

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(dialog, keyCode, event), this, false, 6516, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(36968)
        // Only a back-key ACTION_DOWN runs the callback and returns true. Its ACTION_UP and every
        // other key return false, leaving them to the dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            when (event.action) {
                KeyEvent.ACTION_DOWN -> {
                    callback.invoke()
                    AppMethodBeat.o(36968)
                    return true
                }
            }
        }
        AppMethodBeat.o(36968)
        return false
    }

}

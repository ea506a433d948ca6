/*
 * A lifecycle observer that toasts each emitted string, ignoring null and empty values.
 */
package com.bx.im.group

import androidx.lifecycle.Observer
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.widget.toast.LuxToast

internal object GroupNonEmptyToastObserver : Observer<String?> {
    override fun onChanged(s: String?) {
        AppMethodBeat.i(47212)
        showNonEmptyToast(s)
        AppMethodBeat.o(47212)
    }

    fun showNonEmptyToast(s: String?) {
        AppMethodBeat.i(47213)
        // A whitespace-only string is not empty, so it is still shown.
        if (!s.isNullOrEmpty()) {
            LuxToast.show(s)
        }
        AppMethodBeat.o(47213)
    }

}

/*
 * A lifecycle observer that shows the group tip toast when the emitted flag is true.
 */
package com.bx.im.group

import androidx.lifecycle.Observer
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getString
import com.velvatra.lux.widget.toast.LuxToast

internal object GroupShowTipObserver : Observer<Boolean?> {
    override fun onChanged(aBoolean: Boolean?) {
        AppMethodBeat.i(47185)
        showTip(aBoolean)
        AppMethodBeat.o(47185)
    }

    fun showTip(aBoolean: Boolean?) {
        AppMethodBeat.i(47186)
        // Comparing with true treats both null and false as no tip, without unboxing a null value.
        if (aBoolean == true) {
            LuxToast.show(getString(R.string.group_tip))
        }
        AppMethodBeat.o(47186)
    }
}

/*
 * Passes state-manager events to a callback that can be assigned, calling it only for the
 * network-error click action.
 */
package com.bx.basetimeline

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.statemanager.manager.StateEventListener

class RefreshClickStateListener : StateEventListener {

    var callback: (() -> Unit)? = null

    override fun onEvent(action: String?, v: View?) {
        AppMethodBeat.i(18147)
        if (action == "BxNetErrorState_CLICK") {
            // Nothing happens while no callback is set.
            callback?.invoke()
        }
        AppMethodBeat.o(18147)
    }

}

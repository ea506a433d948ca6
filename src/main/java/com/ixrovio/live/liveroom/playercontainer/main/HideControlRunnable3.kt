/*
 * Runnable that sets the given view to GONE when run, unless the patch dispatcher, checked first,
 * reports the call as supported.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class HideControlRunnable3(private val view: View) : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6063, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58583)
        view.visibility = View.GONE
        AppMethodBeat.o(58583)
    }
}

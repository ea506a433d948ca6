/*
 * Runnable that sets the given view to VISIBLE when run, unless the patch dispatcher, checked
 * first, reports the call as supported.
 */
package com.ixrovio.live.liveroom.playercontainer.main

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class HideControlRunnable1(private val view: View) : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6061, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58581)
        view.visibility = View.VISIBLE
        AppMethodBeat.o(58581)
    }
}

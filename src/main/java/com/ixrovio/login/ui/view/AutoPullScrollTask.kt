/*
 * Runs as a TimerTask that scrolls an XxqAutoPullView by its perDistance on each run. scrollBy
 * only posts the redraw, so run can execute on the timer's own thread.
 */
package com.ixrovio.login.ui.view

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

import java.util.TimerTask

internal class AutoPullScrollTask(
    private val view: XxqAutoPullView
) : TimerTask() {
    override fun run() {
        if(PatchDispatcher.dispatch(arrayOf(), this, false, 2290, 0).isSupported) {
            return
        }

        AppMethodBeat.i(34730)
        view.scrollBy(view.perDistance)
        AppMethodBeat.o(34730)
    }
}

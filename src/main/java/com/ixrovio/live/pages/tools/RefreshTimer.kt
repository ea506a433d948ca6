/*
 * Posts periodic EventBus messages from a self-rescheduling runnable on a WeakHandler: MimMsg1 on
 * every run, and MimMsg5 on a slower cycle kept by count.
 */
package com.ixrovio.live.pages.tools

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.banner.WeakHandler
import com.velvatra.avenger.base.PatchDispatcher
import org.greenrobot.eventbus.EventBus

public class RefreshTimer {

    val intervalMs = 60000L

    class MimMsg1

    class MimMsg5

    private val handler = WeakHandler()

    private var count = 0

    /**
     * 每次发送 MimMsg1，计数满五次后再发送一次 MimMsg5 并清零
     */
    private val tickRunnable = object : Runnable {
        // count goes from 1 to 5 over the first five runs, and the sixth run sees 5, posts MimMsg5
        // and resets count to 0. With an intervalMs of 60000, MimMsg5 therefore comes every 360000
        // ms, and on that run it is posted before MimMsg1.
        override fun run() {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6251, 0).isSupported) {
                return
            }
            AppMethodBeat.i(59313);
            if (count < 5) {
                count++
            } else {
                EventBus.getDefault().post(MimMsg5())
                count = 0
            }
            EventBus.getDefault().post(MimMsg1())
            // Each run schedules the next one intervalMs later, which keeps the cycle going.
            handler.postDelayed(this, intervalMs)
            AppMethodBeat.o(59313);
        }
    }

    init {
        AppMethodBeat.i(59316);
        AppMethodBeat.o(59316);
    }

}

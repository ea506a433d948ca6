/*
 * Turns on debug mode after three quick taps, and ignores taps entirely when the environment
 * service reports an overseas setting.
 */
package com.bx.user.controler.setting.activity

import android.app.Activity
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService

class OnlineDebug constructor() {
    private var lastTapTime: Long = 0L
    private var tapCount: Int = 0
    /**
     * The window is measured from the first tap only, because later taps don't move it: taps at 0,
     * 200 and 400 ms enable debug mode, while a tap at 600 ms starts a new count.
     */
    fun onDebugTap(activity: Activity) {
        var service: EnvironmentService
        AppMethodBeat.i(13099)
        service = EnvironmentService.getInstance()
        if (!service.isOverseas()) {
            if (System.currentTimeMillis() - lastTapTime < 500) {
                tapCount++
                if (tapCount >= 3) {
                    DebugService.getInstance().enableDebugMode(activity)
                    // Resetting the time to zero makes the next tap fall outside the window and
                    // start counting again from one.
                    lastTapTime = 0L
                }
            } else {
                lastTapTime = System.currentTimeMillis()
                tapCount = 1
            }
        }
        AppMethodBeat.o(13099)
    }
}

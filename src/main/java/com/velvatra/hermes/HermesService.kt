/*
 * A started Service that only logs each start request and otherwise keeps the platform's default
 * start behaviour; it offers no binding.
 */
package com.velvatra.hermes

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.logger.HLogUtil

class HermesService : Service() {

    private val tag: String

    init {
        AppMethodBeat.i(29388)
        tag = HermesService::class.java.simpleName
        AppMethodBeat.o(29388)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val patchRedirect = PatchDispatcher.dispatch(
            arrayOf(
                intent, flags, startId
            ), this, false, 8976, 0
        )
        if (patchRedirect.isSupported) {
            // When the dispatcher handles the call, its result is returned as the start mode
            // instead of the default.
            return patchRedirect.result as Int
        }
        AppMethodBeat.i(29387)
        HLogUtil.logInfo(tag, "onStartCommand")
        val ret = super.onStartCommand(intent, flags, startId)
        AppMethodBeat.o(29387)
        return ret
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null gives clients that try to bind no IBinder.
        return null
    }

}

/*
 * A bound service whose binder is a single AppLife stub created when the service is constructed.
 */
package com.bx.container.process

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.bx.container.IAppLife
import com.bx.soraka.trace.core.AppMethodBeat

class MainService : Service() {

    class AppLife : IAppLife.Stub()

    var appLife: AppLife

    init {
        AppMethodBeat.i(26627)
        appLife = AppLife()
        AppMethodBeat.o(26627)
    }

    /**
     * Every bind gets the same AppLife instance built in init, not a new binder per client.
     */
    override fun onBind(intent: Intent?): IBinder {
        return appLife
    }
}

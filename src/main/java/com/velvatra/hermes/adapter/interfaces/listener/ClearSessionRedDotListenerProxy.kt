/*
 * Wraps an IClearSessionRedDotListener so its callback can be delivered on the thread of a chosen
 * Looper. With a looper, each callback is posted as a Runnable to a Handler built once in init,
 * and it runs later on that thread. Without one, the wrapped listener is called at once on the
 * caller's thread.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import android.os.Looper
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ClearSessionRedDotListenerProxy(val listener: IClearSessionRedDotListener,
                                      lopper: Looper?) : IClearSessionRedDotListener {

    private var handler: Handler?

    init {
        AppMethodBeat.i(30424)
        handler = if (lopper != null) {
            Handler(lopper)
        } else {
            null
        }
        AppMethodBeat.o(30424)
    }

    override fun onClearSessionRedDotCallback(success: Boolean, vararg sessionIds: String, msg: String?) {
        // A supported dispatch result ends the call before anything is forwarded to the listener.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(success, sessionIds, msg), this, false, 9010, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30423)
        val handler = this.handler
        if (handler != null) {
            handler.post(
                    object : Runnable {
                        override fun run() {
                            if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9009, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(30331)
                            // msg is passed by name because it comes after the vararg sessionIds.
                            listener.onClearSessionRedDotCallback(success, *sessionIds, msg = msg)
                            AppMethodBeat.o(30331)
                        }
                    }
            )
        } else {
            listener.onClearSessionRedDotCallback(success, *sessionIds, msg = msg)
        }
        AppMethodBeat.o(30423)
    }
}

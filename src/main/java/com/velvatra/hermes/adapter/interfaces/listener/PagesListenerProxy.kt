/*
 * Acts as a three-argument function (an anchor, a nullable list and a flag) that relays each call
 * to callback, optionally through a Handler. invoke only brackets a call to dispatchPages, which
 * holds the dispatch check and the choice of thread, so calling either one leads to the same
 * delivery.
 */
package com.velvatra.hermes.adapter.interfaces.listener

import android.os.Handler
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class PagesListenerProxy<T> : ((String, List<T>?, Boolean) -> Unit) {

    private var handler: Handler? = null

    override fun invoke(anchor: String, list: List<T>?, flag: Boolean) {
        AppMethodBeat.i(31107)
        dispatchPages(anchor, list, flag)
        AppMethodBeat.o(31107)
    }

    /**
     * callback must be assigned before the first invoke or dispatchPages call. If handler is set,
     * an unassigned callback only throws when the posted task runs.
     */
    lateinit var callback:((String, List<T>?, Boolean) -> Unit)

    fun dispatchPages(anchor: String, list: List<T>?, flag: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(anchor, list, flag), this, false, 9037, 0).isSupported) {
            return
        }
        AppMethodBeat.i(31106)
        val handler = this.handler
        if (handler != null) {
            handler.post(object : Runnable {
                override fun run() {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9036, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(31097)
                    callback.invoke(anchor,list, flag)
                    AppMethodBeat.o(31097)
                }
            })
        } else {
            callback.invoke(anchor,list, flag)
        }
        AppMethodBeat.o(31106)
    }

}

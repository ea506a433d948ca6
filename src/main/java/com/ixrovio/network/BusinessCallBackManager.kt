/*
 * Keeps a process-wide set of BusinessCallbackListener objects, which are added or removed through
 * registerListener and read back through getListeners.
 */
package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object BusinessCallBackManager {

    init {
        AppMethodBeat.i(18420);
    }

    /**
     * This is a HashSet, so registering the same listener twice keeps one entry, and removing a
     * listener that is not there does nothing.
     */
    private val listeners = HashSet<BusinessCallbackListener>()

    init {
        AppMethodBeat.o(18420);
    }

    fun getListeners() = listeners

    /**
     * 注册监听，register 为 false 时移除
     */
    fun registerListener(listener: BusinessCallbackListener, register: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener, register), this, false, 9775, 0).isSupported) return
        AppMethodBeat.i(18418);
        if (register) {
            listeners.add(listener)
        } else {
            listeners.remove(listener)
        }
        AppMethodBeat.o(18418);
    }

}

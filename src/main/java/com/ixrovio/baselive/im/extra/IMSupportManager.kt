/*
 * Holds one shared IMSupportManager and passes an event code and string to each registered
 * IMSupportListener. Every entry point first calls PatchDispatcher.dispatch. When the result
 * reports isSupported, the code uses that result or returns at once, and the local body is
 * skipped. getInstance reads a lazy value, so the private constructor runs at most once.
 */
package com.ixrovio.baselive.im.extra

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class IMSupportManager private constructor() {

    companion object {

        /**
         * Kotlin's default lazy is synchronized, so this block runs once even when several threads
         * make the first call together. If the dispatcher supplies an instance, that instance is
         * used and no manager is constructed.
         */
        private val instanceLazy = lazy {
            AppMethodBeat.i(8012)
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8097, 0)
            val manager = if (result.isSupported) {
                result.result as IMSupportManager
            } else {
                AppMethodBeat.i(8013)
                val created = IMSupportManager()
                AppMethodBeat.o(8013)
                created
            }
            AppMethodBeat.o(8012)
            manager
        }

        fun getInstance(): IMSupportManager {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8098, 0)
            if (result.isSupported) {
                return result.result as IMSupportManager
            } else {
                AppMethodBeat.i(8030)
                val instance = instanceLazy.value
                AppMethodBeat.o(8030)
                return instance
            }
        }
    }

    private val listeners = HashSet<IMSupportListener>()

    fun notifyListeners(code: Int, data: String) {
        val result = PatchDispatcher.dispatch(arrayOf<Any>(code, data), this, false, 8099, 0)
        if (result.isSupported) {
            return
        }
        AppMethodBeat.i(8082)
        // HashSet iteration order is unspecified. If a listener adds or removes listeners inside
        // onEvent, the iterator throws ConcurrentModificationException.
        listeners.forEach { it.onEvent(code, data) }
        AppMethodBeat.o(8082)
    }
}

/*
 * Holds one process-wide HomeRepository with two Double values that start at 0.0 and are read or
 * written by callers. The private constructor leaves getInstance as the only way to obtain it, and
 * the instance is created on the first call.
 */
package com.ixrovio.live.pages

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class HomeRepository private constructor() {

    var primary: Double = 0.0

    var secondary: Double = 0.0

    companion object {
        private val instanceLazy = lazy {
            AppMethodBeat.i(58797)
            val repository = HomeRepository()
            AppMethodBeat.o(58797)
            repository
        }

        fun getInstance(): HomeRepository {
            // A supported dispatch result replaces the lazy instance.
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6116, 0)
            if (result.isSupported) {
                return result.result as HomeRepository
            }
            AppMethodBeat.i(58799)
            val value = instanceLazy.value
            AppMethodBeat.o(58799)
            return value
        }
    }

}

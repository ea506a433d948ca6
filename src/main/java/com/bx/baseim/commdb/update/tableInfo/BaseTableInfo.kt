/*
 * Open base type with no state; its companion initializer only brackets itself with paired trace
 * calls.
 */
package com.bx.baseim.commdb.update.tableInfo

import com.bx.soraka.trace.core.AppMethodBeat

open class BaseTableInfo {
    companion object {
        init {
            AppMethodBeat.i(30737)
            AppMethodBeat.o(30737)
        }
    }
}

/*
 * Empty namespace object; its initializer holds only an AppMethodBeat i/o pair.
 */
package com.velvatra.hermes.common.consts

import com.bx.soraka.trace.core.AppMethodBeat

object MessageFilterType{
    init {
        AppMethodBeat.i(21089)
        AppMethodBeat.o(21089)
    }
}

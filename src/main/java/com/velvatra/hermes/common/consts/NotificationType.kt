/*
 * Empty namespace object; its initializer holds only an AppMethodBeat i/o pair.
 */
package com.velvatra.hermes.common.consts

import com.bx.soraka.trace.core.AppMethodBeat

object NotificationType{
    init {
        AppMethodBeat.i(21095)
        AppMethodBeat.o(21095)
    }
}

/*
 * Namespace holding a source-retained Status annotation for read state; no values are declared.
 */
package com.velvatra.hermes.common.consts

import com.bx.soraka.trace.core.AppMethodBeat

object HMessageReadStatus{
    init {
        AppMethodBeat.i(21075)
        AppMethodBeat.o(21075)
    }

    @kotlin.annotation.Retention( AnnotationRetention.SOURCE)
    annotation class Status

}

/*
 * Namespace holding only a source-retained Type annotation; it declares no constant values.
 */
package com.velvatra.hermes.common.consts

import com.bx.soraka.trace.core.AppMethodBeat

object TriggerType{
    init {
        AppMethodBeat.i(21112)
        AppMethodBeat.o(21112)
    }

    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class Type
}

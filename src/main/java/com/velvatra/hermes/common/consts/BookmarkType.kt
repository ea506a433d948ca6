/*
 * Namespace that holds only a source-retained Type annotation and declares no constant values.
 */
package com.velvatra.hermes.common.consts

import com.bx.soraka.trace.core.AppMethodBeat

object BookmarkType {
    init {
        AppMethodBeat.i(21058)
        AppMethodBeat.o(21058)
    }

    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class Type
}

/*
 * Int session-type codes P2P (0) and GROUP (1), with a source-retained @IntDef so lint rejects
 * other ints where it is applied.
 */
package com.velvatra.hermes.common.consts

import androidx.annotation.IntDef
import com.bx.soraka.trace.core.AppMethodBeat

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@IntDef(SessionType.P2P, SessionType.GROUP)
annotation class SessionType{
    companion object{
        init {
            AppMethodBeat.i(21105)
            AppMethodBeat.o(21105)
        }

        const val P2P = 0
        const val GROUP = 1
    }
}

/*
 * Serializable entry from fetchWhiteDomains; host and scope default to empty strings, and their
 * setters only assign, wrapped in tracing.
 */
package com.velvatra.android.h5container.api.bean

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

class WhiteDomain : Serializable {

    var host = ""
        set(host) {
            AppMethodBeat.i(4945)
            field = host
            AppMethodBeat.o(4945)
        }

    var scope = ""
        set(scope) {
            AppMethodBeat.i(4946)
            field = scope
            AppMethodBeat.o(4946)
        }

}

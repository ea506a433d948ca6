/*
 * Serializable data shaped like LimitingConsumption, except certification is a String and
 * riskTraceId is non-null.
 */
package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class LimitingTransform(
    var traceId: String?,
    var scene: Int,
    var certType: Int,
    var showType: Int,
    var certification: String,
    var riskTraceId: String
) : Serializable {
    init {
        AppMethodBeat.i(282)
        AppMethodBeat.o(282)
    }
}

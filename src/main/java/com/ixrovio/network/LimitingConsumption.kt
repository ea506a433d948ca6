/*
 * Serializable result data: trace ids, scene, certification type, showType and certification
 * details that choose the limiting reaction.
 */
package com.ixrovio.network

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

data class LimitingConsumption(
    var traceId: String?,
    var scene: Int,
    var certType: Int,
    var showType: Int,
    var certification: CertificationInfo,
    var riskTraceId: String?
) : Serializable {
    init {
        AppMethodBeat.i(273)
        AppMethodBeat.o(273)
    }
}

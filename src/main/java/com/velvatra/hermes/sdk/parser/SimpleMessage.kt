/*
 * Holds an HMessageEntity as an IParseMsg so that registered attachment parsers can receive it.
 */
package com.velvatra.hermes.sdk.parser

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.entity.HMessageEntity

class SimpleMessage(private val msgEntity: HMessageEntity) : IParseMsg {
    init {
        AppMethodBeat.i(45223)
        AppMethodBeat.o(45223)
    }
}

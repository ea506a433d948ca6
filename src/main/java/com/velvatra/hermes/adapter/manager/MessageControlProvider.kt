package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.db.interfaces.HIMessageControl

/**
 * loadMessageControl fetches the message control from HDBHelper each time it is invoked.
 */
internal typealias MessageControlProvider = () -> HIMessageControl

private val loadMessageControl: MessageControlProvider = {
    AppMethodBeat.i(32093);
    val messageControl = HDBHelper.getMessageControl()
    AppMethodBeat.o(32093);
    messageControl
}

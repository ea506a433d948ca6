package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.db.control.MessageControl
import com.velvatra.hermes.sdk.adapter.db.DBManager

/**
 * loadMessageControl fetches the message control from DBManager each time it is invoked; it is
 * null while no user is logged in.
 */
internal typealias MessageControlProvider = () -> MessageControl?

private val loadMessageControl: MessageControlProvider = {
    AppMethodBeat.i(32093);
    val messageControl = DBManager.getInstance().getMessageControl()
    AppMethodBeat.o(32093);
    messageControl
}

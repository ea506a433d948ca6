/*
 * Saves a message with an optional time through the connection adapter's message manager; a null
 * adapter or manager skips the save.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage

suspend fun insertLocalMessage(message: IMessage, time: Long?) {
    AppMethodBeat.i(45374);
    OperationHelper.connectionAdapter?.messageManager?.saveMessage(message, time)
    AppMethodBeat.o(45374)
}

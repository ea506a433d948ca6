/*
 * Hands the message and channel to the message manager's deleteMessage; nothing happens when the
 * connection adapter or its manager is null.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage

suspend fun resendMessage(message: IMessage, channel: Int) {
    AppMethodBeat.i(45516);
    OperationHelper.connectionAdapter?.messageManager?.deleteMessage(message, channel)
    AppMethodBeat.o(45516);
}

/*
 * Passes the message, channel and caller's RequestCallback to the message manager's sendMessage;
 * if the adapter or manager is null, the callback is never invoked.
 */
package com.velvatra.hermes.sdk.services

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.sdk.RequestCallback

suspend fun sendMessage(message: IMessage, channel: Int, uiCallBack: RequestCallback<Void>) {
    AppMethodBeat.i(45572);
    OperationHelper.connectionAdapter?.messageManager?.sendMessage(
        message,
        channel,
        uiCallBack
    )
    AppMethodBeat.o(45572);
}

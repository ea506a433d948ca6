/*
 * Runs a store delete keyed on both session and sender id pairs, then notifies the listener.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.adapter.interfaces.listener.ITransferSessionIdListener

internal fun MessageManager.transferSessionId(
    newSessionId: String,
    oldSessionId: String,
    newFromAccId: String,
    oldFromAccId: String,
    callback: ITransferSessionIdListener?
) {

    messageControl.deleteByChannelSenderAndType(newSessionId, oldSessionId, newFromAccId, oldFromAccId)
    // Always reports true; the delete's result is not read.
    callback?.onSessionIdTransferred(true)
}

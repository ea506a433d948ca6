/*
 * Records an attachment upload status as the message's sync flag in the store.
 */
package com.velvatra.hermes.adapter.manager

internal fun MessageManager.updateAttachUploadStatus(sessionId: String, msgId: String, status: Int) {
    messageControl.updateSyncFlag(sessionId, msgId, status)
}

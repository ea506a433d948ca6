/*
 * Saves a session's draft text through the draft store's title update.
 */
package com.velvatra.hermes.adapter.manager

internal fun MessageManager.updateDraft(sessionId: String, draft: String) {
    connectionAdapter.getDraftStore().updateTitle(sessionId, draft)
}

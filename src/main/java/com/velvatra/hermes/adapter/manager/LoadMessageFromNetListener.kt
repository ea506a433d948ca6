/*
 * Forwards each page of messages synced from the network for one session to a load listener, after
 * writing the page to the local store. On the first page it marks the first entity. When a message
 * id was given, it also marks that message as read. The page handed to the listener has that
 * message id removed.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.adapter.interfaces.listener.ILoadMsgListener
import com.velvatra.hermes.adapter.toHMMessage
import com.velvatra.hermes.adapter.utils.removeMessageById
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.db.entity.HMessageEntity
import kotlinx.coroutines.launch

internal class LoadMessageFromNetListener(
    private val manager: MessageManager,
    private val messageId: String?,
    private val sessionId: String,
    private val syncTime: Long,
    private val listener: ILoadMsgListener
) : MsgSyncListener {
    override fun onSyncPage(success: Boolean, list: List<HMessageEntity>?, isFirstPage: Boolean) {
        // When the dispatch reports the call as supported, the method returns before any other
        // step runs.
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(success, list, isFirstPage), this,
                false, 9066, 0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(32089);
        if (isFirstPage) {
            list?.firstOrNull()?.apply {
                this.isFirstMsg = isFirstPage
            }
            messageId?.let {
                // The read-flag update runs in a new scope and is not awaited, so the callback
                // below can fire before it finishes.
                CoroutinePool.createScope().launch {
                    manager.messageControl
                        .updateReadFlag(sessionId, it, true)
                }
            }
        }

        // Message rows are written back for any non-empty page; the session's last message only
        // for a sync started at time 0.
        if (!list.isNullOrEmpty()) {
            if (syncTime == 0L) {
                manager.sessionManager
                    .updateLastMessage(list.last(), isFirstPage)
            }
            manager.messageControl.updateAll(list)
        }
        // Success is always reported as true. A null page reaches the listener as null.
        listener.onLoadMsgCallback(
            true,
            list?.removeMessageById(messageId)?.run {
                toHMMessage()
            });
        AppMethodBeat.o(32089);
    }

    override fun onSyncResult(success: Boolean, list: List<HMessageEntity>?) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(success, list), this,
                false, 9066, 1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(32091);
        // This delegates to the interface's own implementation of onSyncResult.
        super.onSyncResult(success, list)
        AppMethodBeat.o(32091);
    }
}

/*
 * Handles the boolean result of a remote request that deletes specific messages of one session. On
 * true, a new coroutine removes them locally, reports success to the listener with the ids, and
 * then announces those ids as deleted. False or an error reports failure with the same ids and
 * changes nothing locally.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import kotlinx.coroutines.launch

// 删除消息回调
internal class DeleteMessageCallback(
    private val manager: MessageManager,
    private val sessionId: String,
    private val msgIds: Array<out String>,
    private val listener: IMsgDeleteListener
) :
    ResultCallback<Boolean> {

    override fun onSuccess(result: Boolean) {
        if (result) {
            // 删除成功，在协程中处理本地消息并回调
            CoroutinePool.createScope().launch {
                manager.removeMessagesOrSession(sessionId, *msgIds)
                listener.onMsgDeleteCallback(true, *msgIds)
                // The broadcast comes after the listener call, in the same order that
                // deleteLocalMessage uses.
                manager.notifyMessageIdsDeleted(sessionId, *msgIds)
            }
        } else {
            listener.onMsgDeleteCallback(false, *msgIds)
        }
    }

    /**
     * The throwable is discarded, and only the failure and ids reach the listener.
     */
    override fun onError(t: Throwable) {
        listener.onMsgDeleteCallback(false, *msgIds)
    }

}

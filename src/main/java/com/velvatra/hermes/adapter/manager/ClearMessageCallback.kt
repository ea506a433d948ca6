/*
 * Handles the boolean result of a remote clear request for one session and reports it to an
 * IMsgDeleteListener. On true, a new coroutine first removes the session's local data through
 * MessageManager and then signals success. False or an error reports failure and leaves local data
 * untouched.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.adapter.interfaces.listener.IMsgDeleteListener
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import kotlinx.coroutines.launch

// 清除会话信息回调
internal class ClearMessageCallback(
    private val manager: MessageManager,
    private val sessionId: String,
    private val listener: IMsgDeleteListener
) :
    ResultCallback<Boolean> {

    override fun onSuccess(result: Boolean) {
        if (result) {
            // 删除成功，在协程中清理本地消息后回调
            CoroutinePool.createScope().launch {
                manager.removeMessagesOrSession(sessionId)
                // Success is reported only after local removal returns, and it is reported from
                // inside the launched coroutine rather than on the thread that delivered the
                // result.
                listener.onMsgDeleteCallback(true)
            }
        } else {
            listener.onMsgDeleteCallback(false)
        }
    }

    /**
     * The throwable is dropped, so the listener only ever sees false.
     */
    override fun onError(t: Throwable) {
        listener.onMsgDeleteCallback(false)
    }

}

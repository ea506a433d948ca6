/*
 * Looks up a message by id and reports it on the main thread.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.imservice.sdk.RequestCallback

internal fun MessageManager.queryMessage(msgId: String, callback: RequestCallback<HMMessage?>?) {
    val hMessageEntity = messageControl.findByMsgId(msgId)
    // No match yields null, which is still delivered through onSuccess.
    val iMessage = hMessageEntity?.let { HMMessage(it) }
    CoroutinePool.runOnMainThread {
        callback?.onSuccess(iMessage)
    }
}
